/*
 * Serializable latitude and longitude pair held as boxed Doubles, both null until set.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * Description:地图经纬度数据
 */
public class MapItude  implements Serializable{	
	private static final long serialVersionUID = 1L;
	public Double latitude;// 纬度
	public Double longitude;// 经度
}
