/*
 * Serializable page of Consignee entries. listConsignee starts empty, the counters at zero and
 * paged at true until a response fills them.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Consignees implements Serializable{
	private static final long serialVersionUID = 5858361410780446486L;
	public ArrayList<Consignee> listConsignee=new ArrayList<Consignee>();
	public int total = 0;
	public int perpage = 0;
	public int pageall = 0;
	public int pagenow = 0;
	public boolean paged = true;
}
