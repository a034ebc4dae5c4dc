/*
 * Builds request URLs for one server endpoint, where the route goes in the r query parameter next
 * to an app code and the session token. Some getters return a bare route such as "/address/mine",
 * and passing it to api() gives the full URL. Other getters call api() themselves and may add
 * fixed or caller-given parameters. Token and city are read from SettingsStore on each call, so
 * URLs follow the current settings. The base address is static and shared by every instance, so a
 * change through setApiBase applies to all later calls.
 */
package net.teldemex.tg.common.api;

import android.content.Context;

import desire.MD5Util;

import java.util.List;

import net.teldemex.tg.service.storage.SettingsStore;

import org.apache.http.NameValuePair;

public class ApiUrls {

    /**
     * Created lazily by getInstance and then reused.
     */
    private static ApiUrls instance;
    private Context context;

    /** 服务器地址：默认即代码原有主机，经 https；测试或运行时可改指 */
    public static final String DEFAULT_BASE = "https://www.deals.example/api.php";
    /**
     * Read once when the class loads, from the teldemex.api.base system property with DEFAULT_BASE
     * as the fallback; changing the property later has no effect, and only setApiBase changes it.
     */
    private static String base = System.getProperty("teldemex.api.base", DEFAULT_BASE);

    /**
     * Affects only URLs built after this call; strings already returned keep the old base.
     */
    public static void setApiBase(String apiBase) {
        base = apiBase;
    }

    public static String getApiBase() {
        return base;
    }

    /** 裸路由（如 "/address/mine"）加上服务器地址、appcode 与 token；已是完整 URL 的原样返回 */
    public String api(String route) {
        // Any string beginning with "http", including "https", counts as complete and skips the
        // base, app code and token.
        if (route.startsWith("http")) {
            return route;
        }
        // The route is inserted as given and the token is fetched afresh. For example,
        // "/member/info" becomes base + "?r=/member/info&appcode=...&token=" followed by the
        // stored token.
        return base + "?r=" + route + "&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    public ApiUrls(Context context) {
        this.context = context;
    }

    /**
     * Adds each pair as "&name=value" in list order, with names and values inserted as they are. A
     * null or empty list returns url unchanged. The leading "&" relies on url already having a
     * query string, which the api() results passed in here have. For example, pairs (id,5) and
     * (n,2) add "&id=5&n=2".
     */
    private String appendParams(List<NameValuePair> nvps, String url) {
        if (nvps != null && !nvps.isEmpty()) {
            String query = "";
            for (int i = 0; i < nvps.size(); i++) {
                query += "&" + nvps.get(i).getName() + "=" + nvps.get(i).getValue();
            }
            url += query;
        }
        return url;
    }

    /**
     * Later calls return the instance built on the first call, whatever context they pass.
     */
    public static ApiUrls getInstance(Context context) {
        if (instance == null) {
            instance = new ApiUrls(context);
        }
        return instance;
    }

    /**
     * Not cached, so a token saved after login shows up in the next URL built.
     */
    private String getToken() {
        return SettingsStore.getInstance(context).getToken();
    }

    private String getCity() {
        return SettingsStore.getInstance(context).getCity();
    }

    /**
     * Bare route; api() turns it into a full URL with app code and token.
     */
    public String getRegisterPhoneUrl() {
        return "/account/register_phone";
    }

    /**
     * 注册 URL
     */
    public String getRegisterUrl() {
        return api("/account/register");
    }

    /**
     * 注销 Url
     */
    public String getLogoutUrl() {
        return api("/account/logout");
    }

    /**
     * 获取 Member Info Url
     */
    public String getMemberInfoUrl() {
        return api("/member/info");
    }

    /**
     * 签到 URL
     */
    public String getSigninUrl() {
        return "/signin/signin";
    }

    /**
     * 获取地址列表 Url
     */
    public String getAddressListUrl() {
        return "/address/mine";
    }


    public String getAddressSaveUrl() {
        return "/address/save";
    }

    public String getAddressDeleteUrl() {
        return "/address/delete";
    }

    /**
     * 获取所有配送方式 Url
     */
    public String getExpressListUrl() {
        return "/express/all";
    }

    /**
     * 获取优惠券列表 Url
     */
    public String getCouponListUrl() {
        return "/coupon/mine";
    }

    /**
     * 获取优惠券信息 Url
     */
    public String getCouponInfoUrl() {
        return "/coupon/info";
    }

    /**
     * 检测优惠券 Url
     */
    public String getCheckCouponUrl() {
        return api("/coupon/ckcoupon");
    }

