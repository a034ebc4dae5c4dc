package net.teldemex.tg.service.model;

import java.io.Serializable;

/**
 * Description:预约达人费折扣
 */
public class Cut  implements Serializable{
	/**
	 * Fixed at 1 for serialization compatibility.
	 */
	private static final long serialVersionUID = 1L;
	public String flag;// 标识 1:按原价 2:按成本价 3:按自定义
	/**
	 * Primitive, so an unset discount reads 0.0.
	 */
	public double cut;// 折扣比:与用户等级对应
	public String desc;// 用户等级信息
	/**
	 * Boxed Boolean; null is possible and needs handling before unboxing.
	 */
	public Boolean enable;// 真：等级可点，上个等级达到才点击得起来，假：为灰色不可点击
}
