package net.teldemex.tg.common.api;

import android.content.Context;

import desire.MD5Util;

import java.util.List;

import net.teldemex.tg.common.settings.Settings;

import org.apache.http.NameValuePair;

public class ApiUrls {

    private static ApiUrls instance;
    private Context context;

    public ApiUrls(Context context) {
        this.context = context;
    }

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

    public static ApiUrls getInstance(Context context) {
        if (instance == null) {
            instance = new ApiUrls(context);
        }
        return instance;
    }

    private String getToken() {
        return Settings.getInstance(context).getToken();
    }

    private String getCity() {
        return Settings.getInstance(context).getCity();
    }

    public String getRegisterPhoneUrl() {
        return "/account/register_phone";
    }

    /**
     * 注册 URL
     */
    public String getRegisterUrl() {
        return "http://www.deals.example/api.php?r=/account/register&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    /**
     * 注销 Url
     */
    public String getLogoutUrl() {
        return "http://www.deals.example/api.php?r=/account/logout&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    /**
     * 获取 Member Info Url
     */
    public String getMemberInfoUrl() {
        return "http://www.deals.example/api.php?r=/member/info&appcode=YOUR_APP_CODE&token=" + getToken();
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
        return "http://www.deals.example/api.php?r=/coupon/ckcoupon&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    /**
     * 获取验证码 Url
     */
    public String getVerifyCodeUrl() {
        return "http://www.deals.example/api.php?r=/prize/getvcode&appcode=YOUR_APP_CODE&token=" + getToken();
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
        return "http://www.deals.example/api.php?r=/prize/checkvcode&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    public String getPrizeInitUrl() {
        return "http://www.deals.example/api.php?r=/prize/iniz&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    public String getPrizeResultUrl() {
        return "http://www.deals.example/api.php?r=/prize/presult&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    public String getYungouResultUrl() {
        return "/yungou/getResult";
    }

    public String getPrizeListUrl() {
        return "http://www.deals.example/api.php?r=/prize/plist&appcode=YOUR_APP_CODE&token=" + getToken();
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
        long time = System.currentTimeMillis() / 1000;
        // 签名: "时间戳:appcode/密钥" 的小写 MD5
        return "http://www.deals.example/api.php?r=/token/get&appcode=YOUR_APP_CODE&time=" + time
                + "&sign=" + MD5Util.md5Hex(time + ":YOUR_APP_CODE/YOUR_APP_SECRET").toLowerCase();
    }

    /**
     * 钱包支付订单 Url
     */
    public String getWalletPaymentUrl(String orderId) {
        return "http://www.deals.example/api.php?r=/payment/wallet&appcode=YOUR_APP_CODE&token=" + getToken() + "&order=" + orderId;
    }

    /**
     * 商品列表 Url
     */
    public String getProductListUrl(List<NameValuePair> nvps) {
        return "http://www.deals.example/api.php?r=/product/all&appcode=YOUR_APP_CODE&token=" + getToken() + "&rps-fields=cuts,id,category,city,rebate_money,limit_level,yungou,city_place_region,city_place_street,name,flag,price,nowprice,img,imgs,intro,tags,begintime,overtime,time_remain,type,discount,sells_count,succ_buyers,surplus,gdistance,favorite,time_remain,is_countdown&city=" + getCity();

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
        return "http://www.deals.example/api.php?r=/payment/verify&appcode=YOUR_APP_CODE&token=" + getToken();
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
        return "http://www.deals.example/api.php?r=/seccode/display&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    /**
     * 更新
     */
    public String getVersionQueryUrl() {
        return "http://www.deals.example/api.php?r=/version/query&appcode=YOUR_APP_CODE&token=" + getToken() + "&build=20160531";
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
        return "http://www.deals.example/api.php?r=/contact/info&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    public String getPaymentHelpUrl() {
        return "http://www.deals.example/api.php?r=/payment/help&appcode=YOUR_APP_CODE&token=" + getToken();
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
        return "http://www.deals.example/api.php?r=/image/get&appcode=YOUR_APP_CODE&token=" + getToken() + "&width=450&height=268&view=image&id=" + productImg;
    }

    public String getCreateOrderUrl(List<NameValuePair> nvps) {
        String s = "http://www.deals.example/api.php?r=/order/create&appcode=YOUR_APP_CODE&token=" + getToken();
        return appendParams(nvps, s);
    }

    public String getCatalogHotUrl() {
        return "/catalog/hot";
    }

    /**
     * 缩略图 Url
     */
    public String getThumbnailImageUrl(String productImg) {
        return "http://www.deals.example/api.php?r=/image/get&appcode=YOUR_APP_CODE&token=" + getToken() + "&width=265&height=160&view=image&id=" + productImg;
    }

    public String getCreatePaybillUrl(List<NameValuePair> nvps) {
        String s = "http://www.deals.example/api.php?r=/order/create_paybill&appcode=YOUR_APP_CODE&token=" + getToken();
        return appendParams(nvps, s);
    }

    public String getSpecialListUrl() {
        return "/special/all";
    }

    public String getPutOrderUrl(List<NameValuePair> nvps) {
        String s = "http://www.deals.example/api.php?r=/order/put&appcode=YOUR_APP_CODE&token=" + getToken();
        return appendParams(nvps, s);
    }

    public String getSpecialOneUrl() {
        return "/special/one";
    }

    /**
     * 获取我的订单列表 Url
     */
    public String getMyOrdersUrl(List<NameValuePair> nvps) {
        String s = "http://www.deals.example/api.php?r=/order/mine&appcode=YOUR_APP_CODE&token=" + getToken() + "&rps-join=(/product/info)map(productid%3Eid%7E%3Eproduct)in[flag,name,img,favorite,price,nowprice,type,intro,weight,weightunit,time_remain,gdistance,surplus,is_countdown]";
        return appendParams(nvps, s);
    }

    public String getSortKeysUrl() {
        return "http://www.deals.example/api.php?r=/sort/keys&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    public String getCitiesUrl() {
        return "http://www.deals.example/api.php?r=/place/citys&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    /**
     * 获取Geo级别的地点列表
     */
    public String getPlaceGeoUrl() {
        return "http://www.deals.example/api.php?r=/place/geo&appcode=YOUR_APP_CODE&token=" + getToken() + "&city=" + getCity();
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
        return "http://www.deals.example/api.php?r=/account/login&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    public String getTencentLoginUrl() {
        return "http://www.deals.example/api.php?r=/account/tencentlogin&appcode=YOUR_APP_CODE&token=" + getToken();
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
        return "http://www.deals.example/api.php?r=/account/phone&appcode=YOUR_APP_CODE&token=" + getToken();
    }

    public String getUpdatePasswordUrl() {
        return "/member/updatepassword";
    }

}