    /**
     * 获取验证码 Url
     */
    public String getVerifyCodeUrl() {
        return api("/prize/getvcode");
    }

    /**
     * 发送验证码 Url
     */
    public String getVerifySendUrl() {
        return "/account/vfsend";
    }

    /**
     * 验证验证码 Url
     */
    public String getCheckVerifyCodeUrl() {
        return api("/prize/checkvcode");
    }

    public String getPrizeInitUrl() {
        return api("/prize/iniz");
    }

    public String getPrizeResultUrl() {
        return api("/prize/presult");
    }

    public String getYungouResultUrl() {
        return "/yungou/getResult";
    }

    public String getPrizeListUrl() {
        return api("/prize/plist");
    }

    /**
     * 购物车下单 Url
     */
    public String getCreateCartOrderUrl() {
        return "/mycart/createCartOrder";
    }

    public String getRechargeOrderCreateUrl() {
        return "/recharge/order_create";
    }


    public String getPaymentListUrl() {
        return "/payment/all";
    }

    public String getCartPutUrl() {
        return "/order/cart_put";
    }

    public String getRechargeOrderPutUrl() {
        return "/recharge/order_put";
    }

    /**
     * 支付网关 Url
     */
    public String getPaymentGatewayUrl() {
        return "/payment/gateway";
    }

    /**
     * cod支付 Url
     */
    public String getPaymentCodUrl() {
        return "/payment/cod";
    }

    /**
     * 获取 Token 的 Url
     */
    public String getTokenUrl() {
        // Unlike api(), this URL carries no token. It has a time in whole seconds and a signature:
        // the lowercased MD5 hex of the time, a colon, and the app code and secret. For example,
        // at 1234567890123 ms the time is 1234567890, and that same value goes into both the query
        // and the signed text.
        long time = System.currentTimeMillis() / 1000;
        // 签名: "时间戳:appcode/密钥" 的小写 MD5
        return base + "?r=/token/get&appcode=YOUR_APP_CODE&time=" + time
                + "&sign=" + MD5Util.md5Hex(time + ":YOUR_APP_CODE/YOUR_APP_SECRET").toLowerCase();
    }

    /**
     * 钱包支付订单 Url
     */
    public String getWalletPaymentUrl(String orderId) {
        // The order id follows api()'s query as the order parameter.
        return api("/payment/wallet") + "&order=" + orderId;
    }

    /**
     * 商品列表 Url
     */
    public String getProductListUrl(List<NameValuePair> nvps) {
        // Asks for a fixed set of product fields through rps-fields and limits results to the city
        // stored in SettingsStore.
        return api("/product/all") + "&rps-fields=cuts,id,category,city,rebate_money,limit_level,yungou,city_place_region,city_place_street,name,flag,price,nowprice,img,imgs,intro,tags,begintime,overtime,time_remain,type,discount,sells_count,succ_buyers,surplus,gdistance,favorite,time_remain,is_countdown&city=" + getCity();

    }

    public String getMobileBillPaymentUrl() {
        return "/payment/kuaibillmobile";
    }

    /*
     *添加到购物车
     */
    public String getAddCartUrl() {
        return "/mycart/addCart";
    }

    /**
     * 删除购物车
     */
    public String getDelCartUrl() {
        return "/mycart/delCart";
    }

    /**
     * 购物车列表
     */
    public String getListCartUrl() {
        return "/mycart/listCart";
    }

    /**
     * 易宝支付
     */
    public String getYeepayPaymentUrl() {
        return "/payment/yeepay";
    }


    /**
     * 广告 Url
     */
    public String getAdUrl() {
        return "/ad/d0";
    }

    /**
     * 支付验证 Url
     */
    public String getPaymentVerifyUrl() {
        return api("/payment/verify");
    }

    public String getOrderInfoUrl() {
        return "/order/info";
    }

    public String getYungouListUrl() {
        return "/yungou/getYunGouList";
    }

    /**
     * 获取验证码
     */
    public String getSeccodeUrl() {
        return api("/seccode/display");
    }

    /**
     * 更新
     */
    public String getVersionQueryUrl() {
        // Adds a fixed build value to every version query.
        return api("/version/query") + "&build=20160531";
    }

    /**
     * 意见反馈
     */
    public String getFeedbackUrl() {
        return "/feedback/dofeedback";
    }

    /**
     * 联系我们
     */
    public String getContactInfoUrl() {
        return api("/contact/info");
    }

    public String getPaymentHelpUrl() {
        return api("/payment/help");
    }

