/*
 * Forwards each data request to one of eight domain repositories (catalog, deal, account, coupon,
 * order, prize, misc, rebate) and returns their result objects unchanged. Token handling and
 * account saving go to the shared SettingsStore instead. getInstance builds one shared client, so
 * all callers use the same repository instances. Each method only delegates, so its behaviour on
 * failing or bad input is whatever the target repository or store does.
 */
package net.teldemex.tg.facade;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.service.repository.AccountRepository;
import net.teldemex.tg.service.repository.CatalogRepository;
import net.teldemex.tg.service.repository.CouponRepository;
import net.teldemex.tg.service.repository.DealRepository;
import net.teldemex.tg.service.repository.MiscRepository;
import net.teldemex.tg.service.repository.OrderRepository;
import net.teldemex.tg.service.repository.PrizeRepository;
import net.teldemex.tg.service.repository.RebateRepository;
import net.teldemex.tg.service.storage.SettingsStore;
import net.teldemex.tg.service.datasource.AccountDataSource;
import net.teldemex.tg.service.datasource.AdvertisingsDataSource;
import net.teldemex.tg.service.datasource.CartListDataSouce;
import net.teldemex.tg.service.datasource.CatalogDataSource;
import net.teldemex.tg.service.datasource.CheckSmsCodeDataSource;
import net.teldemex.tg.service.datasource.CityListDataSource;
import net.teldemex.tg.service.datasource.CompanyDataSource;
import net.teldemex.tg.service.datasource.ConsigneesDataSource;
import net.teldemex.tg.service.datasource.CouponInfoDataSource;
import net.teldemex.tg.service.datasource.CouponsDataSource;
import net.teldemex.tg.service.datasource.DealDataSource;
import net.teldemex.tg.service.datasource.DealsDataSource;
import net.teldemex.tg.service.datasource.DividedDataSource;
import net.teldemex.tg.service.datasource.EvaluationListDataSource;
import net.teldemex.tg.service.datasource.ExpresesDataSource;
import net.teldemex.tg.service.datasource.GatewayDataSource;
import net.teldemex.tg.service.datasource.GetVerifyPhoneCodeDataSource;
import net.teldemex.tg.service.datasource.KuaiBillDataSource;
import net.teldemex.tg.service.datasource.LoginDataSource;
import net.teldemex.tg.service.datasource.LogoutDataSource;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;
import net.teldemex.tg.service.datasource.OperaAddressDataSource;
import net.teldemex.tg.service.datasource.OrderDataSource;
import net.teldemex.tg.service.datasource.OrdersDataSource;
import net.teldemex.tg.service.datasource.ParticipatePrizeDataSource;
import net.teldemex.tg.service.datasource.PaymentsDataSource;
import net.teldemex.tg.service.datasource.PlaceDataSource;
import net.teldemex.tg.service.datasource.PrizeListDataSource;
import net.teldemex.tg.service.datasource.PrizeResultDataSource;
import net.teldemex.tg.service.datasource.PutOrderDataSource;
import net.teldemex.tg.service.datasource.QrCpScanDataSource;
import net.teldemex.tg.service.datasource.RebateFriendsDataSource;
import net.teldemex.tg.service.datasource.RebatesDataSource;
import net.teldemex.tg.service.datasource.RechargeOrderDatasource;
import net.teldemex.tg.service.datasource.RegisterDataSource;
import net.teldemex.tg.service.datasource.SellerDataSource;
import net.teldemex.tg.service.datasource.SellersDataSource;
import net.teldemex.tg.service.datasource.SetPhoneDataSource;
import net.teldemex.tg.service.datasource.SortKeyDataSource;
import net.teldemex.tg.service.datasource.SpecialDataSource;
import net.teldemex.tg.service.datasource.SpecialsDataSource;
import net.teldemex.tg.service.datasource.TokenDataSource;
import net.teldemex.tg.service.datasource.VerifyDataSource;
import net.teldemex.tg.service.datasource.VersionDataSource;
import net.teldemex.tg.service.datasource.WalletDataSource;
import net.teldemex.tg.service.datasource.YeePayDataSource;
import net.teldemex.tg.service.datasource.YungouListDataSource;
import net.teldemex.tg.service.datasource.YungouResultDataSource;
import net.teldemex.tg.service.model.Account;

import org.apache.http.NameValuePair;

/**
 * API client facade providing a unified interface for all data operations.
 * Delegates to domain-specific repositories.
 */
