// Stand-in for the Baidu location SDK's BDLocation (device: location): one fix, made only by a test or run (see LocationClient.setFix).
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String district;
	private final String street;

	/** A GPS fix at the given bd09ll coordinates, with its address parts. */
	public BDLocation(double latitude, double longitude, String city, String district, String street) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.district = district;
		this.street = street;
	}

	/**
	 * Always 61 (GPS) here; the real SDK reports how each fix was made.
	 */
	public int getLocType() {
		return TypeGpsLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 0f;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getAddrStr() {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { city, district, street }) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}
}
