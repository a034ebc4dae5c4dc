/*
 * Runs the order and payment flow against the server through BaseRepository: creating and listing
 * orders, the cart, and payment gateways. It also handles recharge orders. Some methods are GETs
 * whose parameters ApiUrls folds into the URL, while the rest are form POSTs of the caller's
 * params. The URL-building ApiUrls methods take the params themselves, while the POST routes take
 * none. Each method returns a new DataSource of its response type, filled by its fromJson.
 */
package net.teldemex.tg.service.repository;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.service.datasource.CartListDataSouce;
import net.teldemex.tg.service.datasource.ExpresesDataSource;
import net.teldemex.tg.service.datasource.GatewayDataSource;
import net.teldemex.tg.service.datasource.KuaiBillDataSource;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;
import net.teldemex.tg.service.datasource.OrderDataSource;
import net.teldemex.tg.service.datasource.OrdersDataSource;
import net.teldemex.tg.service.datasource.PaymentsDataSource;
import net.teldemex.tg.service.datasource.PutOrderDataSource;
import net.teldemex.tg.service.datasource.RechargeOrderDatasource;
import net.teldemex.tg.service.datasource.VerifyDataSource;
import net.teldemex.tg.service.datasource.WalletDataSource;
import net.teldemex.tg.service.datasource.YeePayDataSource;

import org.apache.http.NameValuePair;

/**
 * Holds no order state of its own, so any sequencing between calls, such as creating an order
 * before paying it, is up to the caller.
 */
public class OrderRepository extends BaseRepository {

	public OrderRepository(Context context) {
		super(context);
	}

	public WalletDataSource fetchWallet(String orderId) {
		// The order id reaches the server only inside the URL that getWalletPaymentUrl builds,
		// because a GET has no form body.
		return get(urls.getWalletPaymentUrl(orderId), new WalletDataSource());
	}

	/** 以下四个：ApiUrls 已把参数拼进 URL */
	public PutOrderDataSource putOrder(List<NameValuePair> params) {
		// No form body is sent, so fields the URL builder leaves out never reach the server.
		return get(urls.getPutOrderUrl(params), new PutOrderDataSource());
	}

	public OrderDataSource createOrder(List<NameValuePair> params) {
		return get(urls.getCreateOrderUrl(params), new OrderDataSource());
	}

	public OrderDataSource createPaybill(List<NameValuePair> params) {
		// Parses into OrderDataSource, like createOrder, though it goes to the paybill route.
		return get(urls.getCreatePaybillUrl(params), new OrderDataSource());
	}

	public OrdersDataSource fetchOrders(List<NameValuePair> params) {
		// The paging and filter fields in params travel as part of the URL, not as a form.
		return get(urls.getMyOrdersUrl(params), new OrdersDataSource());
	}

	public OrderDataSource fetchOrder(List<NameValuePair> params) {
		// This method and fetchOrderDetail post to the same order-info route and parse into the
		// same type, so they behave the same for equal params.
		return call(urls.getOrderInfoUrl(), params, new OrderDataSource());
	}

	public OrderDataSource fetchOrderDetail(List<NameValuePair> params) {
		return call(urls.getOrderInfoUrl(), params, new OrderDataSource());
	}

	public OnlyResultDataSource deleteOrder(List<NameValuePair> params) {
		// Returns only a result object, the type also used by the cart add and remove calls.
		return call(urls.getOrderDeleteUrl(), params, new OnlyResultDataSource());
	}

	public ExpresesDataSource fetchExpresses(List<NameValuePair> params) {
		return call(urls.getExpressListUrl(), params, new ExpresesDataSource());
	}

	public CartListDataSouce fetchCart(List<NameValuePair> params) {
		// The cart list, addToCart and removeFromCart all post the caller's params and carry no
		// cart state between calls.
		return call(urls.getListCartUrl(), params, new CartListDataSouce());
	}

	public OnlyResultDataSource addToCart(List<NameValuePair> params) {
		return call(urls.getAddCartUrl(), params, new OnlyResultDataSource());
	}

	public OnlyResultDataSource removeFromCart(List<NameValuePair> params) {
		return call(urls.getDelCartUrl(), params, new OnlyResultDataSource());
	}

	public OrderDataSource createCartOrder(List<NameValuePair> params) {
		// This is the cart version of createOrder and putOrder. Unlike those GETs, it and
		// putCartOrder send their fields as a form POST.
		return call(urls.getCreateCartOrderUrl(), params, new OrderDataSource());
	}

	public PutOrderDataSource putCartOrder(List<NameValuePair> params) {
		return call(urls.getCartPutUrl(), params, new PutOrderDataSource());
	}

	public PaymentsDataSource fetchPayments(List<NameValuePair> params) {
		// Lists the payment methods. The gateway, verify and bill calls below each post to their
		// own payment route.
		return call(urls.getPaymentListUrl(), params, new PaymentsDataSource());
	}

	public GatewayDataSource fetchGateway(List<NameValuePair> params) {
		return call(urls.getPaymentGatewayUrl(), params, new GatewayDataSource());
	}

	public VerifyDataSource verifyOrder(List<NameValuePair> params) {
		return call(urls.getPaymentVerifyUrl(), params, new VerifyDataSource());
	}

	public KuaiBillDataSource fetchKuaiBill(List<NameValuePair> params) {
		// Posts to the mobile-bill route and parses into KuaiBillDataSource.
		return call(urls.getMobileBillPaymentUrl(), params, new KuaiBillDataSource());
	}

	public YeePayDataSource fetchYeePay(List<NameValuePair> params) {
		// Posts to the Yeepay payment route and parses into YeePayDataSource.
		return call(urls.getYeepayPaymentUrl(), params, new YeePayDataSource());
	}

	public RechargeOrderDatasource createRechargeOrder(List<NameValuePair> params) {
		// Recharge orders have their own create and put routes. putRechargeOrder reuses
		// PutOrderDataSource for its response.
		return call(urls.getRechargeOrderCreateUrl(), params, new RechargeOrderDatasource());
	}

	public PutOrderDataSource putRechargeOrder(List<NameValuePair> params) {
		return call(urls.getRechargeOrderPutUrl(), params, new PutOrderDataSource());
	}
}