public class ApiClient {
     /**
      * Shared client created by the first getInstance call; it keeps the context from that call.
      */
     private static ApiClient instance;
     private Context context;

     private CatalogRepository catalogSource;
     private DealRepository dealSource;
     private AccountRepository accountSource;
     /**
      * Holds the SettingsStore singleton; token reads and writes, account saving and session
      * clearing go here rather than to a repository.
      */
     private SettingsStore sessionRepository;
     private CouponRepository couponSource;
     private OrderRepository orderSource;
     private PrizeRepository prizeSource;
     private MiscRepository miscSource;
     private RebateRepository rebateSource;

     /**
      * Builds one repository per domain, each given the same context. Account requests go to
      * accountSource; the token and the saved account live in the settings store.
      */
     public ApiClient(Context context) {
           this.context = context;
           catalogSource = new CatalogRepository(context);
           dealSource = new DealRepository(context);
           accountSource = new AccountRepository(context);
           // Obtained through getInstance rather than constructed, so other code calling
           // getInstance gets this same store.
           sessionRepository = SettingsStore.getInstance(context);
           couponSource = new CouponRepository(context);
           orderSource = new OrderRepository(context);
           prizeSource = new PrizeRepository(context);
           miscSource = new MiscRepository(context);
           rebateSource = new RebateRepository(context);
     }

     /**
      * Builds the client only when none exists; later calls ignore their context argument and
      * return the first client.
      */
     public static ApiClient getInstance(Context context) {
           if (instance == null) {
                 instance = new ApiClient(context);
           }
           return instance;
     }

     /**
      * The three rebate requests (divided, friends, list) all go to rebateSource, with the
      * caller's parameters passed through.
      */
     public DividedDataSource fetchDivided(List<NameValuePair> params) {
           return rebateSource.fetchDivided(params);
     }

     public RebateFriendsDataSource fetchRebateFriends(List<NameValuePair> params) {
           return rebateSource.fetchRebateFriends(params);
     }

     public RebatesDataSource fetchRebates(List<NameValuePair> params) {
           return rebateSource.fetchRebates(params);
     }

     /**
      * Login, registration, token, consignee and address requests go to the account repository.
      */
     public LoginDataSource login(String phone, String password) {
           return accountSource.login(phone, password);
     }

     public OnlyResultDataSource fetchAccountResult(List<NameValuePair> params) {
           return accountSource.fetchAccountResult(params);
     }

     /**
      * All five values are passed straight through, in this order, to the account repository.
      */
     public RegisterDataSource register(String code, String password, String phone, String cityId, String openId) {
           return accountSource.register(code, password, phone, cityId, openId);
     }

     /**
      * fetchToken asks the account repository, while setToken and getToken below only use the
      * settings store.
      */
     public TokenDataSource fetchToken() {
           return accountSource.fetchToken();
     }

     public void setToken(String token) {
           sessionRepository.setToken(token);
     }

     /**
      * Goes to the settings store, not to the account repository.
      */
     public void saveAccount(Account account) {
           sessionRepository.saveAccount(account);
     }

     public String getToken() {
           return sessionRepository.getToken();
     }

     /**
      * SMS code checks go through the prize repository, not the account repository, unlike the
      * other phone and login calls.
      */
     public CheckSmsCodeDataSource verifySmsCode(String phone, String code) {
           return prizeSource.verifySmsCode(phone, code);
     }

     /**
      * Parameter-list login variant, also handled by the account repository.
      */
     public LoginDataSource loginWithParams(List<NameValuePair> params) {
           return accountSource.loginWithParams(params);
     }

     /**
      * Binding a phone takes the token explicitly and goes to the account repository, while
      * requestVerifyCode goes to the prize repository.
      */
     public SetPhoneDataSource bindPhone(String token) {
           return accountSource.bindPhone(token);
     }

     public GetVerifyPhoneCodeDataSource requestVerifyCode(String phone) {
           return prizeSource.requestVerifyCode(phone);
     }

     public LogoutDataSource logout() {
           return accountSource.logout();
     }

     public OnlyResultDataSource updateAccount(List<NameValuePair> params) {
           return accountSource.updateAccount(params);
     }

     /**
      * QR scans go to the coupon repository with the token and coupon id.
      */
     public QrCpScanDataSource scanQrCode(String token, String couponId) {
           return couponSource.scanQrCode(token, couponId);
     }

     public OnlyResultDataSource updateProfile(List<NameValuePair> params) {
           return accountSource.updateProfile(params);
     }

