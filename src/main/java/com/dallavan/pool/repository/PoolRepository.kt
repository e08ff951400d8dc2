/*
 * Wraps the pool backend's endpoints as suspend functions, with one method per remote call and no
 * state beyond the dispatcher. Each method switches to defaultDispatcher with withContext, gets
 * the IPoolApi service from NetRequestManager, calls the matching endpoint with its arguments and
 * returns the response object unchanged. Callers therefore receive raw ApiResponse or HttpResult
 * wrappers and must check them themselves. withContext resumes the caller on its own dispatcher,
 * so these methods can be called from a main-thread coroutine. Exceptions from the service call
 * propagate to the caller, and cancelling the calling coroutine cancels the wait.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.AppModule
import com.google.gson.JsonObject
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.accelerate.AccelerateRecordBean
import com.dallavan.pool.model.accelerate.TxAccelerateFreeBean
import com.dallavan.pool.model.account.DeleteAccountBean
import com.dallavan.pool.model.account.DeleteAccountInfo
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.accountmanage.AccountVisibleBody
import com.dallavan.pool.model.accountmanage.CreateAccountBean
import com.dallavan.pool.model.bean.CallBoardBean
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.bean.PoolStateBean
import com.dallavan.pool.model.bean.PoolStateCoinBean
import com.dallavan.pool.model.bean.UserPoolHomeBean
import com.dallavan.pool.model.bean.UserSummaryBean
import com.dallavan.pool.model.exchange.ExchangeExistBean
import com.dallavan.pool.model.home.PoolMinerInfo
import com.dallavan.pool.model.httpbody.SettingCoinBody
import com.dallavan.pool.model.profitcalculator.CalculatorInfo
import com.dallavan.pool.model.profitcalculator.CalculatorInfoBody
import com.dallavan.pool.model.register.SetAccountBody
import com.dallavan.pool.model.system.SystemData
import com.dallavan.pool.model.wallet.AutoWithdrawBody
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.model.wallet.ExchangeMarketBean
import com.dallavan.pool.model.wallet.ExchangeSettingBean
import com.dallavan.pool.model.wallet.MemoryCoinBean
import com.dallavan.pool.model.wallet.MinimalPaymentBody
import com.dallavan.pool.model.withdraw.AddressInfo
import com.dallavan.pool.model.withdraw.WithdrawAddressType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import javax.inject.Inject

/**
 * 矿池相关
 */
