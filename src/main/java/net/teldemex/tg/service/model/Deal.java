/*
 * Serializable product record covering pricing, purchase limits, seller details, tags, attributes,
 * discount tiers and bundle entries. tags, physicalAttrs, cuts and deal_pack start as empty lists,
 * while imgs, sellermap and needKnow start null. equals and hashCode use only id, so copies of one
 * product loaded from different lists compare equal.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:项目(指的有地址的门店项目)
 */
public class Deal implements Serializable{
	private static final long serialVersionUID = 8618325049887697465L;
	public String id;
	public String type;// 单品、团购、预定、0元购
	public String flag;// 是否已打开购物车，新增的未打开，一般灰色
	public String name;// 项目名称
	public String img;
	public int surplus;
	public int oncemin;// 最少购买数量
	public int oncemax;// 最多购买数量
	public String cue;// 2团购不能再买了
	public String product_count;// 包含项
	public String wesay;// 别只看我说
	public String content;
	public int successnum;
	public long begintime;
	public long overtime;
	public String city_place_region;// 所在区域
	public String city_place_street;// 所在街道地址
	public double discount;// 无， 原价和现价的比率
	public String city;// 城市简拼
	public int maxnum = 0;// 购物车最大值
	public double nowprice;// 现价:单品为底价
	public double price;// 原价
	public double weight;// 重量
	public String weightunit;// 重量单位:0千克;1克
	public String sellername;
	public String category;
	public String presell;
	public String selleraddress;// 出发地址
	public String sellerphone;// 电话
	public String sellerid;

	public int limit_level;// 限制等级
	public boolean allinone;// 是否是打包项
	public boolean multibuy;
	public ArrayList<String> sellermap;// 地图定位的详细地址

	public String yungou;// 预约达人
	public String postcomment;// 我要评论
	public String is_countdown; // 项目是否紧急 0表示不紧急，1表示紧急，进行倒计时提醒

	/**
	 * imgs and sellermap have no initializer, so they are null unless set; the three-argument
	 * constructor sets only imgs.
	 */
	public ArrayList<String> imgs;
	public ArrayList<DealTag> tags = new ArrayList<DealTag>();
	public ArrayList<PhysicalAttr> physicalAttrs = new ArrayList<PhysicalAttr>();// 物理属性列表:现在全都是单品了
	public ArrayList<Cut> cuts = new ArrayList<Cut>();// 父母、子女、朋友、有钱人的折扣,
	public ArrayList<Pakage> deal_pack = new ArrayList<Pakage>();// 底下是打包项信息
	public NeedKnow needKnow;

	public Deal() {
		
	}

	/**
	 * Builds a lightweight item from a name, an image list and intro text. Because id stays null,
	 * all such instances are equal to each other and share one hash code.
	 */
	public Deal(String name, ArrayList<String> imgs, String intro) {
		super();
		this.name = name;
		this.imgs = imgs;
		this.intro = intro;
	}

	public String intro;//优惠券的时候服务器返回的其实是deal的详细内容

	// 分类使用
	public Integer summarCount;// 评论count
	/**
	 * summarCount, summarAvg and time_remain are boxed, so they are null when absent instead of 0.
	 */
	public Double summarAvg;// 评论平均值

	// 预约用户
	public Long time_remain;// 预约项目剩余的时间
	public String seller_img;
	public String seller_comment;
	public String seller_score;
	public String gdistance;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Deal other = (Deal) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
 
 

	public int sub_sellercount;
	public int sells_count;
	public Boolean favorite;
	public double rebate_money;
	public int succ_buyers;
	public int succ_remain;

}
