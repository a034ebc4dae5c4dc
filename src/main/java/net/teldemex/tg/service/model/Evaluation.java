/*
 * Serializable product review with a score, text, reply, status, timestamp and image path.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class Evaluation implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String product_id;
	public String user_id;
	public String user_name;
	public String anonymous;// 是否匿名 null表示非匿名 其他表示匿名
	public int score;
	public String content;
	public String reply;
	public String status;
	public long timestamp;// 创建时间
	public String img;// 图片的url相对路径，完整路径需要另外拼凑返图图片全路径需要的资料

	/**
	 * The only instance field with an initializer; it defaults to false.
	 */
	public boolean isLongShow = false;
}