class PoolRepository(
    private var defaultDispatcher: CoroutineDispatcher
) {

    /**
     * Dependency injection uses this no-argument constructor, which fixes the dispatcher to
     * Dispatchers.IO so that network calls run off the calling thread. A dispatcher passed to the
     * primary constructor instead carries every call in this class.
     */
    @Inject
    constructor() : this(Dispatchers.IO)

    suspend fun checkAccount(): ApiResponse<DeleteAccountBean>? {
        // withContext suspends the caller until the block finishes on defaultDispatcher and
        // returns the block's last expression, the service result, as the method's result.
        return withContext(defaultDispatcher) {
            // The service is requested from NetRequestManager on each call rather than held in a
            // field, so whatever instance NetRequestManager hands out at that moment is used.
            NetRequestManager.getService(IPoolApi::class.java).checkAccount()
        }
    }

    /**
     * 检查地址验证
     */
    suspend fun checkAddressVerify(): ApiResponse<*>? {
        // The star-projected result type means callers can read the payload only as Any?, so only
        // status-level fields are usable without a cast.
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).checkAddressVerify()
        }
    }

    suspend fun createSubAccount(body: SetAccountBody): ApiResponse<CreateAccountBean> {
        return withContext(defaultDispatcher) {
            // The body is forwarded as is, and nothing here validates it before sending.
            NetRequestManager.getService(IPoolApi::class.java).createSubAccount(body)
        }
    }

    /**
     * 获取提币地址类型
     */
    suspend fun getWithdrawAddressType(coin: String): ApiResponse<WithdrawAddressType> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).getWithdrawAddressType(coin)
        }
    }

    /**
     * 获取加速记录
     */
    suspend fun fetchAccelerateRecords(page: Int, limit: Int): ApiResponse<AccelerateRecordBean>? {
        return withContext(defaultDispatcher) {
            // page and limit are passed through without range checks, so a value such as page 0 or
            // a negative limit reaches the endpoint unchanged.
            NetRequestManager.getService(IPoolApi::class.java).fetchAccelerateRecords(page, limit)
        }
    }

    /**
     * 获取通告列表
     */
    suspend fun getAnnouncementList(page: Int, limit: Int): ApiResponse<CallBoardBean> {
        return withContext(defaultDispatcher) {
            // The language argument is computed inside the block on every call, so a change of app
            // language shows up on the next request without rebuilding this repository. The
            // caller's page and limit follow it unchanged.
            NetRequestManager.getService(IPoolApi::class.java).getAnnouncementList(LanguageUtil.getLanguage4Api(AppModule.provideContext()), page, limit)
        }
    }

    /**
     * 查询是否存在兑换订单
     */
    suspend fun checkExistExchangeOrder(coin: String): ApiResponse<ExchangeExistBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).checkExistExchangeOrder(coin)
        }
    }

    /**
     * 获取地址列表
     */
    suspend fun fetchAddressList(): ApiResponse<List<AddressInfo>> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).fetchAddressList()
        }
    }

    /**
     * 获取最新通告
     */
    suspend fun fetchAnnouncementLatest(): ApiResponse<CallBoardBean.DataBean> {
        return withContext(defaultDispatcher) {
            // As in getAnnouncementList, the language is read from the current context at call
            // time and not cached.
            NetRequestManager.getService(IPoolApi::class.java).fetchAnnouncementLatest(LanguageUtil.getLanguage4Api(AppModule.provideContext()))
        }
    }

    /**
     * 获取免费加速记录
     */
    suspend fun fetchFreeAccelerateRecords(page: Int, limit: Int): ApiResponse<AccelerateRecordBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).fetchFreeAccelerateRecords(page, limit)
        }
    }

    /**
     * 获取币种余额详情
     */
    suspend fun fetchBalanceDetail(coin: String): ApiResponse<BalanceDetailBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).fetchBalanceDetail(coin)
        }
    }

    /**
     * 分页获取子账户
     */
    suspend fun fetchAccountUser(visible: Boolean, hashInfo: Boolean, page: Int, limit: Int): ApiResponse<PageData<ChangeUserBean>> {
        return withContext(defaultDispatcher) {
            // The third service argument is always null here, so this paged query never supplies
            // that parameter. visible and hashInfo are required here, whereas fetchAllAccountUser
            // lets both be null.
            NetRequestManager.getService(IPoolApi::class.java).fetchAccountUser(visible, hashInfo, null, page, limit)
        }
    }

    /**
     * 获取所有子账户
     */
    suspend fun fetchAllAccountUser(visible: Boolean? = null, withHashInfo: Boolean? = null): ApiResponse<List<ChangeUserBean>> {
        return withContext(defaultDispatcher) {
            // With the default arguments, fetchAllAccountUser() passes null for both flags, which
            // leaves their handling entirely to the endpoint.
            NetRequestManager.getService(IPoolApi::class.java).fetchAllAccountUser(visible, withHashInfo)
        }
    }

    /**
     * 获取子账户算力数据
     */
    suspend fun fetchAccountUserHashData(
        visible: Boolean,
        hashInfo: Boolean,
        page: Int,
        limit: Int
    ): ApiResponse<PageData<Map<String, Any>>> {
        return withContext(defaultDispatcher) {
            // Rows come back as untyped maps, so callers must look values up by key and cast them.
            // A missing key yields null rather than an error at this layer.
            NetRequestManager.getService(IPoolApi::class.java).fetchAccountUserHashData(visible, hashInfo, page, limit)
        }
    }

    /**
     * 修改子账户可见性
     */
    suspend fun changeAccountVisibility(body: AccountVisibleBody): ApiResponse<*>? {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).changeAccountVisibility(body)
        }
    }

    /**
     * 获取计算器基础数据
     */
    suspend fun fetchCalculatorInfo(coin: String?): ApiResponse<List<CalculatorInfo>> {
        return withContext(defaultDispatcher) {
            // A null coin is forwarded as null rather than replaced by a default.
            NetRequestManager.getService(IPoolApi::class.java).fetchCalculatorInfo(coin)
        }
    }

    /**
     * 矿池总状态
     */
    suspend fun fetchPoolState(sortBy: String? = null, sortOrder: String? = null): ApiResponse<List<PoolStateBean>> {
        return withContext(defaultDispatcher) {
            // Both sort parameters default to null, so fetchPoolState() requests the endpoint's
            // own ordering.
            NetRequestManager.getService(IPoolApi::class.java).fetchPoolState(sortBy, sortOrder)
        }
    }

    /**
     * 获取记忆的币种
     */
    suspend fun memoryCoin(orderType: String, withdrawType: Int? = null): ApiResponse<MemoryCoinBean> {
        return withContext(defaultDispatcher) {
            // withdrawType defaults to null, and orderType is always required.
            NetRequestManager.getService(IPoolApi::class.java).memoryCoin(orderType, withdrawType)
        }
    }

    /**
     * 获取交易加速信息
     */
    suspend fun fetchTxAcceleratorFree(): ApiResponse<TxAccelerateFreeBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).fetchTxAcceleratorFree()
        }
    }

    /**
     * 计算收益
     */
    suspend fun calculateProfit(
        body: CalculatorInfoBody
    ): ApiResponse<CalculatorInfo> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).calculateProfit(body)
        }
    }

    /**
     * 获取接口配置
     */
    suspend fun apiConfig(): HttpResult<JsonObject> {
        return withContext(defaultDispatcher) {
            // apiConfig is the only method here that uses getServiceWithGson. It returns an
            // HttpResult holding a raw JsonObject tree that callers read field by field instead of
            // a typed bean.
            NetRequestManager.getServiceWithGson(IPoolApi::class.java).apiConfig()
        }
    }

    /**
     * 获取矿池主页数据
     */
    suspend fun getUserPoolHomeByCoin(coin: String, area: String): ApiResponse<UserPoolHomeBean> {
        return withContext(defaultDispatcher) {
            // coin and area are both non-null here. Compare fetchSmartMiningPoolData, which
            // returns the same UserPoolHomeBean type but accepts a null area.
            NetRequestManager.getService(IPoolApi::class.java).getUserPoolHomeByCoin(coin, area)
        }
    }

    /**
     * 更新最低支付额
     */
    suspend fun updateMinimalPayment(minimalPaymentBody: MinimalPaymentBody): ApiResponse<*>? {
        return withContext(defaultDispatcher) {
            // The body is sent unchanged, and the star-projected result carries no typed payload
            // back.
            NetRequestManager.getService(IPoolApi::class.java).updateMinimalPayment(minimalPaymentBody)
        }
    }

    /**
     * 开启或关闭自动提现
     */
    suspend fun openOrCloseAutoWithdraw(autoWithdrawBody: AutoWithdrawBody): ApiResponse<*>? {
        return withContext(defaultDispatcher) {
            // One body type serves both opening and closing auto-withdraw, so the choice is
            // carried inside the body, not by a separate method.
            NetRequestManager.getService(IPoolApi::class.java).openOrCloseAutoWithdraw(autoWithdrawBody)
        }
    }

    /**
     * 获取账户币种设置
     */
    suspend fun getAccountCoinSetting(accountType: String): ApiResponse<List<String>> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).getAccountCoinSetting(accountType)
        }
    }

    /**
     * 通过币种名称筛选汇总数据
     */
    suspend fun getAccountUserSummaryWithCoin(coin: String): ApiResponse<UserSummaryBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).getAccountUserSummaryWithCoin(coin)
        }
    }

    /**
     * 获取用户信息
     */
    suspend fun getUserInfo(): ApiResponse<LoginData> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).getUserInfo()
        }
    }

    /**
     * 设置币种
     */
    suspend fun setCoins(body: SettingCoinBody): ApiResponse<*>? {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).setCoins(body)
        }
    }

    /**
     * 根据币种获取矿池当前状态
     */
    suspend fun getPoolStateByCoin(coin: String): ApiResponse<PoolStateCoinBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).getPoolStateByCoin(coin)
        }
    }

    /**
     * 获取注销账户信息
     */
    suspend fun fetchDeleteAccountInfo(): ApiResponse<DeleteAccountInfo> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).fetchDeleteAccountInfo()
        }
    }

    /**
     * 智能挖矿-矿池数据
     */
    suspend fun fetchSmartMiningPoolData(coin: String, area: String?): ApiResponse<UserPoolHomeBean> {
        return withContext(defaultDispatcher) {
            // A null area is passed through to the endpoint.
            NetRequestManager.getService(IPoolApi::class.java).fetchSmartMiningPoolData(coin, area)
        }
    }

    /**
     * 获取配置数据
     */
    suspend fun getSystemConfigData(): HttpResult<SystemData> {
        return withContext(defaultDispatcher) {
            // getSystemConfigData also returns HttpResult, but it goes through the plain
            // getService accessor, unlike apiConfig.
            NetRequestManager.getService(IPoolApi::class.java).getSystemConfigData()
        }
    }

    /**
     * 挖矿配置页面数据
     */
    suspend fun getMinerConfigData(url: String): ApiResponse<UserPoolHomeBean> {
        return withContext(defaultDispatcher) {
            // The url string is handed to the service as given, and nothing here checks its
            // format.
            NetRequestManager.getService(IPoolApi::class.java).getMinerConfigData(url)
        }
    }

    /**
     * 获取矿池矿工信息
     */
    suspend fun fetchPoolMinerInfo(
            coin: String?,
            electricityPrice: String?,
            coinPrice: String?,
            diff: String?,
            extraPayout: String?,
            half: String?
    ): ApiResponse<PoolMinerInfo> {
        return withContext(defaultDispatcher) {
            // All six parameters are String? and are forwarded in the same order. Swapping two of
            // them in a call would still compile, so argument order must match the service
            // signature exactly.
            NetRequestManager.getService(IPoolApi::class.java).fetchPoolMinerInfo(
                    coin,
                    electricityPrice,
                    coinPrice,
                    diff,
                    extraPayout,
                    half
            )
        }
    }

    /**
     * 获取兑换市场
     */
    suspend fun fetchExchangeMarket(): ApiResponse<List<ExchangeMarketBean>> {
        return withContext(defaultDispatcher) {
            // An empty list is returned to the caller as is, and nothing here treats it as an
            // error.
            NetRequestManager.getService(IPoolApi::class.java).fetchExchangeMarket()
        }
    }

    /**
     * 获取兑换设置
     */
    suspend fun fetchExchangeSetting(): ApiResponse<List<ExchangeSettingBean>> {
        return withContext(defaultDispatcher) {
            // As with fetchExchangeMarket, the list inside the response is passed on without
            // filtering or sorting.
            NetRequestManager.getService(IPoolApi::class.java).fetchExchangeSetting()
        }
    }
}
