/*
 * Plain public-field holder for a user's account data, including order-state counts and a
 * favorites count; it has no methods, and every field starts as null.
 */
package net.teldemex.tg.service.model;

public class Account {// 账户信息
	public String role_id;
	public String role_type;

	public String id;
	public String name;
	public String phone;
	public String email;
	public String qq;
	public String cart_count;
	public String lotteryphone;
	public Integer level;
	public String money;
	public String scores;
	public Integer coupons;
	public Integer prizesnum;

	// 我的订单状态的总数
	public Integer refund;
	public Integer nopay;
	public Integer yespay;
	// 收藏,是我最爱的总数
	public Integer favorites;

}
