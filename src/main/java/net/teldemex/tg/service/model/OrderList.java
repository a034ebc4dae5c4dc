/*
 * Page of Order entries with paging counters; this class does not implement Serializable.
 */
package net.teldemex.tg.service.model;

import java.util.ArrayList;

public class OrderList{
	private static final long serialVersionUID = 1393788574441839733L;
	public ArrayList<Order> listOrder=new ArrayList<Order>();
	public int total = 0;
	public int perpage = 0;
	public int pageall = 0;
	public int pagenow = 0;
	public boolean paged = true;
}
