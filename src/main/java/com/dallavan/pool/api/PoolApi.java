/*
 * Declares the pool service's HTTP API as a Retrofit interface. Retrofit turns each annotated
 * method into a request, filling the body, query, path and header values from the arguments. Each
 * method returns an RxJava Observable that makes the call only when subscribed and emits the
 * server's HttpResult wrapper. The methods share no state, so any order between them is kept by
 * callers; for example, a TokenData returned by sign-up captcha, two-factor or password
 * verification is later passed into another request. Request bodies are either typed models or
 * Gson JsonObjects, and for a JsonObject the caller builds every key.
 */
package com.dallavan.pool.api;

import com.google.gson.JsonObject;
import com.dallavan.pool.model.CoinBean;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.PageData;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.model.accelerate.AccelerateDetail;
import com.dallavan.pool.model.accelerate.AccelerateFreeResult;
import com.dallavan.pool.model.accelerate.Pay4Accelerate;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.account.TwoFAVerifyBody;
import com.dallavan.pool.model.account.register.CountryCodeData;
import com.dallavan.pool.model.account.register.EmailBody;
import com.dallavan.pool.model.accountmanage.ProfitCoinData;
import com.dallavan.pool.model.accountmanage.SmartMiningDailyProfitBean;
import com.dallavan.pool.model.accountmanage.SmartMiningDailyProfitDetailBean;
import com.dallavan.pool.model.bean.BalanceHistoryBean;
import com.dallavan.pool.model.bean.ChangeUserBean;
import com.dallavan.pool.model.bean.MinerManagerGroupBean;
import com.dallavan.pool.model.bean.MinerManagerWorkerListBean;
import com.dallavan.pool.model.bean.PoolPricingBean;
import com.dallavan.pool.model.bean.RecordsBean;
import com.dallavan.pool.model.bean.SmartMiningHashrateChartBean;
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean;
import com.dallavan.pool.model.bean.WalletBalanceBean;
import com.dallavan.pool.model.coupon.CouponItem;
import com.dallavan.pool.model.coupon.ReduceItem;
import com.dallavan.pool.model.earnings.SharedItem;
import com.dallavan.pool.modules.wallet.exchange.model.ExchangeHistoryItem;
import com.dallavan.pool.model.exchange.ExchangeMarketItem;
import com.dallavan.pool.model.exchange.ExchangeSettingItem;
import com.dallavan.pool.model.fcm.ReportBody;
import com.dallavan.pool.model.geetest.GeetestData;
import com.dallavan.pool.model.home.pledge.PledgeInterestBean;
import com.dallavan.pool.model.home.pledge.RepaymentInfoBean;
import com.dallavan.pool.model.home.pooldetail.PoolDetailChart;
import com.dallavan.pool.model.httpbody.ChangeUserBody;
import com.dallavan.pool.model.httpbody.account.AddGroupBody;
import com.dallavan.pool.model.httpbody.account.UpdateGroupBody;
import com.dallavan.pool.model.lever.LeverBalanceItem;
import com.dallavan.pool.model.lever.LeverMarketItem;
import com.dallavan.pool.model.lever.LeverPositionItem;
import com.dallavan.pool.model.lever.LeverPositionLoan;
import com.dallavan.pool.model.lever.LeverPriceItem;
import com.dallavan.pool.model.lever.LeverStatusItem;
import com.dallavan.pool.model.lever.bill.BillItem;
import com.dallavan.pool.model.lever.bill.Business;
import com.dallavan.pool.model.lever.order.HistoryItem;
import com.dallavan.pool.model.lever.order.LeverOrderItem;
import com.dallavan.pool.modules.login.model.LoginBody;
import com.dallavan.pool.model.login.LoginVerifyBody;
import com.dallavan.pool.model.login.SignVerifyStatusBody;
import com.dallavan.pool.model.minergroup.AddMiners2GroupBody;
import com.dallavan.pool.model.minergroup.MinerGroupItem;
import com.dallavan.pool.model.observer.ObserverFavouritesBean;
import com.dallavan.pool.model.pledge.BorrowInfo;
import com.dallavan.pool.model.pledge.PledgeAccountBalance;
import com.dallavan.pool.model.pledge.PledgeMarketItem;
import com.dallavan.pool.model.pledge.PledgePositionItem;
import com.dallavan.pool.model.pledge.PledgeSummary;
import com.dallavan.pool.model.pwd.UpdatePwdBody;
import com.dallavan.pool.model.pwd.Verify4UpdatePwdBody;
import com.dallavan.pool.model.register.SetAccountBody;
import com.dallavan.pool.model.register.SignUpBody;
import com.dallavan.pool.model.register.SignUpVerifyBody;
import com.dallavan.pool.model.resetpwd.ResetPwd2GetCaptchaBody;
import com.dallavan.pool.model.resetpwd.ResetPwd2GetCaptchaData;
import com.dallavan.pool.model.resetpwd.ResetPwdReGetCaptchaBody;
import com.dallavan.pool.model.system.SystemData;
import com.dallavan.pool.model.wallet.AssetRecordDetail;
import com.dallavan.pool.model.wallet.BalanceTotalLegal;
import com.dallavan.pool.model.withdraw.BalanceInfo;
import com.dallavan.pool.model.withdraw.BusinessType;
import com.dallavan.pool.model.withdraw.WithdrawBody;
import com.dallavan.pool.model.withdraw.WithdrawData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Several paths are declared more than once with different parameters or result types, such as the
 * user list, the wallet balance, the selected coin and the worker-group list. Retrofit binds each
 * method on its own, so a change in a response shape must still deserialize into every model tied
 * to that path. Paths that start with a slash resolve from the host root and ignore any path in
 * the base URL. The few without one are appended to the base URL's path.
 */
