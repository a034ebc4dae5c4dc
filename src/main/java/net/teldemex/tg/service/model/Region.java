/*
 * Region data with a streets list that stays null until assigned; it has no methods and is not
 * Serializable.
 */
package net.teldemex.tg.service.model;

import java.util.ArrayList;

/**
 * Description:区域
 */
public class Region {
	public String id;
	public String name;
	public String type;
	public String parent_id;
	public long timestamp_update;// 在数据库中时间戳的用户显示
	public String parent_type;
	public ArrayList<Street> streets;	 
}
