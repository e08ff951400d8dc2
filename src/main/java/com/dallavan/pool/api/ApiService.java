/*
 * Declares the HTTP endpoints as Retrofit methods that return RxJava Observables of HttpResult
 * envelopes, so a call only describes a request and nothing is sent until someone subscribes. Each
 * abstract method maps to one verb and path plus its @Path, @Query or @Body parts. Several of them
 * share a path and differ only in name or in the type the reply is read into. Default methods hold
 * no state: each fills in fixed values or builds a body, often through the static json helper,
 * then delegates to an abstract method. Overloads with one name can point at different paths, so
 * the argument types decide which endpoint is hit.
 */
package com.dallavan.pool.api;

import com.dallavan.pool.model.AppUpdateInfo;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.PageData;
import com.dallavan.pool.model.cloudmining.ProfitItem;
import com.dallavan.pool.model.cloudmining.refer.Refer;
import com.dallavan.pool.model.cloudmining.refer.RewardRecordItem;
import com.dallavan.pool.model.cloudmining.trade.DealDetail;
import com.dallavan.pool.model.SelectedCoinBody;
import com.dallavan.pool.model.SelectedCoinData;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.model.VerifyCodeSequence;
import com.dallavan.pool.model.WithdrawAddressInfo;
import com.dallavan.pool.model.WithdrawAddressReqBody;
import com.dallavan.pool.model.WithdrawInfo;
import com.dallavan.pool.model.account.GetGoogleAuthKeyData;
import com.dallavan.pool.model.account.ResetLoginPwdGetCaptchaData;
import com.dallavan.pool.model.account.UpdatePhoneData;
import com.dallavan.pool.model.account.UpdateSignVerifyStatusData;
import com.dallavan.pool.model.accountmanage.AccountVisibleBody;
import com.dallavan.pool.model.accountmanage.DelegateAccountItem;
import com.dallavan.pool.model.accountmanage.ModifyProfitCoinData;
import com.dallavan.pool.model.accountmanage.NoticeSettingData;
import com.dallavan.pool.model.minergroup.AddMiners2GroupBody;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.account.ResetLoginPwdBody;
import com.dallavan.pool.model.account.TwoFAVerifyBody;
import com.dallavan.pool.model.account.notification.AccountNotificationItem;
import com.dallavan.pool.model.account.register.CountryCodeData;
import com.dallavan.pool.model.account.register.EmailBody;
import com.dallavan.pool.model.account.register.ToGetTokenData;
import com.dallavan.pool.model.account.register.VerifyCodeData;
import com.dallavan.pool.model.accountmanage.CreateAccountData;
import com.dallavan.pool.model.accountmanage.ProfitCoinData;
import com.dallavan.pool.model.accountmanage.SmartMiningDailyProfitBean;
import com.dallavan.pool.model.accountmanage.SmartMiningDailyProfitDetailBean;
import com.dallavan.pool.model.accountmanage.notice.ArithNoticeData;
import com.dallavan.pool.model.announcement.AnnouncementWindow;
import com.dallavan.pool.model.bean.AnnouncementListBean;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.LanguageUtil;
import com.dallavan.pool.model.bean.BalanceHistoryBean;
import com.dallavan.pool.model.bean.ChangeUserBean;
import com.dallavan.pool.model.bean.DepositAddressBean;
import com.dallavan.pool.model.bean.DepositDetailBean;
import com.dallavan.pool.model.bean.EarningsOverviewBean;
import com.dallavan.pool.model.bean.MinerManagerGroupBean;
import com.dallavan.pool.model.bean.NormalEarningsBean;
import com.dallavan.pool.model.bean.PoolBean;
import com.dallavan.pool.model.bean.PoolDetailBean;
import com.dallavan.pool.model.bean.PoolPricingBean;
import com.dallavan.pool.model.bean.RecordsBean;
import com.dallavan.pool.model.bean.SmartMiningHashrateChartBean;
import com.dallavan.pool.model.bean.UserPoolBean;
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean;
import com.dallavan.pool.model.bean.WalletBalanceBean;
import com.dallavan.pool.model.bean.WithdrawDetailBean;
import com.dallavan.pool.model.coupon.CouponItem;
import com.dallavan.pool.model.coupon.ReduceItem;
import com.dallavan.pool.model.email.GetEmailCodeBody;
import com.dallavan.pool.model.email.UpdateEmailBody;
import com.dallavan.pool.model.email.VerifyEmailCodeBody;
import com.dallavan.pool.modules.wallet.exchange.model.ExchangeHistoryItem;
import com.dallavan.pool.model.exchange.ExchangeMarketItem;
import com.dallavan.pool.model.exchange.ExchangeSettingItem;
import com.dallavan.pool.model.geetest.GeetestData;
import com.dallavan.pool.model.home.HomeBanner;
import com.dallavan.pool.model.httpbody.ChangeUserBody;
import com.dallavan.pool.model.httpbody.SignOutBodyInfo;
import com.dallavan.pool.model.lever.LeverMarketItem;
import com.dallavan.pool.model.lever.bill.BillItem;
import com.dallavan.pool.model.lever.bill.Business;
import com.dallavan.pool.model.lever.order.HistoryItem;
import com.dallavan.pool.model.lever.order.LeverOrderItem;
import com.dallavan.pool.model.login.LoginVerifyBody;
import com.dallavan.pool.model.login.SignVerifyStatusBody;
import com.dallavan.pool.model.minergroup.MinerData;
import com.dallavan.pool.model.observer.AddObserverBody;
import com.dallavan.pool.model.observer.AddObserverFavouritesBody;
import com.dallavan.pool.model.observer.ObserverAuthorityBody;
import com.dallavan.pool.model.observer.ObserverBean;
import com.dallavan.pool.model.observer.ObserverFavouritesBean;
import com.dallavan.pool.model.observer.ObserverItem;
import com.dallavan.pool.model.phone.GetPhoneCaptchaBody;
import com.dallavan.pool.model.phone.UpdatePhoneBody;
import com.dallavan.pool.model.profitcalculator.CalculatorInfo;
import com.dallavan.pool.model.pwd.UpdatePayPwdStatusBody;
import com.dallavan.pool.model.pwd.UpdatePwdBody;
import com.dallavan.pool.model.pwd.Verify4UpdatePwdBody;
import com.dallavan.pool.model.register.SetAccountBody;
import com.dallavan.pool.model.register.SignUpBody;
import com.dallavan.pool.model.register.SignUpVerifyBody;
import com.dallavan.pool.model.system.SystemData;
import com.dallavan.pool.model.wallet.AssetRecordDetail;
import com.dallavan.pool.model.wallet.AutoWithdrawBody;
import com.dallavan.pool.model.wallet.BalanceDetailBean;
import com.dallavan.pool.model.wallet.BalanceTotalLegal;
import com.dallavan.pool.model.wallet.MinimalPaymentBody;
import com.dallavan.pool.model.withdraw.AddressInfo;
import com.dallavan.pool.model.withdraw.BalanceInfo;
import com.dallavan.pool.model.withdraw.WithdrawAddressBody;
import com.dallavan.pool.model.withdraw.WithdrawAddressType;
import com.dallavan.pool.model.withdraw.WithdrawBean;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The Retrofit service of the Rx screens ({@link ApiClient}, {@code HttpClient}, {@code RxHelper},
 * {@code HttpRequestManager}). Paths are those of the same operations in {@link PoolApi} and the
 * Retrofit interfaces beside it; a caller that passes the parts of a body gets a default method
 * that builds it.
 */