public interface PoolApi {

    /**
     * 获取系统配置信息
     */
    @GET("/res/common/system")
    Observable<HttpResult<SystemData>> getSystemConfigData();

    /**
     * 获取原始用户
     */
    @GET("/res/account/origin/user")
    Observable<HttpResult<LoginData>> getUserInfo();

    /**
     * 设置accountName
     */
    @PUT("/res/account/origin/user")
    Observable<HttpResult> setAccountName(@Body SetAccountBody body);

    /**
     * 查询用户列表
     */
    @GET("/res/account/user")
    Observable<HttpResult<List<ChangeUserBean>>> accounts(@Query("with_hash_info") boolean withHashInfo);

    /**
     * 切换用户
     */
    @PUT("/res/account/user")
    Observable<HttpResult<ChangeUserBean>> changeAccount(@Body ChangeUserBody bodyData);

    /**
     * 删除用户
     */
    @POST("/res/account/deleteuser")
    Observable<HttpResult> deleteAccount(@Body JsonObject jsonObject);

    /**
     * 获取我的账户数据
     */
    @GET("/res/account/user")
    Observable<HttpResult<List<Map<String, String>>>> getMyAccountData(@Query("visible") boolean visible, @Query("with_hash_info") boolean withHashInfo);

    /**
     * 加入矿机组
     */
    @PUT("/res/pool/worker")
    Observable<HttpResult> addMiners2Group(@Body AddMiners2GroupBody body);

    /**
     * 删除矿机
     */
    @DELETE("/res/pool/worker")
    Observable<HttpResult> deleteMiners(@Query("worker_ids") String worker_ids);

    /**
     * 获取观察者
     */
    @GET("/res/setting/{business}")
    Observable<HttpResult<List<JsonObject>>> getObservers(@Path("business") String business);

    /**
     * 删除观察者
     */
    @DELETE("/res/setting/{business}")
    Observable<HttpResult> deleteObservers(@Path("business") String business, @Query("observer_id") String observer_id, @Query("id") String id);


    /**
     * 查看观察者收藏
     */
    @GET("/res/setting/observer/favorites")
    Observable<HttpResult<List<ObserverFavouritesBean>>> fetchObserverFavouritesList();

