/*
 * Declares the pool app's HTTP endpoints as one Retrofit interface and exposes two shared, lazily
 * built instances of it. Each suspend method maps one HTTP verb and path to a call, with arguments
 * bound as path segments, query parameters, a JSON body or a full URL, and the reply decoded into
 * an ApiResponse or HttpResult wrapper around a model type. Callers reach the endpoints through
 * IPoolApi.API or IPoolApi.GSON_API from inside a coroutine. Several paths are declared more than
 * once with different parameters or result types, so the method chosen decides how the same server
 * data is decoded.
 */
package com.dallavan.pool.api

import com.google.gson.JsonObject
import com.dallavan.pool.base.Page
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.modules.mine.arithnotice.VerifyBody
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.WithdrawAddressReqBody
import com.dallavan.pool.model.accelerate.AccelerateRecordBean
import com.dallavan.pool.model.accelerate.TxAccelerateFreeBean
import com.dallavan.pool.model.account.DeleteAccountBean
import com.dallavan.pool.model.account.DeleteAccountInfo
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.accountmanage.AccountVisibleBody
import com.dallavan.pool.model.accountmanage.AccountWithHashRateData
import com.dallavan.pool.model.accountmanage.CreateAccountBean
import com.dallavan.pool.model.arithnotice.NoticeBean
import com.dallavan.pool.model.bean.BlockDetailBean
import com.dallavan.pool.model.bean.BlockRecordBean
import com.dallavan.pool.model.bean.CallBoardBean
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.bean.DepositAddressBean
import com.dallavan.pool.model.bean.DepositAddressExists
import com.dallavan.pool.model.bean.EarningsOverviewBean
import com.dallavan.pool.model.bean.NormalEarningsBean
import com.dallavan.pool.model.bean.PoolPricingBean
import com.dallavan.pool.model.bean.PoolStateBean
import com.dallavan.pool.model.bean.PoolStateCoinBean
import com.dallavan.pool.model.bean.UserPoolHomeBean
import com.dallavan.pool.model.bean.UserSummaryBean
import com.dallavan.pool.model.earnings.GiftRecordItem
import com.dallavan.pool.model.exchange.ExchangeExistBean
import com.dallavan.pool.model.home.PoolMinerInfo
import com.dallavan.pool.model.home.message.MessageBean
import com.dallavan.pool.model.home.message.MessageCountBean
import com.dallavan.pool.model.home.message.MessageDetail
import com.dallavan.pool.model.home.pledge.LoanBillBean
import com.dallavan.pool.model.home.pledge.PledgeBusiness
import com.dallavan.pool.model.home.pledge.PledgeCalculateBean
import com.dallavan.pool.model.home.pledge.PledgeInterestBean
import com.dallavan.pool.model.home.pledge.PledgeOrderBean
import com.dallavan.pool.model.home.pledge.PledgeRepaymentBean
import com.dallavan.pool.model.home.pledge.RepaymentBean
import com.dallavan.pool.model.home.pledge.RepaymentBody
import com.dallavan.pool.model.httpbody.SettingCoinBody
import com.dallavan.pool.model.pledge.BorrowInfo
import com.dallavan.pool.model.pledge.PledgeAccountBalance
import com.dallavan.pool.model.pledge.PledgeMarketItem
import com.dallavan.pool.model.pledge.PledgePositionItem
import com.dallavan.pool.model.pledge.PledgeRepaymentCancelBean
import com.dallavan.pool.model.profitcalculator.CalculatorInfo
import com.dallavan.pool.model.profitcalculator.CalculatorInfoBody
import com.dallavan.pool.model.register.SetAccountBody
import com.dallavan.pool.model.system.SystemData
import com.dallavan.pool.model.wallet.AutoWithdrawBody
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.model.wallet.CoinInfo
import com.dallavan.pool.model.wallet.ExchangeMarketBean
import com.dallavan.pool.model.wallet.ExchangeSettingBean
import com.dallavan.pool.model.wallet.MemoryCoinBean
import com.dallavan.pool.model.wallet.MinimalPaymentBody
import com.dallavan.pool.model.wallet.RecoveryNoticeBean
import com.dallavan.pool.model.wallet.RecoveryNoticeBody
import com.dallavan.pool.model.wallet.WalletNotice
import com.dallavan.pool.model.withdraw.AddressInfo
import com.dallavan.pool.model.withdraw.WithdrawAddressType
import com.dallavan.pool.model.withdraw.WithdrawVerifyBody
import com.dallavan.pool.modules.personal.model.CurrencyBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface IPoolApi {
    /**
     * Shares /res/account/user with fetchAccountUser and fetchAllAccountUser. Here each row is
     * decoded as an untyped Map<String, Any> rather than ChangeUserBean, so callers read fields by
     * key. visible is nullable and is dropped from the query when null. with_hash_info, page and
     * limit are always sent. For example, visible = null, hashInfo = true, page = 1, limit = 20
     * gives ?with_hash_info=true&page=1&limit=20.
     */
    @GET("/res/account/user")
    suspend fun fetchAccountUserHashData(
        @Query("visible") visible: Boolean?,
        @Query("with_hash_info") hashInfo: Boolean,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ApiResponse<PageData<Map<String, Any>>>

    /**
     * 查询子账号列表
     */
    @GET("/res/account/user")
    suspend fun fetchAccountUser(
        @Query("visible") visible: Boolean?,
        @Query("with_hash_info") withHashInfo: Boolean?,
        @Query("with_last_visit_info") withLastVisitInfo: Boolean?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ApiResponse<PageData<ChangeUserBean>>

    /**
     * The same CreateAccountBean type serves as the request body and as the data of the reply, so
     * the fields the server needs for a remark change must already be set on the bean passed in.
     */
    @PUT("/res/account/user/remark")
    suspend fun changeUserRemark(@Body body: CreateAccountBean): ApiResponse<CreateAccountBean>

    /**
     * POST on /res/account/user/manage creates a sub-account. changeAccountVisibility below uses
     * PUT on the same path, so only the HTTP verb and the body type tell the two operations apart.
     */
    @POST("/res/account/user/manage")
    suspend fun createSubAccount(
        @Body body: SetAccountBody
    ): ApiResponse<CreateAccountBean>

    /**
     * Uses PUT on the same path as createSubAccount. The reply is typed ApiResponse<Nothing>, so
     * no data value can be decoded from it, and the call is only useful for whether it succeeded.
     */
    @PUT("/res/account/user/manage")
    suspend fun changeAccountVisibility(
        @Body body: AccountVisibleBody
    ): ApiResponse<Nothing>

    /**
     * 获取声明公告数据
     */
    @GET("/res/announcement/list/{lang}")
    suspend fun getAnnouncementList(
        @Path("lang") lang: String, @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ApiResponse<CallBoardBean>

    /**
     * 获取声明公告列表数据
     */
    @GET("/res/announcement/list/{lang}")
    suspend fun fetchCallBoardList(
        @Path("lang") lang: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ApiResponse<Page<CallBoardBean.DataBean>>

    /**
     * 获取钱包地址列表
     */
    @GET("/res/wallet/withdraw/address")
    suspend fun fetchAddressList(): ApiResponse<List<AddressInfo>>

    /**
     * The reply is decoded as a map from a string key to CoinInfo, so lookups are by key and the
     * iteration order is whatever the decoded map keeps.
     */
    @GET("/res/common/coin")
    suspend fun fetchCommonCoin(): ApiResponse<Map<String, CoinInfo>>

    /**
     * Both sort arguments default to null, and null queries are omitted. fetchPoolState()
     * therefore requests /res/pool/state/new with no query string. fetchPoolState(sortBy = "x")
     * sends only sort_by=x, leaving the ordering direction to the server.
     */
    @GET("/res/pool/state/new")
    suspend fun fetchPoolState(
        @Query("sort_by") sortBy: String? = null, @Query(
            "sort_order"
        ) sortOrder: String? = null
    ): ApiResponse<List<PoolStateBean>>

    /**
     * 根据币种段单独查询对应的矿池数据，以及消息等
     */
    @GET("/res/pool/quick/switch/{coin}/home")
    suspend fun fetchSmartMiningPoolData(
        @Path("coin") coin: String,
        @Query("area") area: String?
    ): ApiResponse<UserPoolHomeBean>

    /**
     * Set withdraw address
     *
     * @param withdrawAddressBody withdrawAddressBody
     * @return result
     */
    @POST("/res/wallet/v1/withdraw/address")
    suspend fun setWithdrawAddress(@Body withdrawAddressBody: WithdrawAddressReqBody): ApiResponse<Nothing>

    /**
     * 获取提币验证信息
     */
    @GET("/res/wallet/v1/withdraw/address/verify")
    suspend fun checkAddressVerify(): ApiResponse<Nothing>

    /**
     * 域名配置
     */
    @GET("https://www.config.example/domain?business=dallavan")
    suspend fun apiConfig(): HttpResult<JsonObject>

    /**
     * 用户信息
     */
    @GET("/res/account/origin/user")
    suspend fun getUserInfoGson(): HttpResult<LoginData>

    /*
    *  首页 配置信息
    */
    @GET("/res/common/system")
    suspend fun getSystemConfigData(): HttpResult<SystemData>

    /*
    *  用户信息
    */
    @GET("/res/account/origin/user")
    suspend fun getUserInfo(): ApiResponse<LoginData>

    /*
     * 系统公告 (最新)
     */
    @GET("/res/announcement/latest/{lang}")
    suspend fun fetchAnnouncementLatest(@Path("lang") lang: String): ApiResponse<CallBoardBean.DataBean>

    /**
     * This GET and setCoins share /res/setting/coin. This method reads the stored coin list for
     * one account_type as plain strings, and setCoins writes the preference with a
     * SettingCoinBody. account_type is non-null, so it is always sent.
     */
    @GET("/res/setting/coin")
    suspend fun getAccountCoinSetting(@Query("account_type") accountType: String): ApiResponse<List<String>>

    /*
    *  设置币种排序偏好
    */
    @POST("/res/setting/coin")
    suspend fun setCoins(@Body body: SettingCoinBody): ApiResponse<Nothing>


    /**
     * Takes no body and no parameters. The request carries only what the HTTP client attaches to
     * every call, and the reply holds no typed data.
     */
    @POST("/res/account/language/update")
    suspend fun updateLanguage(): ApiResponse<Nothing>

    /**
     * 获取矿池异常通知
     */
    @GET("/res/pool/notice/abnormal")
    suspend fun walletNotice(): ApiResponse<WalletNotice>

    /**
     * Update min payment
     *
     * @param minimalPaymentBody minimalPaymentBody
     */
    @PUT("/res/wallet/withdraw/minimal/payment")
    suspend fun updateMinimalPayment(@Body minimalPaymentBody: MinimalPaymentBody): ApiResponse<Nothing>

    /**
     * 静态收益详情
     *
     * @param coinType c
     * @param page p
     * @param limit l
     * @param month m
     */
    @GET("/res/profit/{coin}/{mode}")
    suspend fun getNormalEarningsData(
        @Path("coin") coinType: String,
        @Path("mode") mode: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("month") month: String
    ): ApiResponse<NormalEarningsBean>

    /**
     * 区块收益详情
     *
     * @param coin 币种
     * @param height 区块高度
     */
    @GET("/res/profit/{coin}/pplns/blocks")
    suspend fun fetchKasBlockDetail(
        @Path("coin") coin: String,
        @Query("height") height: String,
    ): ApiResponse<BlockDetailBean>

    /**
     * 获取钱包提币地址类型(比如空投地址)
     *
     *
     * @param coin 币种
     */
    @GET("/res/wallet/withdraw/address/type")
    suspend fun getWithdrawAddressType(@Query("coin") coin: String): ApiResponse<WithdrawAddressType>

    /**
     * 根据币种查询矿池首页数据
     */
    @GET("/res/pool/{coin}/home")
    suspend fun getUserPoolHomeByCoin(
        @Path("coin") coin: String,
        @Query("area") area: String?
    ): ApiResponse<UserPoolHomeBean>

    /**
     * 查询分享收益验证信息
     */
    @GET("/res/setting/share/profit/verify")
    suspend fun verifyShareProfit(): ApiResponse<Nothing>

    /**
     * 获取子账号数据
     */
    @GET("/res/account/user/summary/coin")
    suspend fun getAccountUserSummaryWithCoin(@Query("coin") coin: String): ApiResponse<UserSummaryBean>

    /**
     * 支持提币的币种
     *
     * @param orderType Withdraw/OTC 提币/快速充值
     * @return 支持的币种列表
     */
    @GET("/res/wallet/memory/coin")
    suspend fun memoryCoin(
        @Query("oper_type") orderType: String,
        @Query("withdraw_type") withdrawType: Int? = null
    ): ApiResponse<MemoryCoinBean>

    /**
     * 获取子账号及算力数据
     */
    @GET("/res/account/user2")
    suspend fun fetchAccountWithHashrateData(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ApiResponse<AccountWithHashRateData>

    /**
     * 获取所有子账号
     */
    @GET("/res/account/user")
    suspend fun fetchAllAccountUser(
        @Query("visible") visible: Boolean?,
        @Query("with_hash_info") withHashInfo: Boolean?
    ): ApiResponse<List<ChangeUserBean>>

    /**
     * 获取可用币种信息
     * @param coin 币种, 筛选不传则返回全部
     * @return 币种信息
     */
    @GET("/res/tools/calculator")
    suspend fun fetchCalculatorInfo(
        @Query("coin") coin: String?
    ): ApiResponse<List<CalculatorInfo>>

    /**
     * 获取设置信息
     */
    @GET("/res/wallet/exchange/setting")
    suspend fun fetchExchangeSetting(): ApiResponse<List<ExchangeSettingBean>>

    /**
     * 奖励收益详情
     */
    @GET("/res/profit/reward/{coin}/detail")
    suspend fun fetchGiftDetail(
        @Path("coin") coin: String, @Query("date") date: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ApiResponse<NormalEarningsBean>

    /**
     * 获取收益币种
     */
    @GET("/res/profit/reward/coins")
    suspend fun giftCoins(): ApiResponse<Map<String, List<PoolPricingBean.RewardBean>>>

    /**
     * 奖励收益汇总
     */
    @GET("/res/profit/reward/{coin}/summary")
    suspend fun fetchGiftRecords(
        @Path("coin") coin: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("start_date") startDate: String?,
        @Query("end_date") endDate: String?
    ): ApiResponse<PageData<GiftRecordItem>>

    /**
     * 易之兑出币直播
     */
    @GET("/res/wallet/exchange/market")
    suspend fun fetchExchangeMarket(): ApiResponse<List<ExchangeMarketBean>>

    /**
     * 检查用户是否存在杠杆币对
     */
    @GET("/res/leverage/balance/transfer/check")
    suspend fun checkLeverageTransfer(): ApiResponse<Nothing>

    /**
     * 检查用户是否存在币生币产品
     */
    @GET("/res/pledge/balance/transfer/check")
    suspend fun checkPledgeTransfer(): ApiResponse<Nothing>

    /**
     * 质押借币订单
     */
    @GET("/res/pledge/position/order")
    suspend fun getPledgeOrder(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("coin") coin: String?,
        @Query("status") status: String?,
    ): ApiResponse<PledgeOrderBean>

    /**
     * 质押借币还款记录
     */
    @GET("/res/pledge/repayment")
    suspend fun getPledgeRepayment(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ApiResponse<PledgeRepaymentBean>

    /**
     * A paged read of hash-rate reminder notices; page and limit are always sent as query
     * parameters and the result is decoded into NoticeBean.
     */
    @GET("/res/setting/account/hashremind/notice")
    suspend fun fetchNotice(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ApiResponse<NoticeBean>

    /**
     * 静态收益详情
     *
     * @param coinType c
     * @param page p
     * @param limit l
     */
    @GET("/res/profit/{coin}/summary")
    suspend fun getEarningsOverview(
        @Path("coin") coinType: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("start_date") startDate: String?,
        @Query("end_date") endDate: String?
    ): ApiResponse<EarningsOverviewBean>

    /**
     * 根据币种查询对应的块记录
     * @param page 页码
     * @param limit 每页记录数
     * @param coin coin
     *
     * @return block record
     */
    @GET("/res/pool/{coin}/block")
    suspend fun fetchBlockRecord(
        @Path("coin") coin: String,
        @Query("page") page: Int, @Query("limit") limit: Int
    ): ApiResponse<BlockRecordBean>

    /**
     * 根据币种查询对应的块详情
     */
    @GET("/res/profit/reward/{coin}/block/detail")
    suspend fun fetchBlockDetail(
        @Path("coin") coin: String,
        @Query("height") height: String,
    ): ApiResponse<BlockDetailBean>

    @GET
    suspend fun getMinerConfigData(@Url url: String): ApiResponse<UserPoolHomeBean>

    /**
     * 根据币种查询对应的充币信息
     */
    @GET("/res/wallet/deposit/address")
    suspend fun getDepositAddress(@Query("coin") coin: String): ApiResponse<DepositAddressBean>

    /**
     * 获取币种的余额明细总数
     */
    @GET("/res/wallet/balance/{coin}")
    suspend fun fetchBalanceDetail(@Path("coin") coin: String?): ApiResponse<BalanceDetailBean>

    /**
     * Uses PUT on /res/wallet/withdraw/address, without the v1 segment. setWithdrawAddress posts
     * to /res/wallet/v1/withdraw/address, and fetchAddressList reads the unversioned path, so the
     * three calls are not interchangeable despite the similar paths.
     */
    @PUT("/res/wallet/withdraw/address")
    suspend fun openOrCloseAutoWithdraw(@Body autoWithdrawBody: AutoWithdrawBody): ApiResponse<Nothing>

    /**
     * 获取易之兑开启关闭信息
     */
    @GET("/res/wallet/exchange/manual")
    suspend fun checkExistExchangeOrder(@Query("coin") coin: String): ApiResponse<ExchangeExistBean>

    /**
     * 获取交易加速专享折扣
     */
    @GET("/res/tools/txaccelerator/free")
    suspend fun fetchTxAcceleratorFree(): ApiResponse<TxAccelerateFreeBean>

    /**
     * 检查充币地址是否存在
     */
    @GET("/res/wallet/deposit/address-check")
    suspend fun checkDepositAddress(@Query("coin") coin: String): ApiResponse<DepositAddressExists>

    /**
     * 交易加速记录
     */
    @GET("/res/tools/txaccelerator/list")
    suspend fun fetchAccelerateRecords(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ApiResponse<AccelerateRecordBean>

    /**
     * 交易加速（免费 ）
     */
    @GET("/res/tools/txaccelerator/free/list")
    suspend fun fetchFreeAccelerateRecords(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): ApiResponse<AccelerateRecordBean>

    /**
     * 校验账号是否可以注销
     */
    @GET("/res/account/deleteuser/check")
    suspend fun checkAccount(): ApiResponse<DeleteAccountBean>

    /**
     * 查询币种资产信息
     *
     * @return 需要删除的币信息
     */
    @GET("/res/account/deleteuser/asset_info")
    suspend fun fetchDeleteAccountInfo(): ApiResponse<DeleteAccountInfo>

    /**
     * 钱包传递是否开始检验
     */
    @GET("/res/setting/wallet/recovery_notice")
    suspend fun queryWalletRecoveryNotice(
        @Query("key") key: String,
        @Query("coin") coin: String
    ): ApiResponse<RecoveryNoticeBean>

    /**
     * 去电报认证
     */
    @POST("/res/telegram/verify")
    suspend fun verifyTelegramId(@Body body: VerifyBody): ApiResponse<Nothing>

    /**
     * POST counterpart of queryWalletRecoveryNotice on /res/setting/wallet/recovery_notice. The
     * read takes key and coin as queries, while this write sends a RecoveryNoticeBody as JSON and
     * gets back no typed data.
     */
    @POST("/res/setting/wallet/recovery_notice")
    suspend fun setWalletRecoveryNotice(@Body body: RecoveryNoticeBody): ApiResponse<Nothing>

    /**
     * 提币验证
     */
    @POST("/res/wallet/withdraw/verify")
    suspend fun withdrawVerify(@Body withdrawVerifyBody: WithdrawVerifyBody): ApiResponse<Nothing>

    /**
     * 币生币仓位
     */
    @GET("/res/pledge/position")
    suspend fun fetchPledgePosition(): ApiResponse<List<PledgePositionItem>>

    /**
     * 币生币市场
     */
    @GET("/res/pledge/market")
    suspend fun fetchPledgeMarkets(): ApiResponse<List<PledgeMarketItem>>

    /**
     * Fetch pool miner info.
     */
    @GET("/res/pool/miner")
    suspend fun fetchPoolMinerInfo(
        @Query("coin") coin: String?,
        @Query("electricity_price") electricityPrice: String?,
        @Query("coin_price") coinPrice: String?,
        @Query("diff") diff: String?,
        @Query("extra_payout") extraPayout: String?,
        @Query("half") half: String?
    ): ApiResponse<PoolMinerInfo>

    /**
     * 质押借币评估
     */
    @GET("/res/pledge/position/borrow")
    suspend fun pledgeBorrowInfo(@Query("coin") coin: String): ApiResponse<BorrowInfo>

    /**
     * 质押借币取消还款
     */
    @DELETE("/res/pledge/repayment")
    suspend fun cancelRepayment(
        @Query("order_id") order_id: Int
    ): ApiResponse<PledgeRepaymentCancelBean>

    /**
     * 质押借币系统利息
     */
    @GET("/res/pledge/interest")
    suspend fun getPledgeInterest(): ApiResponse<List<PledgeInterestBean>>

    /**
     * 计算器
     */
    @POST("/res/tools/calculator")
    suspend fun calculateProfit(@Body body: CalculatorInfoBody): ApiResponse<CalculatorInfo>

    /**
     * 质押借币 币种业务
     */
    @GET("/res/pledge/balance/business")
    suspend fun getPledgeBusiness(): ApiResponse<List<PledgeBusiness>>

    /**
     * 质押借币账户余额
     */
    @GET("/res/pledge/balance")
    suspend fun fetchPledgeBalance(): ApiResponse<PledgeAccountBalance>

    /**
     * 质押借币债务账单
     */
    @GET("/res/pledge/balance/history")
    suspend fun getPledgeLoanBill(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("coin") coin: String?,
        @Query("business") business: String?
    ): ApiResponse<LoanBillBean>

    /**
     * 质押借币还币
     */
    @POST("/res/pledge/repayment")
    suspend fun repayment(@Body repaymentBody: RepaymentBody): ApiResponse<RepaymentBean>

    /**
     * 质押借币利息计算
     */
    @GET("/res/pledge/interest/calculator")
    suspend fun calculatePledge(
        @Query("coin")
        coin: String,
        @Query("borrow_amount") borrowAmount: String,
        @Query("days") days: String
    ): ApiResponse<PledgeCalculateBean>

    /**
     * 根据币种获取信息详情
     */
    @GET("/res/pool/{coin}/state")
    suspend fun getPoolStateByCoin(@Path("coin") coin: String): ApiResponse<PoolStateCoinBean>

    /**
     * 消息中心 未读数量
     */
    @GET("/res/message/count")
    suspend fun getMessageUnreadCount(): ApiResponse<MessageCountBean>

    /**
     * 消息中心数据
     */
    @GET("/res/message")
    suspend fun getMessageList(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("status") status: String?,
        @Query("message_type") messageType: String?
    ): ApiResponse<MessageBean>

    /**
     * Reads one message, with the id placed in the path. Retrofit URL-encodes path values by
     * default, so characters such as "/" in an id stay inside that one segment. putMessageRead
     * targets the same /res/message/{id} with PUT to mark it read.
     */
    @GET("/res/message/{id}")
    suspend fun getMessageDetail(@Path("id") id: String): ApiResponse<MessageDetail>

    /**
     * 消息中心 单个标为已读
     */
    @PUT("/res/message/{id}")
    suspend fun putMessageRead(@Path("id") id: String): ApiResponse<Nothing>

    /**
     * 消息中心 全部标为已读
     */
    @PUT("/res/message")
    suspend fun putAllMessageRead(@Body body: Map<String, Boolean>): ApiResponse<Nothing>

    @POST("/res/operation/app_push_read/{setting_id}")
    suspend fun pushReadReport(@Path("setting_id") settingId: String?): ApiResponse<Nothing>

    /**
     * 更新计价货币
     */
    @POST("/res/account/currency/update")
    suspend fun updateCurrency(@Body body: CurrencyBody): ApiResponse<Nothing>

    /**
     * Holds the two shared service instances. Both implement the same interface and so expose the
     * same endpoints. They differ only in which NetRequestManager factory builds them: getService
     * or getServiceWithGson. Each is created on first access and then reused for the life of the
     * process.
     */
    companion object {

        /**
         * Api service,interface
         */
        val API: IPoolApi by lazy {
            // Kotlin's lazy defaults to synchronized initialization, so concurrent first accesses
            // still build a single instance. The cast turns the factory's result into IPoolApi; if
            // the factory returned some other type, the first access would throw
            // ClassCastException, and the lazy would retry on the next access.
            NetRequestManager.getService(IPoolApi::class.java) as IPoolApi
        }

        /**
         * Gson, Api service, interface
         */
        val GSON_API: IPoolApi by lazy {
            // Same lazy pattern as API but built through getServiceWithGson. It is a separate
            // instance with its own lazy lock, so building one never builds or blocks the other.
            NetRequestManager.getServiceWithGson(IPoolApi::class.java) as IPoolApi
        }
    }
}