public interface ApiService {

    /**
     * Fetches the captcha challenge data (GeetestData) that code-sending flows need first.
     */
    @GET("/res/common/geetest")
    Observable<HttpResult<GeetestData>> getGeetestData();

    /**
     * Reads the profile of the session's account; getLoginData, userInfo and verifyLogin send the
     * same GET and read the same LoginData.
     */
    @GET("/res/account/origin/user")
    Observable<HttpResult<LoginData>> getUserInfo();

    @GET("/res/wallet/balance/total")
    Observable<HttpResult<BalanceTotalLegal>> getBalanceTotalLegal();

    /**
     * coins goes out as a single query value; Retrofit omits a null query, so the request then
     * carries no coins parameter.
     */
    @GET("/res/wallet/balance")
    Observable<HttpResult<List<BalanceInfo>>> balancesInfo(@Query("coins") String coins);

    @GET("/res/common/country/code")
    Observable<HttpResult<CountryCodeData>> getCountryCodes();

    /**
     * coin fills the path segment, so "btc" gives /res/pool/btc/worker/group; getWorkerGroups hits
     * the same path and reads an ArrayList.
     */
    @GET("/res/pool/{coin}/worker/group")
    Observable<HttpResult<List<MinerManagerGroupBean>>> getMinerGroups(@Path("coin") String coin);

    /**
     * business picks the settings path, so this one method reads any /res/setting/<business> list
     * as raw JSON objects.
     */
    @GET("/res/setting/{business}")
    Observable<HttpResult<List<JsonObject>>> getObservers(@Path("business") String business);

    /**
     * Paged history of one wallet business; limit and page are ints and always sent, while a null
     * coin is left out.
     */
    @GET("/res/wallet/{business}/history")
    Observable<HttpResult<RecordsBean>> getRecords(@Path("business") String business, @Query("coin") String coin,
                                                   @Query("limit") int limit, @Query("page") int page);

    /**
     * The withdrawal id is part of the path, not a query.
     */
    @DELETE("/res/wallet/withdraw/{withdraw_id}")
    Observable<HttpResult<Object>> cancelWithdraw(@Path("withdraw_id") String withdrawId);

    /**
     * Unlike cancelWithdraw, the order id travels as a query parameter.
     */
    @DELETE("/res/leverage/position/order")
    Observable<HttpResult<JsonObject>> cancelLeverOrder(@Query("order_id") String orderId);

    /**
     * Same POST as signInVerify, which the login-captcha default methods call.
     */
    @POST("/res/account/signin/verify")
    Observable<HttpResult<LoginData>> loginVerify(@Body LoginVerifyBody body);

    /**
     * Same POST as createAccount(SignUpBody).
     */
    @POST("/res/account/signup")
    Observable<HttpResult<LoginData>> signUp(@Body SignUpBody body);

    /** Accepts one user agreement ({"agreement": "leverage"}); PoolApi's agreementStatus reads them. */
    @POST("/res/setting/agreement")
    Observable<HttpResult<JsonObject>> postAgreement(@Body JsonObject body);

    /**
     * Same PUT as setSignVerifyStatus and, with a JSON body, updateSigninVerify; only the declared
     * body and reply types differ.
     */
    @PUT("/res/setting/signin/verify/status")
    Observable<HttpResult<Object>> updateSignVerifyStatus(@Body SignVerifyStatusBody body);

    /**
     * The caller builds the JSON body; json(...) below can produce it.
     */
    @POST("/res/setting/coupon")
    Observable<HttpResult<Object>> useCoupon(@Body JsonObject json);

    // Accounts

    @GET("/res/account/user")
    Observable<HttpResult<List<Map<String, String>>>> getAccounts();

    /**
     * getAccountCoins sends the identical GET.
     */
    @GET("/res/setting/coin")
    Observable<HttpResult<List<String>>> getCoins(@Query("account_type") String accountType);

    @GET("/res/setting/coin")
    Observable<HttpResult<List<String>>> getAccountCoins(@Query("account_type") String accountType);

    /**
     * Writes the account's coin list; the caller supplies the whole body.
     */
    @POST("/res/setting/coin")
    Observable<HttpResult<Object>> updateAccountCoins(@Body JsonObject body);

    /**
     * getSubAccounts sends the identical paged GET. The one-argument getAccountList overload sends
     * visible instead and reads a bare list.
     */
    @GET("/res/account/user")
    Observable<HttpResult<PageData<Map<String, Object>>>> getAccountList(@Query("with_hash_info") boolean withHashInfo,
                                                                       @Query("page") int page, @Query("limit") int limit);

    @GET("/res/account/user")
    Observable<HttpResult<PageData<Map<String, Object>>>> getSubAccounts(@Query("with_hash_info") boolean withHashInfo,
                                                                       @Query("page") int page, @Query("limit") int limit);

    /**
     * Same path without paging, read as a list of ChangeUserBean.
     */
    @GET("/res/account/user")
    Observable<HttpResult<List<ChangeUserBean>>> getSubAccountList(@Query("with_hash_info") boolean withHashInfo);

    /**
     * Every account switch declared here ends in this PUT: switchAccount, switchSubAccount,
     * putChangeUser and putChangeDelegateUser each wrap the id in a ChangeUserBody.
     */
    @PUT("/res/account/user")
    Observable<HttpResult<ChangeUserBean>> changeUser(@Body ChangeUserBody body);

    /**
     * Wraps the id and calls changeUser; switchSubAccount and putChangeUser below do exactly the
     * same.
     */
    default Observable<HttpResult<ChangeUserBean>> switchAccount(String userId) {
        return changeUser(new ChangeUserBody(userId));
    }

    default Observable<HttpResult<ChangeUserBean>> switchSubAccount(String userId) {
        return changeUser(new ChangeUserBody(userId));
    }

    default Observable<HttpResult<ChangeUserBean>> putChangeUser(String userId) {
        return changeUser(new ChangeUserBody(userId));
    }

    /**
     * Creates a sub-account under the signed-in user.
     */
    @POST("/res/account/user/manage")
    Observable<HttpResult<CreateAccountData>> createSubAccount(@Body SetAccountBody body);

    /**
     * Passes null as SetAccountBody's second argument. The createAccount(SignUpBody) overload is a
     * different endpoint, the sign-up POST.
     */
    default Observable<HttpResult<CreateAccountData>> createAccount(String accountName) {
        return createSubAccount(new SetAccountBody(accountName, null));
    }

    /**
     * PUTs a SetAccountBody to the profile path that getUserInfo reads.
     */
    @PUT("/res/account/origin/user")
    Observable<HttpResult<Object>> setAccount(@Body SetAccountBody body);

