/*
 * Serializable bundle entry whose name, price and quantity are all strings, so numeric use needs
 * parsing.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * Description:打包项
 */
public class Pakage implements Serializable{
	private static final long serialVersionUID = 1L;
	public String pack_name;// 打包项目名
	public String pack_price;// 打包项价格
	public String pack_num;// 打包项数量
}
