/*
 * Serializable city record with display names, a default flag and its Region list. hashCode and
 * equals both use cityid alone, so a city loaded twice with the same cityid is treated as one
 * entry.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:城市
 */
public class City implements Serializable{
	private static final long serialVersionUID = 1L;
	public String cityid;// 城市id
	public String shorthand;// 城市简写名
	public String cityname;// 城市名字
	public String display;// 开放城市在界面上的显示
	/**
	 * Boxed but initialized to false, so it is non-null unless null is assigned.
	 */
	public Boolean isDefault = false;// 是否是默认城市
	/**
	 * No initializer, so this stays null until assigned.
	 */
	public ArrayList<Region> regions;// 城市下属的区域

	 

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cityid == null) ? 0 : cityid.hashCode());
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
		City other = (City) obj;
		if (cityid == null) {
			if (other.cityid != null)
				return false;
		} else if (!cityid.equals(other.cityid))
			return false;
		return true;
	}
 
}
