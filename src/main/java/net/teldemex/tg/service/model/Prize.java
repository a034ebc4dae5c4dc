/*
 * Serializable prize record whose ids, times and counts are all strings; with no equals override,
 * matching is by identity.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class Prize implements Serializable {
	private static final long serialVersionUID = 1L;
	public String orderid;
	public String flag;
	public String productid;
	public String img;
	public String number;
	public String userid;
	public String buytime;
	public String begintime;
	public String overtime;
}
