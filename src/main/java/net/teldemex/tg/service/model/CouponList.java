/*
 * Serializable page of Coupon entries with paging counters; the list starts empty and paged starts
 * at true.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponList implements Serializable {
	private static final long serialVersionUID = 5858361410780446486L;
	public ArrayList<Coupon> listCoupon = new ArrayList<Coupon>();
	public int total = 0;
	public int perpage = 0;
	public int pageall = 0;
	public int pagenow = 0;
	public boolean paged = true;
}
