/*
 * Serializable delivery method priced by a first unit plus continued units. equals and hashCode
 * use only id; isSelect is ignored, so selection changes never alter set membership.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * Description:配送方式
 */
public class Express implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;// id
	public String name;
	public String detail;// 备注信息
	/**
	 * The price and unit fields are boxed and may be null, and unboxing a null one in arithmetic
	 * throws NullPointerException.
	 */
	public Double firstprice;// 首价
	public Integer firstunit;// 首件件数
	public Double continueprice;// 续价
	public Integer continueunit;// 续件件数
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
		Express other = (Express) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	} 
 
}
