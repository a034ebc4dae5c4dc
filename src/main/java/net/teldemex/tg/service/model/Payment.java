/*
 * Payment method matched by code, not id: equals and hashCode compare only code, so new
 * Payment(code) works as a lookup key against loaded entries.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * Description:支付方式
 */
public class Payment implements Serializable{
	public String id;// id
	public String code;// 标识
	public String name;// 名称
	public String detail;// 备注信息
 
	public Payment() {
		super();
	}

	/**
	 * Sets only code, leaving id, name and detail null, which is enough for equality checks.
	 */
	public Payment(String code) {
		super();
		this.code = code;
	}

 
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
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
		Payment other = (Payment) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		return true;
	} 
}
