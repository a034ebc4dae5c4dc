/*
 * Holds two percentage values as strings, so numeric use needs parsing first.
 */
package net.teldemex.tg.service.model;

/**
 * Description:分配比
 */
public class Divided {
	public String sell_pre;// 我分享出去别人购买后获得返利的百分比
	public String buy_pre;// 达人预约获得费用
}