    /**
     * 查看外部观察者收藏
     */
    @GET("/res/setting/foreign_observer/favorites")
    Observable<HttpResult<List<ObserverFavouritesBean>>> externalObserverFavourites();


    /**
     * 查看协议声明状态
     */
    @GET("/res/setting/agreement")
    Observable<HttpResult<JsonObject>> agreementStatus();

    /**
     * 获取用户余额信息列表
     */
    @GET("/res/wallet/balance")
    Observable<HttpResult<List<BalanceInfo>>> balancesInfo(@Query("coins") String coins);

    /**
     * 获取用户余额信息
     */
    @GET("/res/wallet/balance")
    Observable<HttpResult<List<BalanceInfo>>> balancesInfo(@Query("coins") String coins, @Query("account") String account);

    /**
     * 查询是否存在手动兑换订单
     */
    @GET("/res/wallet/exchange/manual")
    Observable<HttpResult<JsonObject>> checkExistExchangeOrder(@Query("coin") String coin);

    /**
     * 创建提现
     */
    @POST("/res/wallet/withdraw")
    Observable<HttpResult<WithdrawData>> withdraw(@Body WithdrawBody body);

    /**
     * 取消提现
     */
    @DELETE("/res/wallet/withdraw/{withdraw_id}")
    Observable<HttpResult> cancelWithdraw(@Path("withdraw_id") String withdraw_id);

    /**
     * 获取资金记录
     */
    @GET("/res/wallet/{business}/history")
    Observable<HttpResult<RecordsBean>> getRecords(@Path("business") String business, @Query("coin") String coin,
                                            @Query("limit") int limit, @Query("page") int page);

    /**
     * 获取相应的资金记录详情
     */
    @GET("/res/wallet/{business}/{order_id}")
    Observable<HttpResult<AssetRecordDetail>> getAssetRecordDetail(@Path("business") String business, @Path("order_id") String order_id);

    /**
     * 获取余额交易历史
     */
    @GET("/res/wallet/balance/history")
    Observable<HttpResult<PageData<BalanceHistoryBean.DataBean>>> getBillsHistory(@Query("coin") String coin, @Query("business") String business,
                                                             @Query("month") String month, @Query("limit") int limit, @Query("page") int page);

    /**
     * 余额折合总额
     */
    @GET("/res/wallet/balance/total")
    Observable<HttpResult<BalanceTotalLegal>> getBalanceTotalLegal();

    /**
     * 查询交易变更业务类型
     */
    @GET("/res/wallet/balance/business/types")
    Observable<HttpResult<Map<String, List<BusinessType>>>> getBalanceBusinessTypes();

    /**
     * 获取精选矿池币种
     */
    @GET("/res/setting/coin/pool")
    Observable<HttpResult<CoinBean>> getSelectedCoin();

    /**
     * 根据排序获取余额信息
     */
    @GET("/res/wallet/balance")
    Observable<HttpResult<List<WalletBalanceBean>>> getBalancesBySort(@Query("sort_by") String sort_by);

    /**
     * 获取记住的手续费信息
     */
    @GET("/res/wallet/memory/coin")
    Observable<HttpResult<JsonObject>> memoryCoin(@Query("oper_type") String oper_type,
                                           @Query("withdraw_type") int withdraw_type);

    /********************************* 可兑换币种 *******************************/
    @GET("/res/wallet/exchange/market")
    Observable<HttpResult<List<ExchangeMarketItem>>> exchangeMarkets();

    /**
     * 兑换币种
     */
    @POST("/res/wallet/exchange/manual")
    Observable<HttpResult> exchange(@Body JsonObject json);


    /********************************* 兑换历史记录 *******************************/
    @GET("/res/wallet/exchange/history")
    Observable<HttpResult<PageData<ExchangeHistoryItem>>> exchangeHistory(@Query("coin") String coin,
                                                                   @Query("money") String money,
                                                                   @Query("page") int page,
                                                                   @Query("limit") int limit);


