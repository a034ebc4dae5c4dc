/*
 * Serializable location built in one step from longitude, latitude and address text. The
 * coordinates are strings, and there is no no-argument constructor.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

//自定义定位的结构信息
public class MapLocation implements Serializable{	
	private static final long serialVersionUID = 1L;
	public String longitude;
	public String latitude;
	public String addrDetail;
	
	public MapLocation(String longitude, String latitude, String addrDetail) {
		super();
		this.longitude = longitude;
		this.latitude = latitude;
		this.addrDetail = addrDetail;
	}
	
}
