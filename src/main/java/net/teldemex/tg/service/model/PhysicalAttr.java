/*
 * Serializable attribute group for a physical product, with its options held in listSub, which
 * starts empty. equals and hashCode use only id, so two groups with the same id count as one in
 * sets even if their options differ.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:实体商品的属性
 */
public class PhysicalAttr implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String product_id;
	public String name;
	/**
	 * Boxed and null until set; Boolean.TRUE.equals(required) reads it without unboxing a null.
	 */
	public Boolean required;
	public List<PhysicalAttrSub> listSub = new ArrayList<PhysicalAttrSub>();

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
		PhysicalAttr other = (PhysicalAttr) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
