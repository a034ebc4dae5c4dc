/*
 * Serializable page of RebateFriend entries with paging counters; listRebate starts empty and
 * paged starts at true.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RebateFriends implements Serializable{
	private static final long serialVersionUID = 1L;
	public ArrayList<RebateFriend> listRebate=new ArrayList<RebateFriend>();
	public int total = 0;
	public int perpage = 0;
	public int pageall = 0;
	public int pagenow = 0;
	public boolean paged = true;
}