    /********************************* 自动兑换设置 *******************************/
    @GET("/res/wallet/exchange/setting")
    Observable<HttpResult<List<ExchangeSettingItem>>> exchangeSettings();


    /********************************* 更新自动兑换设置 *******************************/
    @PUT("/res/wallet/exchange/auto/switch")
    Observable<HttpResult> exchangeSetting(@Body JsonObject json);


    /**
     * ************************************ 优惠劵 ****************************************************
     */

    // 可用优惠劵
    @GET("/res/setting/coupon")
    Observable<HttpResult<List<CouponItem>>> coupons(@Query("status") String status);

    // 使用优惠劵
    @POST("/res/setting/coupon")
    Observable<HttpResult> useCoupon(@Body JsonObject json);

    // 获取可用优惠券
    @GET("/res/setting/coupon/minus_fee")
    Observable<HttpResult<List<ReduceItem>>> minusFee();

    // 是否有优惠券了
    @GET("/res/setting/coupon/status")
    Observable<HttpResult<JsonObject>> couponStatus();


    /********************************************矿池信息显示**************************************/
    /**
     * 获取矿池最新计费信息
     */
    @GET("res/pool/pricing")
    Observable<HttpResult<PoolPricingBean>> fetchPoolPricing();

    /**
     * 获取用户选择币种
     */
    @GET("res/setting/coin/pool")
    Observable<HttpResult<CoinBean>> fetchSelectedCoin();

    /**
     * submit用户选择币种偏好
     */
    @POST("res/setting/coin/pool")
    Observable<HttpResult> submitSelectedCoin(@Body CoinBean coinBean);

    /**
     * 获取币种挖矿信息
     */
    @GET("/res/setting/profit/coin")
    Observable<HttpResult<ProfitCoinData>> getMinerCoins(@Query("user_id") String userId);

    /**
     * 获取挖矿界面统计图表
     */
    @GET
    Observable<HttpResult<UserPoolHashRateChartBean>> getMinerChart(@Url String url);

    /**
     * 收益列表
     */
    @GET("/res/profit/{coin}/share")
    Observable<HttpResult<PageData<SharedItem>>> sharedBills(@Path("coin") String coin,
                                                      @Query("account") String account,
                                                      @Query("page") int page,
                                                      @Query("limit") int limit,
                                                      @Query("start_date") String startDate,
                                                      @Query("end_date") String endDate);

    /**
     * 新增矿机组
     */
    @POST("/res/pool/{coin}/worker/group")
    Observable<HttpResult<MinerGroupItem>> addGroup(@Path("coin") String coin, @Body AddGroupBody body);


    /**
     * 获取组列表
     */
    @GET("/res/pool/{coin}/worker/group")
    Observable<HttpResult<List<MinerGroupItem>>> getMinerGroups(@Path("coin") String coin);

    /**
     * 修改组
     */
    @PUT("/res/pool/{coin}/worker/group")
    Observable<HttpResult<MinerGroupItem>> updateGroupName(@Path("coin") String coin, @Body UpdateGroupBody body);

    /**
     * 删除组
     */
    @DELETE("/res/pool/{coin}/worker/group")
    Observable<HttpResult> deleteGroup(@Path("coin") String coin, @Query("group_id") String group_id);

    /******************************************用户模块********************************************/

    /* 登录 */
    @POST("/res/account/signin")
    Observable<HttpResult<LoginData>> loginV2(
            @Header("geetest") String geetest,
            @Body LoginBody loginBody);

//  登陆验证
    @POST("/res/account/signin/verify")
    Observable<HttpResult<LoginData>> loginVerify(@Body LoginVerifyBody body);

    /**
     * 获取登录短信验证码
     */
    @GET("/res/account/signin/sms")
    Observable<HttpResult> getLoginSmsCaptcha(@Query("token") String token);

    /**
     * 获取通用短信验证码
     */
    @GET("/res/common/sms/code")
    Observable<HttpResult> getCommonSmsCaptcha(@Query("business") String business);

