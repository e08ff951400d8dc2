/*
 * Declares the suspend HTTP calls for account settings: changing email, phone, Google
 * authenticator and payment password, managing observers and their favourites, hashrate reminders,
 * profit coin and profit type, mining share splits and two-factor verification. Many resources use
 * one path with different verbs. For example, /res/setting/observer is listed with GET, created
 * with POST and removed with DELETE plus an observer_id query, and /res/setting/password/payment
 * is set with POST but changed with PUT. The verification steps verifyEmailCode,
 * updatePhone2GetCaptcha, updatePayPwdVerify and twoFaVerify return TokenData, and
 * getGoogleAuthKey takes a nullable token query.
 */
package com.dallavan.pool.api

import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.CoinBean
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.account.TwoFAVerifyBody
import com.dallavan.pool.model.accountmanage.ModifyProfitCoinData
import com.dallavan.pool.model.accountmanage.ProfitCoinData
import com.dallavan.pool.model.accountmanage.ProfitCoinReq
import com.dallavan.pool.model.accountmanage.ProfitTypeBean
import com.dallavan.pool.model.accountmanage.ProfitTypeReq
import com.dallavan.pool.model.accountmanage.notice.HashRemindSettingBean
import com.dallavan.pool.model.arithnotice.HashRemindSettingBody
import com.dallavan.pool.model.arithnotice.SwitchRemindBody
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.model.bean.MiningShareReqBody
import com.dallavan.pool.model.coupon.CouponUnUseBean
import com.dallavan.pool.model.email.GetEmailCodeBody
import com.dallavan.pool.model.email.UpdateEmailBody
import com.dallavan.pool.model.email.VerifyEmailCodeBody
import com.dallavan.pool.model.google.GoogleKeyBean
import com.dallavan.pool.model.google.UpdateGoogleBody
import com.dallavan.pool.model.observer.AddObserverBody
import com.dallavan.pool.model.observer.AddObserverFavouritesBody
import com.dallavan.pool.model.observer.ObserverAuthorityBody
import com.dallavan.pool.model.observer.ObserverBean
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.model.phone.GetPhoneCaptchaBody
import com.dallavan.pool.model.phone.UpdatePhoneBody
import com.dallavan.pool.model.pwd.UpdatePayPwdStatusBody
import com.dallavan.pool.model.pwd.UpdatePwdBody
import com.dallavan.pool.model.pwd.Verify4UpdatePwdBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Each own-observer favourites call under /res/setting/observer/favorites has a twin under
 * /res/setting/foreign_observer/favorites that takes the same body or id. Add, delete and remark
 * changes must therefore use the path that matches the favourite's kind. getHashRemindUnit and
 * fetchSelectedCoin use paths with no leading slash, which resolve against the base URL's path;
 * the others resolve from the host root. Null query values such as token or coin are left out of
 * the URL. updatePayPwdVerifyStatus, setPayPwd, updateMiningShareInfo and getGoogleAuthKey declare
 * nullable payload types.
 */
interface SettingApi {
    /**
     * All members are suspend functions, so callers invoke them through SettingApi.API from a
     * coroutine or another suspend function.
     */
    companion object {
        /**
         * The delegate runs getService once, on first access, synchronized by default, and returns
         * that same instance on every later read.
         */
        val API: SettingApi by lazy { NetRequestManager.getService(SettingApi::class.java) }
    }

    /** 核对接收用户是否合法 */
    @GET("/res/setting/share/profit/accept/user")
    suspend fun checkAcceptUser(
        @Query("user") acceptUser: String
    ): ApiResponse<Any>

    /** 核对该设备有没有权限查询算力统计信息 */
    @GET("/res/setting/share/profit/verify")
    suspend fun verifyShareProfit(): ApiResponse<Any>

    /** 发送验证更新邮箱验证码(用户原邮箱) */
    @POST("/res/setting/email/verify")
    suspend fun verifyEmailCode(
        @Body verifyEmailCodeBody: VerifyEmailCodeBody
    ): ApiResponse<TokenData>

    /** 发送验证更新邮箱验证码(用户新邮箱) */
    @POST("/res/setting/email/captcha")
    suspend fun updateEmail2GetCaptcha(
        @Body getEmailCodeBody: GetEmailCodeBody
    ): ApiResponse<Any>

    /** 更新邮箱 */
    @POST("/res/setting/email")
    suspend fun updateEmail(
        @Body updateEmailBody: UpdateEmailBody
    ): ApiResponse<Any>

    /** 请求google 验证生成码 */
    @GET("/res/setting/google/auth")
    suspend fun getGoogleAuthKey(
        @Query("token") token: String?,
        @Query("business") business: String
    ): ApiResponse<GoogleKeyBean?>

    /** 更新 google auth key */
    @POST("/res/setting/google/auth")
    suspend fun updateGoogle(
        @Body updateGoogleBody: UpdateGoogleBody
    ): ApiResponse<Any>

    /** 发送验证更新绑定手机验证码(用户原手机) */
    @POST("/res/setting/mobile/captcha")
    suspend fun updatePhone2GetCaptcha(
        @Body getPhoneCaptchaBody: GetPhoneCaptchaBody
    ): ApiResponse<TokenData>

    /** 更新 mobile */
    @POST("/res/setting/mobile")
    suspend fun updatePhone(
        @Body updatePhoneBody: UpdatePhoneBody
    ): ApiResponse<Any>

    /** 更新 修改登录/资金密码 检查验证方式是否为空 */
    @POST("/res/setting/password/payment/verify")
    suspend fun updatePayPwdVerify(
        @Body verify4UpdatePwdBody: Verify4UpdatePwdBody
    ): ApiResponse<TokenData>

