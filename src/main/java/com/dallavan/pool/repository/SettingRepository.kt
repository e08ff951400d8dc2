/*
 * Runs every settings-related request in SettingApi as a suspend function that first switches to a
 * configurable dispatcher, so callers can await results without blocking their own thread. Each
 * method takes the same path: withContext(defaultDispatcher) moves execution,
 * NetRequestManager.getService(SettingApi::class.java) supplies the API object, the matching
 * SettingApi method runs, and its ApiResponse comes back unchanged once execution resumes on the
 * caller's context. The dispatcher is the only state the methods share. Nothing is cached, merged
 * or unwrapped here, so reading status and data out of ApiResponse is left to callers.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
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
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import retrofit2.http.Body

/**
 * Taking the dispatcher as a parameter lets code that builds the repository directly choose where
 * requests run, for example a test dispatcher. Every method below reads this field at call time.
 */
class SettingRepository(
    private var defaultDispatcher: CoroutineDispatcher
) {
    /**
     * This injected constructor is the one dependency injection uses, and it fixes the dispatcher
     * to Dispatchers.IO, which is meant for blocking network and disk work.
     */
    @Inject
    constructor() : this(Dispatchers.IO)

    /**
     * The result is ApiResponse<*>, a star projection, so callers can inspect the wrapper but get
     * its data only as a nullable Any and cannot use it as a typed value.
     */
    suspend fun updatePayPwd(updatePwdBody: UpdatePwdBody): ApiResponse<*> {
        // withContext suspends the caller until the request body finishes on defaultDispatcher.
        // Any exception thrown by the SettingApi call propagates out of withContext to whoever
        // called this method.
        return withContext(defaultDispatcher) {
            // The service is looked up through getService on every call instead of being held in a
            // field, so each request asks NetRequestManager for it afresh.
            NetRequestManager.getService(SettingApi::class.java).updatePayPwd(updatePwdBody)
        }
    }
    /**
     * Sends the same UpdatePwdBody type as updatePayPwd, but to a different SettingApi method, so
     * callers must pick the correct one.
     */
    suspend fun setPayPwd(updatePwdBody: UpdatePwdBody): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).setPayPwd(updatePwdBody)
        }
    }
    /**
     * One of four methods here whose response is typed as TokenData. The others are twoFaVerify,
     * verifyEmailCode and updatePhone2GetCaptcha.
     */
    suspend fun updatePayPwdVerify(verify4UpdatePwdBody: Verify4UpdatePwdBody): ApiResponse<TokenData> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).updatePayPwdVerify(verify4UpdatePwdBody)
        }
    }
    suspend fun updateGoogle(updateGoogleBody: UpdateGoogleBody): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).updateGoogle(updateGoogleBody)
        }
    }

    /**
     * Passes the TwoFAVerifyBody through unchanged and returns the TokenData response as typed by
     * SettingApi.
     */
    suspend fun twoFaVerify(twoFAVerifyBody: TwoFAVerifyBody): ApiResponse<TokenData> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).twoFaVerify(twoFAVerifyBody)
        }
    }
    suspend fun updateEmail(updateEmailBody: UpdateEmailBody): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).updateEmail(updateEmailBody)
        }
    }

    suspend fun verifyEmailCode(verifyEmailCodeBody: VerifyEmailCodeBody): ApiResponse<TokenData> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).verifyEmailCode(verifyEmailCodeBody)
        }
    }

    /**
     * Requests a captcha for the email flow. Like the other star-typed calls, only the wrapper of
     * its response is usable by callers.
     */
    suspend fun updateEmail2GetCaptcha(getEmailCodeBody: GetEmailCodeBody): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).updateEmail2GetCaptcha(getEmailCodeBody)
        }
    }
    suspend fun updatePhone(updatePhoneBody: UpdatePhoneBody): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).updatePhone(updatePhoneBody)
        }
    }

    /**
     * Unlike the email captcha call above, this phone captcha request returns
     * ApiResponse<TokenData>, so callers get typed data back.
     */
    suspend fun updatePhone2GetCaptcha(getPhoneCaptchaBody: GetPhoneCaptchaBody): ApiResponse<TokenData> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).updatePhone2GetCaptcha(getPhoneCaptchaBody)
        }
    }
    suspend fun updatePayPwdVerifyStatus(updatePayPwdStatusBody: UpdatePayPwdStatusBody): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).updatePayPwdVerifyStatus(updatePayPwdStatusBody)
        }
    }

    suspend fun fetchSelectedCoin(): ApiResponse<CoinBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).fetchSelectedCoin()
        }
    }

    /**
     * Passes token through as given, even when it is null. The data type GoogleKeyBean? is
     * nullable, so callers must null-check the data even when the response succeeds.
     */
    suspend fun getGoogleAuthKey(token:String?,business:String): ApiResponse<GoogleKeyBean?> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).getGoogleAuthKey(token,business)
        }
    }

    /**
     * Returns the observer list exactly as SettingApi types it. No filtering or sorting happens
     * here.
     */
    suspend fun fetchObserverList(): ApiResponse<List<ObserverBean>> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).fetchObserverList()
        }
    }

    suspend fun deleteObserver(observerId:String): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).deleteObserver(observerId)
        }
    }

    suspend fun createObserver(body:AddObserverBody): ApiResponse<ObserverBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).createObserver(body)
        }
    }

    suspend fun addObserverFavourites(body: AddObserverFavouritesBody): ApiResponse<ObserverFavouritesBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).addObserverFavourites(body)
        }
    }
    /**
     * Takes the same AddObserverFavouritesBody type as addObserverFavourites, but calls
     * SettingApi.addExternalObsFavourites, so the two favourite sets are written through separate
     * calls.
     */
    suspend fun addExternalObsFavourites(body: AddObserverFavouritesBody): ApiResponse<ObserverFavouritesBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).addExternalObsFavourites(body)
        }
    }

    suspend fun deleteObserverFavourites(id:String): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).deleteObserverFavourites(id)
        }
    }
    /**
     * The counterpart of deleteObserverFavourites for the external set. Both take only an id
     * string.
     */
    suspend fun deleteExternalObsFavourites(id:String): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).deleteExternalObsFavourites(id)
        }
    }

    /**
     * Sends the whole ObserverFavouritesBean, not just a remark field, so whatever the caller puts
     * in the bean goes into the request.
     */
    suspend fun modifyObserverFavouritesRemark(observerFavouritesBean: ObserverFavouritesBean): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).modifyObserverFavouritesRemark(observerFavouritesBean)
        }
    }
    suspend fun updateExternalObsFavouritesRemark(@Body observerFavouritesBean: ObserverFavouritesBean): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).updateExternalObsFavouritesRemark(observerFavouritesBean)
        }
    }

    /**
     * Forwards acceptUser to SettingApi unchanged. No validation happens here.
     */
    suspend fun checkAcceptUser(acceptUser:String):ApiResponse<*>{
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(SettingApi::class.java).checkAcceptUser(acceptUser)
        }
    }

    suspend fun getMinerCoins(userId: String):ApiResponse<ProfitCoinData>{
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).getMinerCoins(userId)
        }
    }

    suspend fun updateProfitCoin(profitCoinReq: ProfitCoinReq): ApiResponse<ModifyProfitCoinData> {
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).updateProfitCoin(profitCoinReq)
        }
    }

    suspend fun updateProfitType(profitTypeReq: ProfitTypeReq): ApiResponse<ProfitTypeBean>{
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).updateProfitType(profitTypeReq)
        }
    }

    /**
     * The settings come back as a flat String-to-String map, so any conversion to numbers or enums
     * falls to the caller.
     */
    suspend fun getProfitSettings(userId: String):ApiResponse<Map<String,String>>{
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).getProfitSettings(userId)
        }
    }

    /**
     * Passes coin through to SettingApi and returns the list of MiningShareBean typed by
     * SettingApi.
     */
    suspend fun getMiningShareInfo(coin: String):ApiResponse<List<MiningShareBean>>{
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).getMiningShareInfo(coin)
        }
    }

    suspend fun updateMiningShareInfo(miningShareReqBody: MiningShareReqBody):ApiResponse<*>{
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).updateMiningShareInfo(miningShareReqBody)
        }
    }

    /**
     * Takes no arguments, so whatever it checks depends only on state outside this request.
     */
    suspend fun verifyShareProfit():ApiResponse<*>{
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).verifyShareProfit()
        }
    }

    suspend fun updateObserverAuthority(body: ObserverAuthorityBody):ApiResponse<*>{
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).updateObserverAuthority(body)
        }
    }

    suspend fun couponUnUse():ApiResponse<CouponUnUseBean>{
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).couponUnUse()
        }
    }

    /**
     * Returns a map from String keys to lists of String values, exactly as SettingApi returns it.
     */
    suspend fun getHashRemindUnit():ApiResponse<Map<String,List<String>>>
    {
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).getHashRemindUnit()
        }
    }

    /**
     * coin is nullable and is passed on unchanged. How a null coin is handled depends on
     * SettingApi.
     */
    suspend fun getHashRemindSetting(coin:String?):ApiResponse<List<HashRemindSettingBean>>{
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).getHashRemindSetting(coin)
        }
    }

    suspend fun updateHashRemindSettings(hashRemindSettingBody: HashRemindSettingBody):ApiResponse<*>{
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).updateHashRemindSettings(hashRemindSettingBody)
        }
    }

    /**
     * Toggles a hash remind through a SwitchRemindBody. Like the other update calls, callers
     * receive only a star-typed ApiResponse.
     */
    suspend fun switchHashRemind(switchRemindBody: SwitchRemindBody):ApiResponse<*>{
        return withContext(defaultDispatcher){
            NetRequestManager.getService(SettingApi::class.java).switchHashRemind(switchRemindBody)
        }
    }
}