    /**
     * 获取国家区号
     */
    @GET("/res/common/country/code")
    Observable<HttpResult<CountryCodeData>> getCountryCodes(@Query("scope") String scope);

    /**
     * 注册第一步，发送邮件
     */
    @POST("/res/account/signup/captcha")
    Observable<HttpResult<TokenData>> getEmailVerifyCode(@Header("geetest") String geetest, @Body EmailBody body);

    /**
     * 重新发送注册邮件验证码
     */
    @PUT("/res/account/signup/captcha")
    Observable<HttpResult<TokenData>> reGetEmailVerifyCode(@Body EmailBody body);

    /**
     * 邮箱验证码输入
     */
    @POST("/res/account/signup/verify")
    Observable<HttpResult> signUpVerify(@Body SignUpVerifyBody body);

    /**
     * 注册，获取个人信息
     */
    @POST("/res/account/signup")
    Observable<HttpResult<LoginData>> signUp(@Body SignUpBody body);


    /* 邮箱 + 验证码  找回密码 第一步 */
    @POST("/res/setting/password/reset/captcha")
    Observable<HttpResult<ResetPwd2GetCaptchaData>> resetLoginPwd2GetCaptcha(
            @Header("geetest") String geetest, @Body ResetPwd2GetCaptchaBody body);

    /* 重新发重设密码的邮件验证码 + 邮箱 + 短信验证码 */
    @PUT("/res/setting/password/reset/captcha")
    Observable<HttpResult> resetLoginPwd2ReGetCaptcha(@Body ResetPwdReGetCaptchaBody body);

    /*验证邮箱验证码 + 邮箱 第二步*/
    @POST("/res/setting/password/reset/verify")
    Observable<HttpResult<JsonObject>> verifyResetPwdCaptcha(@Body JsonObject jsonObject);

    /*设置新的登录密码 + 邮箱 + 新密码 + 第二步token -- 第三步结束*/
    @POST("/res/setting/password/reset")
    Observable<HttpResult> resetLoginPwd(@Body JsonObject body);

    /*退出登录*/
    @POST("/res/account/sign/out")
    Observable<HttpResult> signOut(@Body TokenData data);

    /**
     * 极验验证
     */
    @GET("/res/common/geetest")
    Observable<HttpResult<GeetestData>> getGeetestData();

    /**
     * 获取接口域名配置
     */
    @GET("https://www.config-host.example/domain?business=dallavan")
    Observable<HttpResult<JsonObject>> apiConfig();

    /**
     * 两步验证
     */
    @POST("/res/setting/2fa/verify")
    Observable<HttpResult<TokenData>> twoFaVerify(@Body TwoFAVerifyBody body);

    /**********************************按签名验证流程开始*******************************************/
    /*修改登陆密码/验证签名验证状态 + 邮箱验证码 emailCode + 用户id -与用户点击未启用按钮是同个接口切换状态*/
    @POST("/res/setting/password/switch/captcha")
    Observable<HttpResult> switchCaptcha(@Body JsonObject jsonObject);

    /* 修改密码2 发送邮箱和验证码 UserId + emailCode 拿到Second_Token后在进行修改密码 Second_Token) */
    @POST("/res/setting/password/signin/verify")
    Observable<HttpResult<TokenData>> verify4UpdateLoginPwd(@Body Verify4UpdatePwdBody body);

    /*修改密码 + 输入旧密码和新密码 + 第三步Second_Token*/
    @PUT("/res/setting/password/signin")
    Observable<HttpResult> updateLoginPwd(@Body UpdatePwdBody body);

    /*开启关闭签名验证 enable */
    @PUT("/res/setting/signin/verify/status")
    Observable<HttpResult> updateSignVerifyStatus(@Body SignVerifyStatusBody body);

    /**********************************按签名验证流程结束*****************************************************/

    /*修改算力提醒设置*/
    @POST("/res/setting/account/hashremind/notice")
    Observable<HttpResult> updateNoticeSetting(@Body JsonObject jsonObject);

