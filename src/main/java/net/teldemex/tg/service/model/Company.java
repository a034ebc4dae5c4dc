/*
 * Company contact numbers plus two boxed Boolean switches, each null until set.
 */
package net.teldemex.tg.service.model;

/**
 * Description:公司联系信息
 */
public class Company {
	public String qq;
	public String phone;
	public Boolean closemail;
	public Boolean default_cart; 
}
