/*
 * Plain string record for one user; money values and is_seller are strings rather than numbers or
 * booleans.
 */
package net.teldemex.tg.service.model;

public class RebateFriend {
	public String uid;// 用户id
	public String uname;
	public String regtime;// 注册时间
	public String total_money;// 成交额
	public String salary_money;
	public String is_seller;
	public String phone;
}