    /*上报推送设备*/
    @POST("/res/common/device/new")
    Observable<HttpResult> pushReport(@Body ReportBody body);

    /*注销推送设备*/
    @POST("/res/common/device/logout")
    Observable<HttpResult> pushReportLogout(@Body JsonObject object);

    /**
     * Takes no arguments, so the pledge market list is whatever the server returns. The Observable
     * is cold, so each new subscription issues a fresh GET.
     */
    @GET("/res/pledge/market")
    Observable<HttpResult<List<PledgeMarketItem>>> pledgeMarkets();

    /**
     * Sends no query parameters and returns interest data as a list of PledgeInterestBean.
     */
    @GET("/res/pledge/interest")
    Observable<HttpResult<List<PledgeInterestBean>>> getPledgeInterest();

    /**
     * Every borrow field lives only in the caller-built JsonObject. The result is a raw
     * HttpResult, so no borrow data is bound to a model and success can only be read from the
     * wrapper. The GET below shares this path but reads borrow info instead.
     */
    @POST("/res/pledge/position/borrow")
    Observable<HttpResult> pledgeBorrow(@Body JsonObject jsonObject);

    /**
     * Same path as pledgeBorrow but with GET. The coin is sent as ?coin=value, and a null coin
     * makes Retrofit drop the parameter instead of sending an empty value.
     */
    @GET("/res/pledge/position/borrow")
    Observable<HttpResult<BorrowInfo>> pledgeBorrowInfo(@Query("coin") String coin);

    /**
     * Returns the same PledgePositionItem model that pledgePositionById yields for one position,
     * so a list entry and a single refresh can be handled the same way.
     */
    @GET("/res/pledge/position")
    Observable<HttpResult<List<PledgePositionItem>>> pledgePosition();

    /**
     * Returns one PledgeAccountBalance object rather than a per-coin list, unlike leverBalances.
     */
    @GET("/res/pledge/balance")
    Observable<HttpResult<PledgeAccountBalance>> pledgeAccountBalance();

    /**
     * The positionId is URL-encoded into the path segment, so "42" gives /res/pledge/position/42.
     * Retrofit rejects a null path value with an exception while building the request, so a
     * malformed URL is never sent.
     */
    @GET("/res/pledge/position/{position_id}")
    Observable<HttpResult<PledgePositionItem>> pledgePositionById(@Path("position_id") String positionId);

    /**
     * The transfer details go entirely in the caller's JsonObject body. The reply is an untyped
     * raw HttpResult, unlike leverFundTransfer, which returns a JsonObject payload.
     */
    @POST("/res/pledge/balance/transfer")
    Observable<HttpResult> pledgeFundTransfer(@Body JsonObject jsonObject);

    @GET("/res/pledge/repayment/info")
    Observable<HttpResult<RepaymentInfoBean>> getPledgeRepaymentInfo(@Query("coin") String coin);

    /**
     * Takes no arguments and returns a single PledgeSummary from the position/debt path.
     */
    @GET("/res/pledge/position/debt")
    Observable<HttpResult<PledgeSummary>> pledgeSummary();

    /**
     * Posts a setting built by the caller as a JsonObject. No typed payload comes back.
     */
    @POST("/res/pledge/position/auto_add")
    Observable<HttpResult> pledgeAutoAdd(@Body JsonObject jsonObject);

    /**
     * Returns the leverage markets. Prices come from leverPrices in a separate request, so a
     * screen that needs both makes two calls, which Rx operators such as Observable.zip can
     * combine.
     */
    @GET("/res/leverage/market")
    Observable<HttpResult<List<LeverMarketItem>>> leverMarkets();

    /**
     * Sends no market filter, so one list holds every price the server returns. Polling is done by
     * subscribing again, because each subscription repeats the request.
     */
    @GET("/res/leverage/price")
    Observable<HttpResult<List<LeverPriceItem>>> leverPrices();

