/*
 * Serializable order record that serves both coupon orders and physical-goods orders. It embeds
 * the Deal, Consignee, Express and Seller it refers to. Money amounts, counts and status codes are
 * all kept as strings, so callers parse them before arithmetic or comparison. equals and hashCode
 * use orderid only.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {
    private static final long serialVersionUID = -3582443190742445486L;

    public String productid;// 自增加的产品id
    public String img;// 图片
    public String sellername;// 卖家
    public String status;// 订单状态 0已付款 1已消费 2已完成 3已取消 4交易关闭
    public String productnum;// 数量
    public String process;// 状态
    public ArrayList<PhysicalAttrSub> dsp;
    /***
     * 使用优惠券字段
     ****/
    public String orderid;// 订单id
    // 如果是产品项则是产品的名称如果是优惠券则是序号,product是产品的具体信息
    // 为了节省流量，产品信息只获取产品名字以及分店数量即可
    public Deal product;
    public String buytime;// 购买时间

    /***
     * 实体订单使用字段
     ****/
    public Consignee consignee;// 收货地址
    public String expresstime; // 发货时间
    public String expresstype;// 快递方式
    public String expressname;
    public String expressprice;
    public String yungou_numbers; // 预约码
    public Express express;// 配送方式
    public Seller seller_info;// 商家信息
    public String paymoney; // 支付环节后期会增加多少钱没有其他的了
    public String paytime;// 付款时间
    public String productprice;// 产品总价格
    public String refundstatus;// 退款状态
    public String refundmoney;// 退款金额
    public String refund; // 是否退款 0表示失败，1表示处理中，2表示成功
    public String extmsg; // 提交修改留言内容
    public String extmsg_reply; // 商家提交留言回复
    public String totalprice;// 总价格
    public String paytype;// 支付方式
    public String invoice; // 是否要发票
    public String addressid;// 收货地址id
    public String comment;// 订单备注
    public String userid;// 用户id
    public String username;// 用户名
    public String pay; // 是否支付成功（0为失败，1为成功）

    /**
     * Gives dsp an empty list, so it can be iterated without a null check.
     */
    public Order() {
		super();
		dsp = new ArrayList<PhysicalAttrSub>();
	}

	/**
	 * Leaves dsp null, so code handling orders from either constructor must check dsp first. It
	 * suits building a lookup key, since equality needs only orderid.
	 */
	public Order(String orderid) {
		super();
		this.orderid = orderid;
	}

	/**
	 * Orders with the same orderid but different status or totals are equal; for example, new
	 * Order("42") matches a fully loaded order 42 in a list.
	 */
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((orderid == null) ? 0 : orderid.hashCode());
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
        Order other = (Order) obj;
        if (orderid == null) {
            if (other.orderid != null)
                return false;
        } else if (!orderid.equals(other.orderid))
            return false;
        return true;
    }

}
