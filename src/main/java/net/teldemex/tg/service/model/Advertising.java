package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * One advertisement entry; Serializable so it can be passed whole between components.
 */
public class Advertising  implements Serializable{
	private static final long serialVersionUID = 1L;
	public String pid;// 广告标识, 点击的时候随这个参数一起发送给服务器.
	public String image;// 广告图片的url图片地址
	public String link;// 跳转的链接地址, 当值为空，不做任何跳转
	public String text;// 文本内容.
}