    /**
     * Returns lever balances as a list of LeverBalanceItem, in contrast to the single object from
     * pledgeAccountBalance.
     */
    @GET("/res/leverage/balance")
    Observable<HttpResult<List<LeverBalanceItem>>> leverBalances();


    /**
     * The market argument becomes ?market=value. With null, the query is omitted and the server
     * receives no market filter.
     */
    @GET("/res/leverage/user/status")
    Observable<HttpResult<List<LeverStatusItem>>> leverStatus(@Query("market") String market);

    /**
     * The reply is an untyped JsonObject, so any fields the caller reads from it are not checked
     * at compile time. This path is shared with leverOrders (GET) and cancelLeverOrder (DELETE),
     * and only the HTTP method tells them apart.
     */
    @POST("/res/leverage/position/order")
    Observable<HttpResult<JsonObject>> openLeverPosition(@Body JsonObject object);

    /**
     * The transfer is described by the caller's JsonObject, and a JsonObject payload comes back.
     */
    @POST("/res/leverage/balance/transfer")
    Observable<HttpResult<JsonObject>> leverFundTransfer(@Body JsonObject object);

    /**
     * The page and limit arguments are ints, so they are always sent. A null market or type is
     * dropped, and type travels under the query key business. For example, leverBills("m", null,
     * 2, 20) requests ?market=m&page=2&limit=20.
     */
    @GET("/res/leverage/balance/history")
    Observable<HttpResult<PageData<BillItem>>> leverBills(@Query("market") String market,
                                                           @Query("business") String type,
                                                           @Query("page") int page,
                                                           @Query("limit") int limit);

    /**
     * Paged order list. For example, leverOrders(1, 20) becomes GET
     * /res/leverage/position/order?page=1&limit=20.
     */
    @GET("/res/leverage/position/order")
    Observable<HttpResult<PageData<LeverOrderItem>>> leverOrders(@Query("page") int page,
                                                                          @Query("limit") int limit);
    /**
     * The position_id argument is the only filter on the list. Passing null sends the bare path
     * without it.
     */
    @GET("/res/leverage/position")
    Observable<HttpResult<List<LeverPositionItem>>> leverPosition(@Query("position_id") String position_id);

    /**
     * Takes a market rather than a position id and returns a single LeverPositionLoan for that
     * market.
     */
    @GET("/res/leverage/position/loan")
    Observable<HttpResult<LeverPositionLoan>> leverPositionLoad(@Query("market") String market);

    /**
     * Cancels with DELETE and a query parameter, with no body. A null position_id drops the
     * parameter, which sends the DELETE with no identifier at all.
     */
    @DELETE("/res/leverage/position")
    Observable<HttpResult<JsonObject>> cancelPosition(@Query("position_id") String position_id);
    /**
     * Paged position history. Zero or negative page values are sent unchanged, since nothing in
     * this interface checks them.
     */
    @GET("/res/leverage/position/history")
    Observable<HttpResult<PageData<HistoryItem>>> leverHistory(@Query("page") int page, @Query("limit") int limit);

    /**
     * Uses the same path that openLeverPosition posts to and leverOrders lists, told apart only by
     * the DELETE method. The order is picked by the order_id query.
     */
    @DELETE("/res/leverage/position/order")
    Observable<HttpResult<JsonObject>> cancelLeverOrder(@Query("order_id") String order_id);

    /**
     * Returns a list of Business entries for lever bills. This is separate from
     * getBalanceBusinessTypes, which returns a map keyed by string for the wallet.
     */
    @GET("/res/leverage/balance/business")
    Observable<HttpResult<List<Business>>> leverBillBusiness();

    /**
     * Uses PUT on the repayment/status path. The POST on the parent repayment path below is a
     * separate request.
     */
    @PUT("/res/leverage/repayment/status")
    Observable<HttpResult<JsonObject>> leverAutoRepayment(@Body JsonObject object);
    /**
     * Posts the caller's repayment JsonObject and returns a JsonObject payload for the caller to
     * read.
     */
    @POST("/res/leverage/repayment")
    Observable<HttpResult<JsonObject>> leverReturnCoin(@Body JsonObject object);


