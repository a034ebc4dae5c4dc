/*
 * Page of Rebate entries with paging counters; unlike RebateFriends, it is not Serializable.
 */
package net.teldemex.tg.service.model;

import java.util.ArrayList;

public class Rebates{
	public ArrayList<Rebate> listRebate=new ArrayList<Rebate>();
	public int total = 0;
	public int perpage = 0;
	public int pageall = 0;
	public int pagenow = 0;
	public boolean paged = true;
}