     public ParticipatePrizeDataSource participatePrize(String couponId) {
           return prizeSource.participatePrize(couponId);
     }

     /**
      * Goes to the settings store, like setToken and saveAccount.
      */
     public void clearSession() {
           sessionRepository.clearSession();
     }

     public AccountDataSource getAccount() {
           return accountSource.getAccount();
     }

     public ConsigneesDataSource fetchConsignees(List<NameValuePair> params) {
           return accountSource.fetchConsignees(params);
     }

     /**
      * Wallet data is served by the order repository, with the token supplied by the caller.
      */
     public WalletDataSource fetchWallet(String token) {
           return orderSource.fetchWallet(token);
     }

     /**
      * This overload (the favourites list) goes to the account repository. The paged and filtered
      * variants below go to the deal repository instead.
      */
     public DealsDataSource fetchDeals() {
           return accountSource.fetchDeals();
     }

     /**
      * fetchOperaAddress and fetchOperaAddressList are separate account repository calls that
      * return the same result type.
      */
     public OperaAddressDataSource fetchOperaAddress(List<NameValuePair> params) {
           return accountSource.fetchOperaAddress(params);
     }

     /**
      * Catalog, hot catalog, advertising, special, seller and sort-key requests all go to
      * catalogSource.
      */
     public CatalogDataSource fetchCatalog() {
           return catalogSource.fetchCatalog();
     }

     public OperaAddressDataSource fetchOperaAddressList(List<NameValuePair> params) {
           return accountSource.fetchOperaAddressList(params);
     }

     /**
      * City list, place, version and company data come from the misc repository.
      */
     public CityListDataSource fetchCityList() {
           return miscSource.fetchCityList();
     }

     /**
      * fetchExpresses is served by the order repository, like the other order and payment calls.
      */
     public ExpresesDataSource fetchExpresses(List<NameValuePair> params) {
           return orderSource.fetchExpresses(params);
     }

     /**
      * Paged and filtered deal lists, single deals and evaluations all go to dealSource.
      */
     public DealsDataSource fetchDealsPage(List<NameValuePair> params) {
           return dealSource.fetchDealsPage(params);
     }

     public PlaceDataSource fetchPlace() {
           return miscSource.fetchPlace();
     }

     public DealsDataSource fetchDealsFiltered(List<NameValuePair> params) {
           return dealSource.fetchDealsFiltered(params);
     }

     public VersionDataSource fetchVersion() {
           return miscSource.fetchVersion();
     }

     public CompanyDataSource fetchCompany() {
           return miscSource.fetchCompany();
     }

     public DealDataSource fetchDeal(List<NameValuePair> params) {
           return dealSource.fetchDeal(params);
     }

     public EvaluationListDataSource fetchEvaluations(List<NameValuePair> params) {
           return dealSource.fetchEvaluations(params);
     }

     public OnlyResultDataSource submitEvaluation(List<NameValuePair> params) {
           return dealSource.submitEvaluation(params);
     }

     /**
      * fetchOrder and fetchOrderDetail are separate order repository calls that return the same
      * result type.
      */
     public OrderDataSource fetchOrder(List<NameValuePair> params) {
           return orderSource.fetchOrder(params);
     }

     /**
      * Prize list, prize result, participation, yungou and lottery requests go to prizeSource.
      */
     public PrizeListDataSource fetchPrizeList(List<NameValuePair> params) {
           return prizeSource.fetchPrizeList(params);
     }

     public PrizeResultDataSource fetchPrizeResult(List<NameValuePair> params) {
           return prizeSource.fetchPrizeResult(params);
     }

     /**
      * Order placement and the payment calls fetchKuaiBill, fetchYeePay, fetchGateway and
      * verifyOrder all go to orderSource.
      */
     public PutOrderDataSource putOrder(List<NameValuePair> params) {
           return orderSource.putOrder(params);
     }

     public KuaiBillDataSource fetchKuaiBill(List<NameValuePair> params) {
           return orderSource.fetchKuaiBill(params);
     }

     public YeePayDataSource fetchYeePay(List<NameValuePair> params) {
           return orderSource.fetchYeePay(params);
     }

     public GatewayDataSource fetchGateway(List<NameValuePair> params) {
           return orderSource.fetchGateway(params);
     }

     public VerifyDataSource verifyOrder(List<NameValuePair> params) {
           return orderSource.verifyOrder(params);
     }