    @GET("/res/account/origin/user")
    Observable<HttpResult<LoginData>> getLoginData();

    @GET("/res/account/origin/user")
    Observable<HttpResult<LoginData>> userInfo();

    @GET("/res/account/origin/user")
    Observable<HttpResult<LoginData>> verifyLogin();

    /**
     * The caller fills the SignOutBodyInfo.
     */
    @POST("/res/account/sign/out")
    Observable<HttpResult<Object>> signOut(@Body SignOutBodyInfo body);

    /**
     * Posts with no body; syncLanguage sends the identical request.
     */
    @POST("/res/account/language/update")
    Observable<HttpResult<JsonObject>> updateLanguage();

    @POST("/res/account/language/update")
    Observable<HttpResult<JsonObject>> syncLanguage();

    /**
     * getSystemInfo sends the identical GET.
     */
    @GET("/res/common/system")
    Observable<HttpResult<SystemData>> getSystemData();

    @GET("/res/common/system")
    Observable<HttpResult<SystemData>> getSystemInfo();

    /**
     * getAppUpdateInfo sends the identical GET.
     */
    @GET("/res/common/version")
    Observable<HttpResult<AppUpdateInfo>> getAppUpdate();

    @GET("/res/common/version")
    Observable<HttpResult<AppUpdateInfo>> getAppUpdateInfo();

    /**
     * lang fills the path and platform goes as a query; a null platform is omitted.
     */
    @GET("/res/common/banner/{lang}")
    Observable<HttpResult<List<HomeBanner>>> getBanners(@Path("lang") String lang, @Query("platform") String platform);

    /**
     * The platform query is fixed inside the path string, so every call sends platform=app and
     * only lang varies.
     */
    @GET("/res/announcement/popup_window/{lang}?platform=app")
    Observable<HttpResult<AnnouncementWindow>> getAnnouncementWindow(@Path("lang") String lang);

    /**
     * Paged announcements in the given language.
     */
    @GET("/res/announcement/list/{lang}")
    Observable<HttpResult<AnnouncementListBean>> getAnnouncementList(@Path("lang") String lang, @Query("page") int page,
            @Query("limit") int limit);

    /** In the app's language, as the announcement screens ask for it. */
    default Observable<HttpResult<AnnouncementListBean>> getAnnouncementList(int page, int limit) {
        // The language is read from the application context when the Observable is built, so a
        // later language change only affects requests built after it.
        return getAnnouncementList(LanguageUtil.getLanguage4Api(AppContext.getContext()), page, limit);
    }

    // Security: sign-in verification, 2FA, codes

    @PUT("/res/setting/signin/verify/status")
    Observable<HttpResult<Object>> setSignVerifyStatus(@Body SignVerifyStatusBody body);

    /**
     * verifyTwoFa sends the identical POST; verify2FA(JsonObject) posts to the same path but reads
     * ToGetTokenData.
     */
    @POST("/res/setting/2fa/verify")
    Observable<HttpResult<TokenData>> twoFAVerify(@Body TwoFAVerifyBody body);

    @POST("/res/setting/2fa/verify")
    Observable<HttpResult<TokenData>> verifyTwoFa(@Body TwoFAVerifyBody body);

    /**
     * getSmsCode, sendSmsCode, sendVerifyCode and sendPhoneVerifyCode all send this GET with a
     * business query and differ only in name.
     */
    @GET("/res/common/sms/code")
    Observable<HttpResult<Object>> getSmsCode(@Query("business") String business);

    @GET("/res/common/sms/code")
    Observable<HttpResult<Object>> sendSmsCode(@Query("business") String business);

    @GET("/res/common/sms/code")
    Observable<HttpResult<Object>> sendVerifyCode(@Query("business") String business);

    @GET("/res/common/sms/code")
    Observable<HttpResult<Object>> sendPhoneVerifyCode(@Query("business") String business);

    /**
     * Same GET, but the reply is read as ToGetTokenData.
     */
    @GET("/res/common/sms/code")
    Observable<HttpResult<ToGetTokenData>> sendSmsCaptcha(@Query("business") String business);

    /**
     * Email counterpart of the sms code request, keyed by business.
     */
    @GET("/res/common/email/code")
    Observable<HttpResult<Object>> sendEmailCode(@Query("business") String business);

    /**
     * Sign-in sms code, keyed by a token instead of a business; sendLoginCaptcha is the same GET
     * read as VerifyCodeSequence.
     */
    @GET("/res/account/signin/sms")
    Observable<HttpResult<Object>> sendLoginVerifyCode(@Query("token") String token);

    @GET("/res/account/signin/sms")
    Observable<HttpResult<VerifyCodeSequence>> sendLoginCaptcha(@Query("token") String token);

    // Email, phone, Google authenticator

    @POST("/res/setting/email/captcha")
    Observable<HttpResult<Object>> getEmailCode(@Body GetEmailCodeBody body);

    /**
     * The caller fills the UpdateEmailBody.
     */
    @POST("/res/setting/email")
    Observable<HttpResult<Object>> updateEmail(@Body UpdateEmailBody body);

    /**
     * The reply carries a TokenData for the next step.
     */
    @POST("/res/setting/email/verify")
    Observable<HttpResult<TokenData>> verifyEmailCode(@Body VerifyEmailCodeBody body);

    /**
     * sendPhoneCaptcha and requestMobileToken post to the same path; requestMobileToken reads
     * ToGetTokenData.
     */
    @POST("/res/setting/mobile/captcha")
    Observable<HttpResult<TokenData>> getPhoneCaptcha(@Body GetPhoneCaptchaBody body);

    @POST("/res/setting/mobile/captcha")
    Observable<HttpResult<TokenData>> sendPhoneCaptcha(@Body GetPhoneCaptchaBody body);

    /**
     * The typed-body form; the JsonObject overload of updatePhone posts to the same path and reads
     * UpdatePhoneData.
     */
    @POST("/res/setting/mobile")
    Observable<HttpResult<Object>> updatePhone(@Body UpdatePhoneBody body);

    /**
     * Both business and token go as query values; a null one is omitted.
     */
    @GET("/res/setting/google/auth")
    Observable<HttpResult<GetGoogleAuthKeyData>> getGoogleAuthKey(@Query("business") String business,
                                                                  @Query("token") String token);

    // Passwords

    @POST("/res/setting/password/payment")
    Observable<HttpResult<Object>> setPayPwd(@Body UpdatePwdBody body);

    /**
     * Same PUT as updatePayPassword, which sends a JSON body instead.
     */
    @PUT("/res/setting/password/payment")
    Observable<HttpResult<Object>> changePayPwd(@Body UpdatePwdBody body);

    /**
     * The caller fills the UpdatePayPwdStatusBody.
     */
    @PUT("/res/setting/password/payment/status")
    Observable<HttpResult<Object>> updatePayPwdStatus(@Body UpdatePayPwdStatusBody body);