    /**
     * Uses the same URL as getMinerGroups but binds the response to MinerManagerGroupBean. The
     * same group JSON is therefore parsed into two different models, and any change to it must
     * keep both deserializable.
     */
    @GET("/res/pool/{coin}/worker/group")
    Observable<HttpResult<List<MinerManagerGroupBean>>> getGroupData(@Path("coin") String coin);

    @GET
    Observable<HttpResult<MinerManagerWorkerListBean>> getGroupWorkerListData(@Url String url);

    /**
     * This GET overload of pay4Accelerate looks up payment data for a txid. The argument type,
     * String here or JsonObject below, decides which request is made.
     */
    @GET("/res/tools/txaccelerator/pay")
    Observable<HttpResult<Pay4Accelerate>> pay4Accelerate(@Query("txid") String txid);

    /**
     * Sends the id as ?id=value and returns an AccelerateDetail.
     */
    @GET("/res/tools/txaccelerator/detail")
    Observable<HttpResult<AccelerateDetail>> accelerateDetail(@Query("id") String id);

    /**
     * This POST overload shares the path with the GET above. The payment fields come from the
     * caller's JsonObject, and only the wrapper comes back.
     */
    @POST("/res/tools/txaccelerator/pay")
    Observable<HttpResult> pay4Accelerate(@Body JsonObject object);

    /**
     * Sends a geetest header, as loginV2, getEmailVerifyCode and resetLoginPwd2GetCaptcha do.
     * Retrofit omits a header whose value is null, so a null argument sends no header rather than
     * an empty one.
     */
    @POST("/res/tools/txaccelerator")
    Observable<HttpResult<AccelerateFreeResult>> txAccelerateFree(
            @Header("geetest") String geetest, @Body JsonObject object);

    /**
     * Both the coin and the language are path segments. For example, ("btc", "en") gives
     * /res/pool/btc/state/en/chart.
     */
    @GET("/res/pool/{coin}/state/{language}/chart")
    Observable<HttpResult<PoolDetailChart>> getPoolDetailChart(@Path("coin") String coin, @Path("language") String language);


    /**
     * This path has no leading slash, so it is appended to the base URL's path. With a base path
     * of /api/ it becomes /api/res/pool/{coin}/user/hashrate/{interval}/chart, while paths that
     * start with a slash skip /api/. With a base URL that has only the root path, both forms
     * resolve the same way.
     */
    @GET("res/pool/{coin}/user/hashrate/{interval}/chart")
    Observable<HttpResult<UserPoolHashRateChartBean>> getUserHashrateChart(@Path("coin") String coin, @Path("interval") String interval);
    /*******************SmartMining************************/
    /**
     * 获取快速切换挖矿信息
     */
    @GET("/res/pool/quick/switch/bitcoin/user/hashrate/{interval}/chart")
    Observable<HttpResult<SmartMiningHashrateChartBean>> getSmartMiningHashrateChart(@Path("interval") String interval);

    /**
     * The coin is fixed as bitcoin in the path. The start_date and end_date strings are sent in
     * whatever format the caller gives and are dropped when null, while page and limit are always
     * sent.
     */
    @GET("/res/profit/quick/switch/bitcoin/summary")
    Observable<HttpResult<SmartMiningDailyProfitBean>> fetchSmartMiningDailyProfitList(@Query("page") int page,
                                                                                @Query("limit") int limit,
                                                                                @Query("start_date") String start_date,
                                                                                @Query("end_date") String end_date);

    /**
     * Both the coin and the id are path segments, so unlike the summary call the coin is not fixed
     * here. A null value for either fails when the request is built.
     */
    @GET("/res/profit/quick/switch/{coin}/detail/{id}")
    Observable<HttpResult<SmartMiningDailyProfitDetailBean>> fetchSmartMiningProfitDetail(@Path("coin") String coin,
                                                                                   @Path("id") String id);
}
