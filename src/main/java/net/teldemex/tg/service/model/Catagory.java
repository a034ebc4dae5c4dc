/*
 * Serializable category node that can nest child categories in sublogs, forming a tree. equals and
 * hashCode use only id, so two categories with the same id but different names or children count
 * as one entry in sets and maps.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:分类
 */
public class Catagory implements Serializable{
	private static final long serialVersionUID = 1L;

	public String id;// 分类id
	public String flag;// 标识区分置顶，logo，子菜单，列表
	public String name; // 分类名字
	public String parent; // 父分类
	public String iconRaw; // 图标URL
	public int procount; // 项目数量
	public int oslcount; // 门店数量
	public long uptime;// 请求更新时间戳
 
	/**
	 * Left null by the no-argument constructor, so check it before iterating.
	 */
	public ArrayList<Catagory> sublogs;

	public Catagory() {
		super();
	}

	public Catagory(String id, String name, ArrayList<Catagory> sublogs) {
		super();
		this.id = id;
		this.name = name;
		this.sublogs = sublogs;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Catagory other = (Catagory) obj;
		// Two categories with null ids are equal; a null id never equals a non-null one.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
 
}