    /**
     * Verifies before a payment-password change; the reply carries a TokenData.
     */
    @POST("/res/setting/password/payment/verify")
    Observable<HttpResult<TokenData>> verifyUpdatePayPwd(@Body Verify4UpdatePwdBody body);

    /**
     * Sign-in password counterpart of verifyUpdatePayPwd.
     */
    @POST("/res/setting/password/signin/verify")
    Observable<HttpResult<TokenData>> verifyUpdateLoginPwd(@Body Verify4UpdatePwdBody body);

    /**
     * The caller fills the ResetLoginPwdBody.
     */
    @POST("/res/setting/password/reset")
    Observable<HttpResult<Object>> resetLoginPwd(@Body ResetLoginPwdBody body);

    // Older account screens (account/<sub>/): sign-in and sign-up codes, 2FA, passwords, the
    // account lists and delegates, notices and profit coins. The forms with plain values build the
    // request body (json) for the endpoint under them.
    static JsonObject json(Object... keysAndValues) {
        // Builds a flat JSON object from alternating keys and values, e.g. json("token", "t",
        // "verify_type", "sms_code") gives {"token":"t","verify_type":"sms_code"}.
        JsonObject body = new JsonObject();
        // Reads pairs; with an odd count the last key has no value and is skipped, so ("a", 1,
        // "b") gives {"a":1}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            // Booleans and numbers keep their JSON type, so an int status goes out as 1 and not
            // "1".
            if (value instanceof Boolean) {
                // Every even-indexed argument must be a String, or the cast throws
                // ClassCastException while the body is built.
                body.addProperty((String) keysAndValues[i], (Boolean) value);
            } else if (value instanceof Number) {
                body.addProperty((String) keysAndValues[i], (Number) value);
            } else {
                // Any other value goes out as its toString() text; a null value still adds the
                // key, with Gson storing it as JsonNull.
                body.addProperty((String) keysAndValues[i], value == null ? null : value.toString());
            }
        }
        return body;
    }

    /**
     * account_type separates the lists: AccountPresenter asks for "main" and
     * getDelegateAccountRows for "delegate".
     */
    @GET("/res/account/user")
    Observable<HttpResult<List<JsonObject>>> getAccountRows(@Query("account_type") String accountType, @Query("page") int page);

    /**
     * Fixes the account type to "delegate" for the given page.
     */
    default Observable<HttpResult<List<JsonObject>>> getDelegateAccountRows(int page) {
        return getAccountRows("delegate", page);
    }

    /**
     * Overload of the paged getAccountList: filters by visible and reads a bare list of JSON rows.
     */
    @GET("/res/account/user")
    Observable<HttpResult<List<JsonObject>>> getAccountList(@Query("visible") boolean visible);

    /**
     * Delegated accounts are switched with the same ChangeUserBody and PUT as the user's own
     * accounts.
     */
    default Observable<HttpResult<ChangeUserBean>> putChangeDelegateUser(String userId) {
        return changeUser(new ChangeUserBody(userId));
    }

    /**
     * The reply is read into the same AccountVisibleBody type as the request.
     */
    @PUT("/res/account/user/manage")
    Observable<HttpResult<AccountVisibleBody>> updateAccountVisible(@Body AccountVisibleBody body);

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case; "1", "yes" or null all
     * give false.
     */
    default Observable<HttpResult<AccountVisibleBody>> setAccountVisible(String accountId, String visible) {
        return updateAccountVisible(new AccountVisibleBody(accountId, Boolean.parseBoolean(visible)));
    }

    /**
     * Same POST as loginVerify.
     */
    @POST("/res/account/signin/verify")
    Observable<HttpResult<LoginData>> signInVerify(@Body LoginVerifyBody body);

    /**
     * Passes null as LoginVerifyBody's first argument and forwards verifyType unchanged.
     */
    default Observable<HttpResult<LoginData>> verifyLoginCaptcha(String token, String captcha, String verifyType) {
        return signInVerify(new LoginVerifyBody(null, captcha, verifyType, token));
    }

    /**
     * Same as verifyLoginCaptcha with the verify type fixed to "email_code".
     */
    default Observable<HttpResult<LoginData>> verifyEmailCaptchaLogin(String captcha, String token) {
        return signInVerify(new LoginVerifyBody(null, captcha, "email_code", token));
    }

    /**
     * Email counterpart of sendLoginVerifyCode, keyed by the token.
     */
    @GET("/res/account/signin/email")
    Observable<HttpResult<ToGetTokenData>> sendVerifyEmailCaptcha(@Query("token") String token);

    /**
     * Sign-up POST, the same as signUp; the String overload of createAccount creates a sub-account
     * instead.
     */
    @POST("/res/account/signup")
    Observable<HttpResult<LoginData>> createAccount(@Body SignUpBody body);

    /**
     * Passes null as SignUpBody's third argument; createAccountByPhone builds exactly the same
     * body.
     */
    default Observable<HttpResult<LoginData>> createAccountByEmail(String account, String password, String token) {
        return createAccount(new SignUpBody(account, password, null, token));
    }

    default Observable<HttpResult<LoginData>> createAccountByPhone(String account, String password, String token) {
        return createAccount(new SignUpBody(account, password, null, token));
    }

    /**
     * Both the sms and the email form post here and differ only in verify_type.
     */
    @POST("/res/account/signup/captcha")
    Observable<HttpResult<ToGetTokenData>> sendSignUpCaptcha(@Body JsonObject body);

    /**
     * Sends {"token": token, "verify_type": "sms_code"}.
     */
    default Observable<HttpResult<ToGetTokenData>> sendRegisterSmsCaptcha(String token) {
        return sendSignUpCaptcha(json("token", token, "verify_type", "sms_code"));
    }

    /**
     * Sends {"token": token, "verify_type": "email_code"}.
     */
    default Observable<HttpResult<ToGetTokenData>> sendRegisterEmailCaptcha(String token) {
        return sendSignUpCaptcha(json("token", token, "verify_type", "email_code"));
    }

    /**
     * Adds the three captcha values as queries to the email request; resendEmailCode and
     * sendRegisterEmailCode send the same PUT without them.
     */
    @PUT("/res/account/signup/captcha")
    Observable<HttpResult<VerifyCodeData>> sendRegisterEmailCodeWithCaptcha(@Query("geetest_challenge") String challenge,
                                                                           @Query("geetest_validate") String validate,
                                                                           @Query("geetest_seccode") String seccode,
                                                                           @Body EmailBody body);

    /**
     * The sms and email forms differ only in verify_type.
     */
    @POST("/res/account/signup/verify")
    Observable<HttpResult<ToGetTokenData>> verifySignUpCaptcha(@Body JsonObject body);

    /**
     * Sends {"verify_code": captcha, "verify_type": "sms_code", "token": token}.
     */
    default Observable<HttpResult<ToGetTokenData>> verifyRegisterSmsCaptcha(String captcha, String token) {
        return verifySignUpCaptcha(json("verify_code", captcha, "verify_type", "sms_code", "token", token));
    }

    default Observable<HttpResult<ToGetTokenData>> verifyRegisterEmailCaptcha(String captcha, String token) {
        return verifySignUpCaptcha(json("verify_code", captcha, "verify_type", "email_code", "token", token));
    }

    /**
     * Same path as twoFAVerify, but the reply is read as ToGetTokenData.
     */
    @POST("/res/setting/2fa/verify")
    Observable<HttpResult<ToGetTokenData>> verify2FA(@Body JsonObject body);

    /**
     * All three values are strings in the body under business, verify_code and verify_type.
     */
    default Observable<HttpResult<ToGetTokenData>> verify2FA(String business, String verifyCode, String verifyType) {
        return verify2FA(json("business", business, "verify_code", verifyCode, "verify_type", verifyType));
    }

    /**
     * Same sms path as getSmsCode but with a token query and no business; getToken sends the
     * identical GET.
     */
    @GET("/res/common/sms/code")
    Observable<HttpResult<ToGetTokenData>> getVerifyToken(@Query("token") String token);

    @GET("/res/common/sms/code")
    Observable<HttpResult<ToGetTokenData>> getToken(@Query("token") String token);

    @PUT("/res/setting/signin/verify/status")
    Observable<HttpResult<UpdateSignVerifyStatusData>> updateSigninVerify(@Body JsonObject body);

    /**
     * The flag goes out as a JSON boolean, e.g. {"is_signin_verify": true, "token": token}.
     */
    default Observable<HttpResult<UpdateSignVerifyStatusData>> updateSigninVerify(boolean isSigninVerify, String token) {
        return updateSigninVerify(json("is_signin_verify", isSigninVerify, "token", token));
    }

    @POST("/res/setting/mobile/captcha")
    Observable<HttpResult<ToGetTokenData>> requestMobileToken(@Body JsonObject body);

    /**
     * Same path as getPhoneCaptcha, built from four strings; null values are added as JSON nulls.
     */
    default Observable<HttpResult<ToGetTokenData>> requestMobileToken(String business, String countryCode, String mobile, String token) {
        return requestMobileToken(json("business", business, "country_code", countryCode, "mobile", mobile, "token", token));
    }

    @POST("/res/setting/mobile")
    Observable<HttpResult<UpdatePhoneData>> updatePhone(@Body JsonObject body);

    /**
     * Sends {"verify_code": verifyCode, "token": token}.
     */
    default Observable<HttpResult<UpdatePhoneData>> updatePhone(String verifyCode, String token) {
        return updatePhone(json("verify_code", verifyCode, "token", token));
    }

    /**
     * Same path as getEmailCode, read as ToGetTokenData.
     */
    @POST("/res/setting/email/captcha")
    Observable<HttpResult<ToGetTokenData>> getEmailOperateToken(@Body JsonObject body);

    default Observable<HttpResult<ToGetTokenData>> getEmailOperateToken(String business, String email, String token) {
        return getEmailOperateToken(json("business", business, "email", email, "token", token));
    }

    @POST("/res/setting/google/auth")
    Observable<HttpResult<Object>> bindGoogleAuth(@Body JsonObject body);

    /**
     * updateGoogleAuth below builds the identical body and request.
     */
    default Observable<HttpResult<Object>> bindGoogleAuth(String verifyCode, String token) {
        return bindGoogleAuth(json("verify_code", verifyCode, "token", token));
    }

    default Observable<HttpResult<Object>> updateGoogleAuth(String verifyCode, String token) {
        return bindGoogleAuth(json("verify_code", verifyCode, "token", token));
    }

    /**
     * Reset-password code request; verifyResetLoginPwdCaptcha is the step after it.
     */
    @POST("/res/setting/password/reset/captcha")
    Observable<HttpResult<ResetLoginPwdGetCaptchaData>> getResetLoginPwdCaptcha(@Body JsonObject body);

    default Observable<HttpResult<ResetLoginPwdGetCaptchaData>> getResetLoginPwdCaptcha(String business, String token) {
        return getResetLoginPwdCaptcha(json("business", business, "token", token));
    }

    @POST("/res/setting/password/reset/verify")
    Observable<HttpResult<ToGetTokenData>> verifyResetLoginPwdCaptcha(@Body JsonObject body);

    /**
     * Parameter order (verifyCode, business, token) is the same as the order of the keys written.
     */
    default Observable<HttpResult<ToGetTokenData>> verifyResetLoginPwdCaptcha(String verifyCode, String business, String token) {
        return verifyResetLoginPwdCaptcha(json("verify_code", verifyCode, "business", business, "token", token));
    }

    /**
     * Changes the sign-in password given the old one and a token.
     */
    @PUT("/res/setting/password/signin")
    Observable<HttpResult<Object>> updatePassword(@Body JsonObject body);

    /**
     * Sends {"password": password, "old_password": oldPassword, "token": token}.
     */
    default Observable<HttpResult<Object>> updatePassword(String password, String oldPassword, String token) {
        return updatePassword(json("password", password, "old_password", oldPassword, "token", token));
    }

    /**
     * Same PUT as changePayPwd, with a JSON body.
     */
    @PUT("/res/setting/password/payment")
    Observable<HttpResult<Object>> updatePayPassword(@Body JsonObject body);

    default Observable<HttpResult<Object>> updatePayPassword(String password, String oldPassword, String token) {
        return updatePayPassword(json("password", password, "old_password", oldPassword, "token", token));
    }

    /**
     * Goes through the typed POST, not the JSON helper, and passes token before password to
     * UpdatePwdBody, the reverse of this method's own order.
     */
    default Observable<HttpResult<Object>> setPayPassword(String password, String token) {
        return setPayPwd(new UpdatePwdBody(token, password));
    }

    /**
     * user_id picks whose notice settings are read; a null id is omitted.
     */
    @GET("/res/setting/notice")
    Observable<HttpResult<NoticeSettingData>> getNoticeSetting(@Query("user_id") String userId);

    @POST("/res/setting/notice")
    Observable<HttpResult<Object>> updateNoticeSetting(@Body JsonObject body);

    /**
     * float_rate and is_on stay JSON strings because they arrive as Strings, unlike the int status
     * of updateArithNoticeStatus.
     */
    default Observable<HttpResult<Object>> updateNoticeSetting(String floatRate, String isOn, String userId) {
        return updateNoticeSetting(json("float_rate", floatRate, "is_on", isOn, "user_id", userId));
    }

    @POST("/res/setting/notice/receiver")
    Observable<HttpResult<Object>> addNoticeAccount(@Body JsonObject body);

    /**
     * Sends type, account and user_id; deleteNoticeAccount removes an entry with the same three
     * values as queries.
     */
    default Observable<HttpResult<Object>> addNoticeAccount(String type, String account, String userId) {
        return addNoticeAccount(json("type", type, "account", account, "user_id", userId));
    }

    @DELETE("/res/setting/notice/receiver")
    Observable<HttpResult<Object>> deleteNoticeAccount(@Query("type") String type, @Query("account") String account,
                                                       @Query("user_id") String userId);

    /**
     * The rows that DelegateAccountAdapter shows.
     */
    @GET("/res/setting/delegate")
    Observable<HttpResult<List<DelegateAccountItem>>> getDelegateAccounts(@Query("user_id") String userId);

    /**
     * addAuth and addDelegateAuthorization both post here.
     */
    @POST("/res/setting/delegate")
    Observable<HttpResult<Object>> addDelegate(@Body JsonObject body);

    /**
     * Sends a remark next to the account and verify fields.
     */
    default Observable<HttpResult<Object>> addAuth(String account, String remark, String userId, String verifyCode, String verifyType) {
        return addDelegate(json("account", account, "remark", remark, "user_id", userId, "verify_code", verifyCode, "verify_type", verifyType));
    }

    /**
     * Same POST as addAuth but with a password key in place of remark.
     */
    default Observable<HttpResult<Object>> addDelegateAuthorization(String account, String password, String userId, String verifyCode,
                                                                    String verifyType) {
        return addDelegate(json("account", account, "password", password, "user_id", userId, "verify_code", verifyCode, "verify_type", verifyType));
    }

    /**
     * target_user_id names the delegate to remove and user_id the owner.
     */
    @DELETE("/res/setting/delegate")
    Observable<HttpResult<Object>> deleteDelegateAccount(@Query("target_user_id") String targetUserId, @Query("user_id") String userId);

    @PUT("/res/setting/profit/coin")
    Observable<HttpResult<ProfitCoinData>> changeProfitCoin(@Body JsonObject body);

    /**
     * Sends coin, pool and user_id.
     */
    default Observable<HttpResult<ProfitCoinData>> changeProfitCoin(String coin, String pool, String userId) {
        return changeProfitCoin(json("coin", coin, "pool", pool, "user_id", userId));
    }

    /**
     * Same PUT as changeProfitCoin, read as ModifyProfitCoinData.
     */
    @PUT("/res/setting/profit/coin")
    Observable<HttpResult<ModifyProfitCoinData>> modifyProfitCoin(@Body JsonObject body);

    /**
     * Sends algorithm and mode keys in place of pool.
     */
    default Observable<HttpResult<ModifyProfitCoinData>> modifyProfitCoin(String coin, String algorithm, String userId, String mode) {
        return modifyProfitCoin(json("coin", coin, "algorithm", algorithm, "user_id", userId, "mode", mode));
    }

    /**
     * Reads a map from string keys to lists of hashrate unit strings.
     */
    @GET("/res/setting/hashremind/unit")
    Observable<HttpResult<Map<String, List<String>>>> getPoolMap();

    @POST("/res/setting/hashremind/status")
    Observable<HttpResult<Object>> updateArithNoticeStatus(@Body JsonObject body);

    /**
     * status is an int and goes out as a JSON number.
     */
    default Observable<HttpResult<Object>> updateArithNoticeStatus(String coin, String business, int status) {
        return updateArithNoticeStatus(json("coin", coin, "business", business, "status", status));
    }

    @POST("/res/setting/hashremind")
    Observable<HttpResult<Object>> updateArithNoticeSetting(@Body JsonObject body);

    /**
     * The parameters map to keys by position: floatValue becomes hashrate_float and workerNumValue
     * low_workernum; all five are sent as strings.
     */
    default Observable<HttpResult<Object>> updateArithNoticeSetting(String coin, String lowHashUnit, String lowHashValue, String floatValue,
                                                                    String workerNumValue) {
        return updateArithNoticeSetting(json("coin", coin, "low_hash_unit", lowHashUnit, "low_hash_value", lowHashValue,
                "hashrate_float", floatValue, "low_workernum", workerNumValue));
    }

    /**
     * The caller fills the AddMiners2GroupBody.
     */
    @PUT("/res/pool/worker")
    Observable<HttpResult<Object>> moveWorkersToGroup(@Body AddMiners2GroupBody body);

    // Sign-up

    @POST("/res/account/signup/verify")
    Observable<HttpResult<Object>> verifySignUp(@Body SignUpVerifyBody body);

    /**
     * Same PUT as sendRegisterEmailCode and, with captcha queries,
     * sendRegisterEmailCodeWithCaptcha.
     */
    @PUT("/res/account/signup/captcha")
    Observable<HttpResult<VerifyCodeData>> resendEmailCode(@Body EmailBody body);

    @PUT("/res/account/signup/captcha")
    Observable<HttpResult<VerifyCodeData>> sendRegisterEmailCode(@Body EmailBody body);

    // Observers and favourites

    @GET("/res/setting/observer")
    Observable<HttpResult<List<ObserverBean>>> sharedObservers();

    /**
     * Same GET as sharedObservers, read as the ObserverItem rows of ObserverAdapter.
     */
    @GET("/res/setting/observer")
    Observable<HttpResult<List<ObserverItem>>> getObserverList();

    @POST("/res/setting/observer")
    Observable<HttpResult<ObserverBean>> addObserver(@Body AddObserverBody body);

    /**
     * This overload deletes under /res/setting/observer; the three-argument one puts business in
     * the path and sends observer_id and id.
     */
    @DELETE("/res/setting/observer")
    Observable<HttpResult<Object>> deleteObserver(@Query("observer_id") String observerId, @Query("user_id") String userId);

    @DELETE("/res/setting/{business}")
    Observable<HttpResult<Object>> deleteObserver(@Path("business") String business, @Query("observer_id") String observerId,
                                                  @Query("id") String id);

    @POST("/res/setting/observer/auth")
    Observable<HttpResult<Object>> updateObserverAuthority(@Body ObserverAuthorityBody body);

    /**
     * The reply is read as the stored favourite.
     */
    @POST("/res/setting/observer/favorites")
    Observable<HttpResult<ObserverFavouritesBean>> addObserverFavourites(@Body AddObserverFavouritesBody body);

    /**
     * The remark update sends a whole ObserverFavouritesBean.
     */
    @PUT("/res/setting/observer/favorites")
    Observable<HttpResult<Object>> updateObserverFavouritesRemark(@Body ObserverFavouritesBean body);

    /**
     * The favourite is deleted by its id query.
     */
    @DELETE("/res/setting/observer/favorites")
    Observable<HttpResult<Object>> deleteObserverFavourites(@Query("id") String id);

    /**
     * Foreign-observer links are added with a raw JSON body but updated with an
     * ObserverFavouritesBean.
     */
    @POST("/res/setting/foreign_observer/favorites")
    Observable<HttpResult<ObserverFavouritesBean>> addObserverLink(@Body JsonObject body);

    @PUT("/res/setting/foreign_observer/favorites")
    Observable<HttpResult<Object>> updateObserverLinkRemark(@Body ObserverFavouritesBean body);

    /**
     * Deleted by id, like deleteObserverFavourites.
     */
    @DELETE("/res/setting/foreign_observer/favorites")
    Observable<HttpResult<Object>> deleteObserverLink(@Query("id") String id);

    /**
     * The user to check goes in the user query.
     */
    @GET("/res/setting/share/profit/accept/user")
    Observable<HttpResult<Object>> checkAcceptUser(@Query("user") String acceptUser);

    // Wallet

    @GET("/res/wallet/balance")
    Observable<HttpResult<List<WalletBalanceBean>>> getWalletBalance(@Query("sort_by") String sortBy);

    /**
     * Same GET as getWalletBalance.
     */
    @GET("/res/wallet/balance")
    Observable<HttpResult<List<WalletBalanceBean>>> getWalletBalances(@Query("sort_by") String sortBy);

    /**
     * coin fills the path segment.
     */
    @GET("/res/wallet/balance/{coin}")
    Observable<HttpResult<BalanceDetailBean>> getBalanceDetail(@Path("coin") String coin);

    /**
     * Every query is named, so its order here has no effect on the request.
     */
    @GET("/res/wallet/balance/history")
    Observable<HttpResult<BalanceHistoryBean>> getBalanceHistory(@Query("coin") String coin, @Query("business") String business,
                                                                 @Query("limit") int limit, @Query("page") int page);

    /**
     * getDefaultCoin sends the identical GET.
     */
    @GET("/res/wallet/memory/coin")
    Observable<HttpResult<JsonObject>> getMemoryCoin(@Query("oper_type") String operType, @Query("withdraw_type") int withdrawType);

    @GET("/res/wallet/memory/coin")
    Observable<HttpResult<JsonObject>> getDefaultCoin(@Query("oper_type") String operType, @Query("withdraw_type") int withdrawType);

    /**
     * getNotice sends the identical GET.
     */
    @GET("/res/pool/notice/abnormal")
    Observable<HttpResult<JsonObject>> getWalletNotice();

    @GET("/res/pool/notice/abnormal")
    Observable<HttpResult<JsonObject>> getNotice();

    /**
     * Coin settings are read as raw JSON.
     */
    @GET("/res/common/coin_settings")
    Observable<HttpResult<JsonObject>> getCoinConfig();

    /**
     * A null coin is omitted from the query.
     */
    @GET("/res/wallet/deposit/address")
    Observable<HttpResult<DepositAddressBean>> getDepositAddress(@Query("coin") String coin);

    /**
     * Generic detail for any wallet business; the deposit and withdraw forms below read typed
     * beans.
     */
    @GET("/res/wallet/{business}/{order_id}")
    Observable<HttpResult<AssetRecordDetail>> getOrderDetail(@Path("business") String business, @Path("order_id") String orderId);

    @GET("/res/wallet/deposit/{order_id}")
    Observable<HttpResult<DepositDetailBean>> getDepositDetail(@Path("order_id") String orderId);

    @GET("/res/wallet/withdraw/{order_id}")
    Observable<HttpResult<WithdrawDetailBean>> getWithdrawDetail(@Path("order_id") String orderId);

    /**
     * The caller fills the WithdrawInfo.
     */
    @POST("/res/wallet/withdraw")
    Observable<HttpResult<WithdrawBean>> postWithdraw(@Body WithdrawInfo body);

    /**
     * getAllAddresses sends the identical GET.
     */
    @GET("/res/wallet/withdraw/address")
    Observable<HttpResult<List<AddressInfo>>> getAddressList();

    @GET("/res/wallet/withdraw/address")
    Observable<HttpResult<List<AddressInfo>>> getAllAddresses();

    /**
     * A PUT to the address path turns auto-withdraw on or off via AutoWithdrawBody.
     */
    @PUT("/res/wallet/withdraw/address")
    Observable<HttpResult<Object>> setAutoWithdraw(@Body AutoWithdrawBody body);

    /**
     * Reads the address types for one coin.
     */
    @GET("/res/wallet/withdraw/address/type")
    Observable<HttpResult<WithdrawAddressType>> getWithdrawAddressType(@Query("coin") String coin);

    /**
     * This POST has three declarations, one per body type: WithdrawAddressInfo,
     * WithdrawAddressReqBody and WithdrawAddressBody.
     */
    @POST("/res/wallet/v1/withdraw/address")
    Observable<HttpResult<Object>> submitWithdrawAddress(@Body WithdrawAddressInfo body);

    @POST("/res/wallet/v1/withdraw/address")
    Observable<HttpResult<Object>> updateWithdrawAddress(@Body WithdrawAddressReqBody body);

    @POST("/res/wallet/v1/withdraw/address")
    Observable<HttpResult<Object>> updateWithdrawAddress(@Body WithdrawAddressBody body);

    /**
     * The JSON and MinimalPaymentBody overloads send the same PUT.
     */
    @PUT("/res/wallet/withdraw/minimal/payment")
    Observable<HttpResult<Object>> updateMinimalPayment(@Body JsonObject body);

    @PUT("/res/wallet/withdraw/minimal/payment")
    Observable<HttpResult<Object>> updateMinimalPayment(@Body MinimalPaymentBody body);

    /**
     * Lists exchange markets.
     */
    @GET("/res/wallet/exchange/market")
    Observable<HttpResult<List<ExchangeMarketItem>>> getExchangeMarkets();

    @GET("/res/wallet/exchange/setting")
    Observable<HttpResult<List<ExchangeSettingItem>>> getExchangeSettings();

    /**
     * Paged history filtered by coin and money; null filters are omitted.
     */
    @GET("/res/wallet/exchange/history")
    Observable<HttpResult<PageData<ExchangeHistoryItem>>> getExchangeHistory(@Query("coin") String coin, @Query("money") String money,
                                                                             @Query("page") int page, @Query("limit") int limit);

    /**
     * coin fills the single query.
     */
    @GET("/res/wallet/exchange/manual")
    Observable<HttpResult<JsonObject>> checkExchangeExist(@Query("coin") String coin);

    // Leverage

    @GET("/res/leverage/market")
    Observable<HttpResult<List<LeverMarketItem>>> getLeverMarkets();

    /**
     * The business types that getBills can filter by.
     */
    @GET("/res/leverage/balance/business")
    Observable<HttpResult<List<Business>>> getBillBusinesses();

    /**
     * Paged leverage bills filtered by market and business.
     */
    @GET("/res/leverage/balance/history")
    Observable<HttpResult<PageData<BillItem>>> getBills(@Query("market") String market, @Query("business") String business,
                                                        @Query("page") int page, @Query("limit") int limit);

    /**
     * Paged open positions; cancelLeverOrder cancels one by order id.
     */
    @GET("/res/leverage/position/order")
    Observable<HttpResult<PageData<LeverOrderItem>>> getLeverOrders(@Query("page") int page, @Query("limit") int limit);

    /**
     * Paged closed positions.
     */
    @GET("/res/leverage/position/history")
    Observable<HttpResult<PageData<HistoryItem>>> getLeverHistory(@Query("page") int page, @Query("limit") int limit);

    // Pool, miners, earnings

    @GET("/res/setting/coin/pool")
    Observable<HttpResult<SelectedCoinData>> getSelectedCoin();

    /**
     * The caller fills the SelectedCoinBody.
     */
    @POST("/res/setting/coin/pool")
    Observable<HttpResult<Object>> updateSelectedCoin(@Body SelectedCoinBody body);

    /**
     * Reads the pool pricing.
     */
    @GET("/res/pool/pricing")
    Observable<HttpResult<PoolPricingBean>> getPoolPricing();

    /**
     * Lists every pool's state.
     */
    @GET("/res/pool/state/new")
    Observable<HttpResult<List<PoolBean>>> getPoolList();

    /**
     * coin fills the path segment.
     */
    @GET("/res/pool/{coin}/state")
    Observable<HttpResult<PoolDetailBean>> getPoolDetail(@Path("coin") String coin);

    /**
     * The user's home data for one coin.
     */
    @GET("/res/pool/{coin}/home")
    Observable<HttpResult<UserPoolBean>> getUserPool(@Path("coin") String coin);

    /**
     * The caller passes the whole chart URL: a full URL replaces the base host, and a relative one
     * is resolved against it.
     */
    @GET
    Observable<HttpResult<UserPoolHashRateChartBean>> getHashrateChart(@Url String url);

    /**
     * interval fills the path segment.
     */
    @GET("/res/pool/quick/switch/bitcoin/user/hashrate/{interval}/chart")
    Observable<HttpResult<SmartMiningHashrateChartBean>> getSmartMiningHashrateChart(@Path("interval") String interval);

    /**
     * Dates and paging go as queries; null dates are omitted.
     */
    @GET("/res/profit/quick/switch/bitcoin/summary")
    Observable<HttpResult<SmartMiningDailyProfitBean>> getSmartMiningDailyProfit(@Query("page") int page, @Query("limit") int limit,
                                                                                 @Query("start_date") String startDate,
                                                                                 @Query("end_date") String endDate);

    /**
     * coin and record id fill both path segments.
     */
    @GET("/res/profit/quick/switch/{coin}/detail/{id}")
    Observable<HttpResult<SmartMiningDailyProfitDetailBean>> getSmartMiningDailyProfitDetail(@Path("coin") String coin,
                                                                                             @Path("id") String id);

    @GET("/res/pool/{coin}/worker/group")
    Observable<HttpResult<ArrayList<MinerManagerGroupBean>>> getWorkerGroups(@Path("coin") String coin);

    /**
     * group_id fills the path; paging and sort_by/sort_order go as queries.
     */
    @GET("/res/pool/{coin}/worker/group/{group_id}")
    Observable<HttpResult<MinerData>> getMinerList(@Path("coin") String coin, @Path("group_id") String groupId,
                                                   @Query("page") int page, @Query("limit") int limit,
                                                   @Query("sort_by") String sortBy, @Query("sort_order") String sortOrder);

    /**
     * All worker ids travel in one query value; the caller joins them.
     */
    @DELETE("/res/pool/worker")
    Observable<HttpResult<Object>> deleteWorkers(@Query("worker_ids") String workerIds);

    /**
     * Earnings summary for one coin, paged and filtered by date.
     */
    @GET("/res/profit/{coin}/summary")
    Observable<HttpResult<EarningsOverviewBean>> getEarningsOverview(@Path("coin") String coin, @Query("page") int page,
                                                                     @Query("limit") int limit, @Query("start_date") String startDate,
                                                                     @Query("end_date") String endDate);

    /**
     * mode fills the second path segment, next to the coin.
     */
    @GET("/res/profit/{coin}/{mode}")
    Observable<HttpResult<NormalEarningsBean>> getNormalEarnings(@Path("coin") String coin, @Path("mode") String mode,
                                                                 @Query("page") int page, @Query("limit") int limit,
                                                                 @Query("start_date") String startDate, @Query("end_date") String endDate);

    /**
     * getProfitCoins sends the identical GET and reads raw JSON.
     */
    @GET("/res/setting/profit/coin")
    Observable<HttpResult<ProfitCoinData>> getProfitCoin(@Query("user_id") String userId);

    @GET("/res/setting/profit/coin")
    Observable<HttpResult<JsonObject>> getProfitCoins(@Query("user_id") String userId);

    /**
     * Profit type settings for one user.
     */
    @GET("/res/setting/profit/type")
    Observable<HttpResult<JsonObject>> getProfitSettings(@Query("user_id") String userId);

    /**
     * Calculator data for one coin.
     */
    @GET("/res/tools/calculator")
    Observable<HttpResult<List<CalculatorInfo>>> getCalculatorInfo(@Query("coin") String coin);

    // Hashrate alerts and notices

    @GET("/res/setting/hashremind")
    Observable<HttpResult<List<ArithNoticeData>>> getArithNoticeSettings(@Query("coin") String coin);

    /**
     * Paged notifications about hashrate alerts.
     */
    @GET("/res/setting/account/hashremind/notice")
    Observable<HttpResult<PageData<AccountNotificationItem>>> getAccountNotifications(@Query("page") int page,
                                                                                      @Query("limit") int limit);

    /**
     * updateNotificationReceivers and updateRemindInterval post to the same path, so the body
     * alone decides what changes.
     */
    @POST("/res/setting/account/hashremind/notice")
    Observable<HttpResult<Object>> updateNotice(@Body JsonObject body);

    @POST("/res/setting/account/hashremind/notice")
    Observable<HttpResult<Object>> updateNotificationReceivers(@Body JsonObject body);

    @POST("/res/setting/account/hashremind/notice")
    Observable<HttpResult<Object>> updateRemindInterval(@Body JsonObject body);

    // Coupons

    @GET("/res/setting/coupon")
    Observable<HttpResult<List<CouponItem>>> getCoupons(@Query("status") String status);

    /**
     * Fee reductions from coupons.
     */
    @GET("/res/setting/coupon/minus_fee")
    Observable<HttpResult<List<ReduceItem>>> getReduceItems();

    /**
     * getCouponState and getCouponInUseStatus send the identical GET.
     */
    @GET("/res/setting/coupon/status")
    Observable<HttpResult<JsonObject>> getCouponStatus();

    @GET("/res/setting/coupon/status")
    Observable<HttpResult<JsonObject>> getCouponState();

    @GET("/res/setting/coupon/status")
    Observable<HttpResult<JsonObject>> getCouponInUseStatus();

    // Cloud mining: a contract's daily profits, invitation rewards and contract deals (the older main/home/contract screens)

    @GET("/res/cloud/contract/{contract_id}/profit")
    Observable<HttpResult<PageData<ProfitItem>>> getProfits(@Path("contract_id") String contractId,
                                                           @Query("start_date") String startDate,
                                                           @Query("end_date") String endDate,
                                                           @Query("page") int page, @Query("limit") int limit);

    /**
     * The caller's invitation data.
     */
    @GET("/res/cloud/refer")
    Observable<HttpResult<Refer>> getRefer();

    /**
     * Paged invitation reward records.
     */
    @GET("/res/cloud/refer/reward")
    Observable<HttpResult<PageData<RewardRecordItem>>> getRewardRecordList(@Query("page") int page,
                                                                           @Query("limit") int limit);

    /**
     * record_id fills the path segment.
     */
    @GET("/res/cloud/trade/deal/{record_id}")
    Observable<HttpResult<DealDetail>> getDealDetail(@Path("record_id") String recordId);
}
