/*
 * Serializable page of Express entries with paging counters; listExpress starts empty and paged at
 * true.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Expreses implements Serializable{
	private static final long serialVersionUID = 1393788574441839733L;
	public ArrayList<Express> listExpress = new ArrayList<Express>();
	public int total = 0;
	public int perpage = 0;
	public int pageall = 0;
	public int pagenow = 0;
	public boolean paged = true;
}
