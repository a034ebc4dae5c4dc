/*
 * Describes an update check result, with a download url and changelog text.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * 版本更新项
 *
 */
public class Version implements Serializable {

	private static final long serialVersionUID = 1L;
	public Version(){
	}
	/**
	 * Defaults to true until a result sets it otherwise.
	 */
	public Boolean newest = true ;
	public String vstring ;
	public String version ;
	public String url ;          // 下载地址
	public String changelog ;    //更新内容
}
