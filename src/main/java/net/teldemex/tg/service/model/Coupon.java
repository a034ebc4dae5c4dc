/*
 * Serializable coupon record that embeds its Deal and carries selected physical attribute values
 * in dsp.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:优惠券项
 */
public class Coupon implements Serializable{
	private static final long serialVersionUID = 1L;
	public String tickid;
	public String productid;
	public String number;
	public String password;
	public Deal deal;
	public String perioddate;
	public String usetime;// 使用时间
	public String orderid;// 去看的订单id
	public String mutis;
	public String uid;
	/**
	 * A string code, so compare it against "0", "1" or "2" rather than numbers.
	 */
	public String status;// 0 未使用(红色); 1 已使用 (灰色);　2 已过期(黑色)
	/**
	 * Starts as an empty list, never null by default.
	 */
	public ArrayList<PhysicalAttrSub> dsp = new ArrayList<PhysicalAttrSub>();
}
