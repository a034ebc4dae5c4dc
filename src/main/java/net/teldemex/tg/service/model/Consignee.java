/*
 * Serializable shipping address. region holds a readable name, while region_loc holds the id sent
 * to the server for shipping fees. equals and hashCode use only id.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * Description:收货地址
 */
public class Consignee implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String region;// 区域列表名称
	public String region_loc;// 区域列表编号id,用于请求列表,传id后台才知道是哪一块区域发资费
	public String address;// 详细的地址
	public String owner;// 拥有者
	public String phone;// 手机号
	public String zip;// 邮编
	/**
	 * Ignored by equals and hashCode, so toggling it does not move an entry within a hash set.
	 */
	public boolean isSelect = false;
 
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
		Consignee other = (Consignee) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	} 
}
