/*
 * Serializable cart line item carrying quantity, price, weight and purchase limits. Physical
 * attribute selections go in entity, which starts as an empty list rather than null.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车商品;
 * 
 */
public class Cart implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;// 项目id
	public String sellerid;//商家ID
	public String type;// 单品、团购、预定、0元购
	public String flag;// 是否已打开购物车，新增的未打开，一般灰色
	public int surplus;
	public int oncemin;
	public int oncemax;
	public String img_url;
	public int num;// 数量
	public double nowprice;// 团购现价
	/**
	 * weight is a boxed Double, so it is null when absent, unlike nowprice, which defaults to 0.
	 */
	public Double weight;// 重量
	public String weightunit;//重量单位:0千克;1克
	public ArrayList<PhysicalAttr> entity = new ArrayList<PhysicalAttr>();// 实体物品属性，根据商品查询的具体字段来定

}
