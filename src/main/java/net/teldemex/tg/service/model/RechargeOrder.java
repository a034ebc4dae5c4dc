/*
 * Serializable recharge record whose money and times are strings; with no equals override,
 * comparison is by identity.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class RechargeOrder implements Serializable{	
	private static final long serialVersionUID = 1L;
	public String id;
	public String orderid;
	public String userid;
	public String money;
	public String payment;
	public String paytime;
	public String createtime;
}