     public OrdersDataSource fetchOrders(List<NameValuePair> params) {
           return orderSource.fetchOrders(params);
     }

     public OrderDataSource fetchOrderDetail(List<NameValuePair> params) {
           return orderSource.fetchOrderDetail(params);
     }

     public CouponsDataSource fetchCoupons(List<NameValuePair> params) {
           return couponSource.fetchCoupons(params);
     }

     public CouponInfoDataSource fetchCouponInfo(List<NameValuePair> params) {
           return couponSource.fetchCouponInfo(params);
     }

     /**
      * Misc call that returns only a result status, passing the parameters through.
      */
     public OnlyResultDataSource fetchMiscResult(List<NameValuePair> params) {
           return miscSource.fetchMiscResult(params);
     }

     /**
      * The one-line delegations below follow the same routing; registerByPhone, quickSignIn and
      * loginWechat go to accountSource.
      */
     public RegisterDataSource registerByPhone(List<NameValuePair> params) { return accountSource.registerByPhone(params); }
     public LoginDataSource quickSignIn(List<NameValuePair> params) { return accountSource.quickSignIn(params); }
     public LoginDataSource loginWechat(List<NameValuePair> params) { return accountSource.loginWechat(params); }
     public CatalogDataSource fetchHotCatalog(List<NameValuePair> params) { return catalogSource.fetchHotCatalog(params); }
     public AdvertisingsDataSource fetchAdvertisings(List<NameValuePair> params) { return catalogSource.fetchAdvertisings(params); }
     public SpecialsDataSource fetchSpecials(List<NameValuePair> params) { return catalogSource.fetchSpecials(params); }
     public SpecialDataSource fetchSpecial(List<NameValuePair> params) { return catalogSource.fetchSpecial(params); }
     public SellersDataSource fetchSellers(List<NameValuePair> params) { return catalogSource.fetchSellers(params); }
     public SellerDataSource fetchSeller(List<NameValuePair> params) { return catalogSource.fetchSeller(params); }
     /**
      * Hot deals and adding or removing favourites go to dealSource, while the plain fetchDeals
      * list goes to accountSource.
      */
     public DealsDataSource fetchHotDeals(List<NameValuePair> params) { return dealSource.fetchHotDeals(params); }
     public OnlyResultDataSource addFavorite(List<NameValuePair> params) { return dealSource.addFavorite(params); }
     public OnlyResultDataSource removeFavorite(List<NameValuePair> params) { return dealSource.removeFavorite(params); }
     /**
      * Cart reads and edits, cart orders, direct orders, paybills, deletions, payment methods and
      * recharge orders all go to orderSource; create and put calls are separate and return
      * different result types.
      */
     public CartListDataSouce fetchCart(List<NameValuePair> params) { return orderSource.fetchCart(params); }
     public OnlyResultDataSource addToCart(List<NameValuePair> params) { return orderSource.addToCart(params); }
     public OnlyResultDataSource removeFromCart(List<NameValuePair> params) { return orderSource.removeFromCart(params); }
     public OrderDataSource createCartOrder(List<NameValuePair> params) { return orderSource.createCartOrder(params); }
     public PutOrderDataSource putCartOrder(List<NameValuePair> params) { return orderSource.putCartOrder(params); }
     public OrderDataSource createOrder(List<NameValuePair> params) { return orderSource.createOrder(params); }
     public OrderDataSource createPaybill(List<NameValuePair> params) { return orderSource.createPaybill(params); }
     public OnlyResultDataSource deleteOrder(List<NameValuePair> params) { return orderSource.deleteOrder(params); }
     public PaymentsDataSource fetchPayments(List<NameValuePair> params) { return orderSource.fetchPayments(params); }
     public RechargeOrderDatasource createRechargeOrder(List<NameValuePair> params) { return orderSource.createRechargeOrder(params); }
     public PutOrderDataSource putRechargeOrder(List<NameValuePair> params) { return orderSource.putRechargeOrder(params); }
     /**
      * The yungou calls and drawLottery go to the prize repository.
      */
     public YungouListDataSource fetchYungouList(List<NameValuePair> params) { return prizeSource.fetchYungouList(params); }
     public YungouResultDataSource fetchYungouResult(List<NameValuePair> params) { return prizeSource.fetchYungouResult(params); }
     public OnlyResultDataSource drawLottery(List<NameValuePair> params) { return prizeSource.drawLottery(params); }
     public SortKeyDataSource fetchSortKeys() { return catalogSource.fetchSortKeys(); }
}
