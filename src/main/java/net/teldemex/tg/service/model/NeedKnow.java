package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * Description:注意事项
 */
public class NeedKnow  implements Serializable{	
	/**
	 * Plain text notice fields; any field may be null.
	 */
	private static final long serialVersionUID = 1L;
	public String seller_service;// 特别提示
	public String special;// 特殊说明
	public String after_sales;// 售后
	public String distribution;// 送货
	public String usetime;// 使用时间
	public String valid_date;//有效期
	public String unuse_time;//不可用时间
	public String reminder;// 友情提示
}
