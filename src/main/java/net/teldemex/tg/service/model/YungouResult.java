package net.teldemex.tg.service.model;

/**
 * The outcome of one draw, plus the winner's number, nickname and phone number.
 */
public class YungouResult {
	public String productid;//商品ID
	public String isZhongJiage;//是否中奖
	public String yungou;//夺宝价格
	public String img;//宝贝图片
	public String name;//宝贝名称
	public String flag;//夺宝结果信息
	
	public String number;//中奖者的夺宝号
	public String username;//中奖者的会员昵称
	public String phone;//中奖者的手机号码
}
