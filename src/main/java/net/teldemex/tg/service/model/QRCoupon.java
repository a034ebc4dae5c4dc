/*
 * String result fields plus dsp, a list of PhysicalAttrSub options that starts empty rather than
 * null.
 */
package net.teldemex.tg.service.model;

import java.util.ArrayList;

/**
 * Description:二维码获取优惠券的信息
 */
public class QRCoupon 
{
	public String result;
	public String mutis;
	public String number;
	public String flag;
	public ArrayList<PhysicalAttrSub> dsp = new ArrayList<PhysicalAttrSub>();//实体物品的属性列表
}
