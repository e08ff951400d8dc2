/*
 * Runs the notice and Telegram binding requests of the pool API on a chosen coroutine dispatcher.
 * Each method switches to that dispatcher, gets the IPoolApi service from NetRequestManager and
 * calls the endpoint of the same name. The ApiResponse comes back unchanged, and the calls share
 * no state.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.arithnotice.NoticeBean
import com.dallavan.pool.model.arithnotice.TelegramBindBean
import com.dallavan.pool.model.arithnotice.TelegramUrl
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Passing a different dispatcher here changes the context of every request below.
 */
class TelegramRepository(
    private var defaultDispatcher: CoroutineDispatcher) {

    // Injected instances run their requests on the IO dispatcher
    @Inject
    constructor() : this(Dispatchers.IO)

    suspend fun fetchNotice(page: Int, limit: Int): ApiResponse<NoticeBean> = withContext(defaultDispatcher) {
        // The service is fetched from NetRequestManager on each call rather than stored in this
        // repository.
        NetRequestManager.getService(IPoolApi::class.java).fetchNotice(page, limit)
    }

    suspend fun getTelegramBind(): ApiResponse<TelegramBindBean> = withContext(defaultDispatcher) {
        NetRequestManager.getService(IPoolApi::class.java).getTelegramBind()
    }

    suspend fun postTelegramBind(): ApiResponse<TelegramUrl> = withContext(defaultDispatcher) {
        NetRequestManager.getService(IPoolApi::class.java).postTelegramBind()
    }

    /**
     * The response type is left open, so callers can read only the ApiResponse wrapper itself.
     */
    suspend fun verifyTelegramId(body: VerifyBody): ApiResponse<*> = withContext(defaultDispatcher) {
        NetRequestManager.getService(IPoolApi::class.java).verifyTelegramId(body)
    }
}
