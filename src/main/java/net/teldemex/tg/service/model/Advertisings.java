/*
 * One page of advertisements plus paging counters and a polling delay; listAdvert starts empty
 * rather than null, and paged defaults to true.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Advertisings implements Serializable{
	private static final long serialVersionUID = 1393788574441839733L;
	public ArrayList<Advertising> listAdvert=new ArrayList<Advertising>();
	public int total = 0;
	public int perpage = 0;
	public int pageall = 0;
	public int pagenow = 0;
	public boolean paged = true;
	public int time; //下次轮询的时间
}
