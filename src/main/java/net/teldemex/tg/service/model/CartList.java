/*
 * Serializable page of Cart items with paging counters; the list starts empty, the counters start
 * at zero and paged starts at true.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CartList implements Serializable{
	private static final long serialVersionUID = 1393788574441839733L;
	public ArrayList<Cart> listCart=new ArrayList<Cart>();
	public int total = 0;
	public int perpage = 0;
	public int pageall = 0;
	public int pagenow = 0;
	public boolean paged = true;
}
