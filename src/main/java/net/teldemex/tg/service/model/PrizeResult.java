/*
 * Six plain string fields with no methods; it is not Serializable.
 */
package net.teldemex.tg.service.model;

public class PrizeResult {
	public String pid;
	public String number;
	public String uid;
	public String username;
	public String phone;
	public String result;
}
