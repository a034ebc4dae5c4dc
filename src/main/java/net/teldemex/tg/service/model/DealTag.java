/*
 * Serializable tag shown on a Deal, with a name, note text and id, all null by default.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * Description:标签组件数据
 */
public class DealTag implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name;//标签名称
	public String desc;//备注信息
	public String id;//分类id
}