    /**
     * 获取返利百分比链接
     */
    public String getRebatePercentUrl() {
        return "/rebate/getpercent";
    }

    /**
     * 获取返利汇总列表
     */
    public String getRebateSumListUrl() {
        return "/rebate/getsumlist";
    }

    /**
     * 订单删除
     */
    public String getOrderDeleteUrl() {
        return "/order/order_delete";
    }

    public String getRebateAnybodyListUrl() {
        return "/rebate/getanybodylist";
    }

    public String getCatalogMixedUrl() {
        return "/catalog/mixed";
    }

    /**
     * 大商品图 Url
     */
    public String getLargeImageUrl(String productImg) {
        // Same image route as getThumbnailImageUrl but at 450x268 instead of 265x160; the image id
        // is the last parameter.
        return api("/image/get") + "&width=450&height=268&view=image&id=" + productImg;
    }

    public String getCreateOrderUrl(List<NameValuePair> nvps) {
        // Order details from the caller follow api()'s query through appendParams.
        String s = api("/order/create");
        return appendParams(nvps, s);
    }

    public String getCatalogHotUrl() {
        return "/catalog/hot";
    }

    public String getImageUrl(String productImg) {
        // Always gives the thumbnail size.
        return getThumbnailImageUrl(productImg);
    }

    /**
     * 缩略图 Url
     */
    public String getThumbnailImageUrl(String productImg) {
        return api("/image/get") + "&width=265&height=160&view=image&id=" + productImg;
    }

    public String getCreatePaybillUrl(List<NameValuePair> nvps) {
        // Same pattern as getCreateOrderUrl, on the paybill route.
        String s = api("/order/create_paybill");
        return appendParams(nvps, s);
    }

    public String getSpecialListUrl() {
        return "/special/all";
    }

    public String getPutOrderUrl(List<NameValuePair> nvps) {
        String s = api("/order/put");
        return appendParams(nvps, s);
    }

    public String getSpecialOneUrl() {
        return "/special/one";
    }

    /**
     * 获取我的订单列表 Url
     */
    public String getMyOrdersUrl(List<NameValuePair> nvps) {
        // The rps-join value is already percent-encoded, with %3E for '>' and %7E for '~'. The
        // caller's pairs from appendParams come after it.
        String s = api("/order/mine") + "&rps-join=(/product/info)map(productid%3Eid%7E%3Eproduct)in[flag,name,img,favorite,price,nowprice,type,intro,weight,weightunit,time_remain,gdistance,surplus,is_countdown]";
        return appendParams(nvps, s);
    }

    public String getSortKeysUrl() {
        return api("/sort/keys");
    }

    public String getCitiesUrl() {
        return api("/place/citys");
    }

    /**
     * 获取Geo级别的地点列表
     */
    public String getPlaceGeoUrl() {
        // The stored city is read at call time, so the geo list follows the currently chosen city.
        return api("/place/geo") + "&city=" + getCity();
    }

    public String getHotProductUrl() {
        return "/product/hot";
    }

    public String getRecommendProductUrl() {
        return "/product/recommend";
    }

    public String getCommentListUrl() {
        return "/comment/all";
    }

    public String getCommentSaveUrl() {
        return "/comment/save";
    }

    public String getSellerListUrl() {
        return "/seller/all";
    }

    public String getSellerInfoUrl() {
        return "/seller/info";
    }

    public String getBranchListUrl() {
        return "/product/branchlist";
    }

    public String getProductInfoUrl() {
        return "/product/info";
    }

    public String getFavoriteListUrl() {
        return "/member/favoritelist";
    }

    public String getAddFavoriteUrl() {
        return "/member/addfavorite";
    }

    public String getLotteryUrl() {
        return "/hongbao/lottery";
    }

    public String getDelFavoriteUrl() {
        return "/member/delfavorite";
    }

    public String getLoginUrl() {
        return api("/account/login");
    }

    /**
     * The login and Tencent login getters return full URLs, while the WeChat login and quick
     * sign-in getters below return bare routes.
     */
    public String getTencentLoginUrl() {
        return api("/account/tencentlogin");
    }

    /**
     * 微信登录
     */
    public String getWechatLoginUrl() {
        return "/account/wechatlogin";
    }

    /**
     * 快速注册
     */
    public String getQuickSignInUrl() {
        return "/account/quickSignIn";
    }

    public String getPhoneBindUrl() {
        return api("/account/phone");
    }

    /**
     * Bare route like the other member routes here; api() adds the base, app code and token.
     */
    public String getUpdatePasswordUrl() {
        return "/member/updatepassword";
    }

}