    /** 更新 修改登录/资金密码 */
    @PUT("/res/setting/password/payment")
    suspend fun updatePayPwd(
        @Body updatePwdBody: UpdatePwdBody
    ): ApiResponse<Any>

    /** 更新 修改登录/资金密码 资金密码状态 */
    @PUT("/res/setting/password/payment/status")
    suspend fun updatePayPwdVerifyStatus(
        @Body updatePayPwdStatusBody: UpdatePayPwdStatusBody
    ): ApiResponse<Any?>

    /** 设置资金密码 */
    @POST("/res/setting/password/payment")
    suspend fun setPayPwd(
        @Body updatePwdBody: UpdatePwdBody
    ): ApiResponse<Any?>

    /** coupon */
    @GET("/res/setting/coupon/unuse")
    suspend fun couponUnUse(): ApiResponse<CouponUnUseBean>

    /**创建观察者 */
    @POST("/res/setting/observer")
    suspend fun createObserver(
        @Body body: AddObserverBody
    ): ApiResponse<ObserverBean>

    /** 删除观察者 */
    @DELETE("/res/setting/observer")
    suspend fun deleteObserver(
        @Query("observer_id") observerId: String
    ): ApiResponse<Any>

    /**观察者列表 */
    @GET("/res/setting/observer")
    suspend fun fetchObserverList(): ApiResponse<List<ObserverBean>>

    /**添加自己的远程观察者收藏 */
    @POST("/res/setting/observer/favorites")
    suspend fun addObserverFavourites(
        @Body body: AddObserverFavouritesBody
    ): ApiResponse<ObserverFavouritesBean>

    /**添加远程观察者收藏 */
    @POST("/res/setting/foreign_observer/favorites")
    suspend fun addExternalObsFavourites(
        @Body body: AddObserverFavouritesBody
    ): ApiResponse<ObserverFavouritesBean>

    /** 删除自己的远程观察者收藏 */
    @DELETE("/res/setting/observer/favorites")
    suspend fun deleteObserverFavourites(
        @Query("id") id: String
    ): ApiResponse<Any>

    /** 删除远程观察者收藏 */
    @DELETE("/res/setting/foreign_observer/favorites")
    suspend fun deleteExternalObsFavourites(
        @Query("id") id: String
    ): ApiResponse<Any>

    /**修改自己的远程观察者备注 */
    @PUT("/res/setting/observer/favorites")
    suspend fun modifyObserverFavouritesRemark(
        @Body observerFavouritesBean: ObserverFavouritesBean
    ): ApiResponse<Any>

    /**修改远程观察者备注 */
    @PUT("/res/setting/foreign_observer/favorites")
    suspend fun updateExternalObsFavouritesRemark(
        @Body observerFavouritesBean: ObserverFavouritesBean
    ): ApiResponse<Any>

    /**获取算力提醒设置 */
    @GET("/res/setting/hashremind")
    suspend fun getHashRemindSetting(
        @Query("coin") coin: String?
    ): ApiResponse<List<HashRemindSettingBean>>

    /**获取算力通知显示单位 */
    @GET("res/setting/hashremind/unit")
    suspend fun getHashRemindUnit(): ApiResponse<Map<String, List<String>>>

    /**更新算力提醒设置 */
    @POST("/res/setting/hashremind")
    suspend fun updateHashRemindSettings(
        @Body hashRemindSettingBody: HashRemindSettingBody
    ): ApiResponse<Any>

    /**切换算力提醒设置 */
    @POST("/res/setting/hashremind/status")
    suspend fun switchHashRemind(
        @Body switchRemindBody: SwitchRemindBody
    ): ApiResponse<Any>

    /**获取当前设置收益的币种 */
    @GET("/res/setting/profit/coin")
    suspend fun getMinerCoins(@Query("user_id") userId: String): ApiResponse<ProfitCoinData>

    /**获取账户的收益币种接口 */
    @GET("/res/setting/profit/type")
    suspend fun getProfitSettings(@Query("user_id") userId: String): ApiResponse<Map<String, String>>

    /**修改收益币种 */
    @PUT("/res/setting/profit/coin")
    suspend fun updateProfitCoin(
        @Body profitCoinReq: ProfitCoinReq
    ): ApiResponse<ModifyProfitCoinData>

    /**修改收益类型(是否复利) */
    @PUT("/res/setting/profit/type")
    suspend fun updateProfitType(
        @Body profitTypeReq: ProfitTypeReq
    ): ApiResponse<ProfitTypeBean>

    /**获取算力分块信息 */
    @GET("/res/setting/share/profit_v2")
    suspend fun getMiningShareInfo(@Query("coin") coin: String): ApiResponse<List<MiningShareBean>>

    /**设置算力分块 */
    @POST("/res/setting/share/profit_v2")
    suspend fun updateMiningShareInfo(
        @Body miningShareReqBody: MiningShareReqBody
    ): ApiResponse<Any?>

    /**第二步没有2fa以及2fa验证 */
    @POST("/res/setting/2fa/verify")
    suspend fun twoFaVerify(
        @Body twoFAVerifyBody: TwoFAVerifyBody
    ): ApiResponse<TokenData>

    /**
     * Posts an ObserverAuthorityBody to the auth sub-path of the observer resource. The result is
     * typed ApiResponse<Any>, so callers can read the wrapper's fields but get no typed payload
     * back.
     */
    @POST("/res/setting/observer/auth")
    suspend fun updateObserverAuthority(
        @Body body: ObserverAuthorityBody
    ): ApiResponse<Any>

    /**
     * 获取当前所选择的矿池
     * */
    @GET("res/setting/coin/pool")
    suspend fun fetchSelectedCoin(): ApiResponse<CoinBean>
}
