/*
 * Lookup table from server error codes to Chinese user-facing text, filled once in a static block
 * when the class loads. getMessage returns the mapped text, falling back to a generic failure
 * message for a null or unlisted code, and getErrorMessage is the same call.
 */
package net.teldemex.tg.common.error;

import java.util.HashMap;

/**
 * 服务器错误码（errcode）对应的提示文字。token 失效的错误码给出 "110110110"，
 * AppUtils.showMessage/showMessageFor 见到它即按登录失效处理。
 */
public class ErrorMessages {

	/**
	 * Static and never changed after the initializer, so every instance reads the same entries.
	 */
	private static final HashMap<String, String> MESSAGES = new HashMap<String, String>();

	static {
		// token 无效：AppUtils 据此文字按登录失效处理
		MESSAGES.put("token.invalid", "110110110");
		MESSAGES.put("token.sign.invalid", "客户端签名错误");
		MESSAGES.put("appcode.invalid", "客户端标识无效");
		MESSAGES.put("route.unknown", "服务器不支持该请求");
		MESSAGES.put("server.unknow", "服务器未知错误，请稍后再试");
		MESSAGES.put("server.nodata", "服务器未返回数据");
		MESSAGES.put("server.handler.missing", "服务器数据格式错误");
		MESSAGES.put("server.netover", "网络连接失败，请检查网络");
		// account.nologin maps to ordinary text, not the token marker, so it is shown as a message
		// rather than handled as a lost login.
		MESSAGES.put("account.nologin", "请先登录");
		MESSAGES.put("account.login.failed", "用户名或密码错误");
		MESSAGES.put("account.name.empty", "请输入用户名");
		MESSAGES.put("account.name.exists", "用户名已存在");
		MESSAGES.put("account.password.empty", "请输入密码");
		MESSAGES.put("account.password.wrong", "原密码错误");
		MESSAGES.put("account.password.mismatch", "两次输入的密码不一致");
		MESSAGES.put("account.email.invalid", "邮箱格式不正确");
		MESSAGES.put("account.email.exists", "邮箱已被注册");
		MESSAGES.put("account.phone.invalid", "手机号码格式不正确");
		MESSAGES.put("account.phone.exists", "手机号码已被绑定");
		MESSAGES.put("account.vfcode.error", "验证码错误");
		MESSAGES.put("account.openid.empty", "第三方登录信息缺失");
		MESSAGES.put("account.wxcode.empty", "微信授权失败");
		MESSAGES.put("seccode.error", "图片验证码错误");
		MESSAGES.put("signin.already", "今天已经签到过了");
		MESSAGES.put("feedback.content.empty", "请输入反馈内容");
		MESSAGES.put("address.notfound", "收货地址不存在");
		MESSAGES.put("address.incomplete", "请填写完整的收货地址");
		MESSAGES.put("express.invalid", "配送方式无效");
		MESSAGES.put("product.notfound", "商品不存在");
		MESSAGES.put("product.closed", "商品已下线");
		MESSAGES.put("product.soldout", "商品库存不足");
		MESSAGES.put("special.notfound", "专题不存在");
		MESSAGES.put("seller.notfound", "商家不存在");
		MESSAGES.put("seller.paybill.closed", "该商家暂不支持买单");
		MESSAGES.put("comment.notbought", "购买后才能评价");
		MESSAGES.put("comment.content.empty", "请输入评价内容");
		MESSAGES.put("cart.product.unavailable", "该商品不能加入购物车");
		MESSAGES.put("cart.item.notfound", "购物车中没有该商品");
		MESSAGES.put("cart.num.invalid", "购买数量不正确");
		MESSAGES.put("order.notfound", "订单不存在");
		MESSAGES.put("order.empty", "没有可提交的商品");
		MESSAGES.put("order.prize", "抽奖商品不能直接下单");
		MESSAGES.put("order.level.limit", "会员等级不足");
		// Shares its text with cart.num.invalid, so the message alone does not tell the two codes
		// apart.
		MESSAGES.put("order.amount.invalid", "购买数量不正确");
		MESSAGES.put("order.money.invalid", "金额不正确");
		MESSAGES.put("order.attr.required", "请选择商品规格");
		MESSAGES.put("order.attr.invalid", "商品规格无效");
		MESSAGES.put("order.address.required", "请选择收货地址");
		MESSAGES.put("order.paid", "订单已支付");
		MESSAGES.put("order.cancelled", "订单已取消");
		MESSAGES.put("payment.unset", "请选择支付方式");
		MESSAGES.put("payment.invalid", "支付方式无效");
		MESSAGES.put("payment.cod.unavailable", "该订单不支持货到付款");
		MESSAGES.put("wallet.money.insufficient", "账户余额不足");
		MESSAGES.put("recharge.money.invalid", "充值金额不正确");
		MESSAGES.put("coupon.notfound", "券号或密码错误");
		MESSAGES.put("coupon.used", "该券已使用");
		MESSAGES.put("coupon.expired", "该券已过期");
		MESSAGES.put("coupon.invalid", "该券无效");
		MESSAGES.put("prize.notfound", "抽奖活动不存在");
		MESSAGES.put("prize.closed", "抽奖活动已结束");
		MESSAGES.put("prize.joined", "您已参加过该抽奖");
		MESSAGES.put("prize.phone.unbound", "请先绑定手机号码");
		MESSAGES.put("yungou.notfound", "云购商品不存在");
		// Keys must match the server's errcode strings exactly, since HashMap lookup is
		// case-sensitive.
		MESSAGES.put("place.city.unknown", "暂不支持该城市");
	}

	public String getMessage(String errcode) {
		// A null code skips the lookup; getMessage("coupon.used") gives the used-coupon text,
		// while a null or unlisted code gives the generic fallback.
		String message = errcode == null ? null : MESSAGES.get(errcode);
		return message != null ? message : "操作失败，请稍后再试";
	}

	public String getErrorMessage(String errcode) {
		// Same result as getMessage, for callers that use this name.
		return getMessage(errcode);
	}
}
