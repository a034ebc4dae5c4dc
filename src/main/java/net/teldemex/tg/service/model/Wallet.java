/*
 * Carries the url, status and message strings that come back from a wallet request.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * 转到钱包，及返回的会话
 *
 */
public class Wallet implements Serializable{

	private static final long serialVersionUID = 1L;
	public Wallet(){
	}
    public String url ;
    public String status ;
    public String message ;

}
