/*
 * Holds three string fields with no methods; it is not Serializable.
 */
package net.teldemex.tg.service.model;

//参与抽奖返回的结构信息
public class ParticipatePrize{	 
	public String result;
	public String flag;
	public String prizenumber;
}
