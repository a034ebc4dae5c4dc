/*
 * Commission record whose rates, amounts and times are all strings, so numeric use needs parsing.
 */
package net.teldemex.tg.service.model;

public class Rebate {
	public String id;// //佣金流水id
	public String salary_pre;// 佣金比率
	public String salary_money;
	public String deal_money;// 成交额 如果是佣金表示佣金金额
	public String type;
	public String addtime;
	public String uid;
	public String uname;
}
