/*
 * Holds a code, a name and a parent code in pcode. equals and hashCode depend only on code, so new
 * CityData(code) works as a lookup key that equals any full entry with that code, for example in
 * list.indexOf or a HashSet.
 */
package net.teldemex.tg.service.model;

/**
 * Description:内置的数据管理
 */
public class CityData {
	private String code; // 代码
	private String name; // 名字
	private String pcode;//父代码
	public CityData() {
		super();
	}
	
	/**
	 * Builds a probe object carrying only code, which is enough for equals and hashCode; name and
	 * pcode stay null.
	 */
	public CityData(String code) { 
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
		CityData other = (CityData) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		return true;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getPcode() {
		return pcode;
	}

	/**
	 * Changing code after the object is in a HashSet or HashMap changes its hash, so it would no
	 * longer be found there.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
 
	
}
