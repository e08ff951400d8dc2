/*
 * Runs the message calls of IPoolApi on a coroutine dispatcher and returns their ApiResponse
 * unchanged. Each method switches to defaultDispatcher with withContext, fetches the service from
 * NetRequestManager and makes one call, so the caller suspends without blocking its own thread.
 * Any exception the call throws passes back through withContext to the caller.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.home.message.MessageBean
import com.dallavan.pool.model.home.message.MessageCountBean
import com.dallavan.pool.model.home.message.MessageDetail

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageRepository(
    private var defaultDispatcher: CoroutineDispatcher
) {
    /**
     * Injection uses Dispatchers.IO; the primary constructor accepts any other dispatcher.
     */
    @Inject
    constructor() : this(Dispatchers.IO)

    suspend fun getMessageList(
        page: Int,
        limit: Int,
        status: String?,
        messageType: String?
    ): ApiResponse<MessageBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java)
                .getMessageList(page, limit, status, messageType)
        }
    }

    suspend fun getMessageDetail(id: String): ApiResponse<MessageDetail> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java)
                .getMessageDetail(id)
        }
    }

    suspend fun putMessageRead(id: String): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java)
                .putMessageRead(id)
        }
    }

    /**
     * body is passed through as given; its keys and values are not checked here.
     */
    suspend fun putAllMessageRead(body: Map<String, Boolean>): ApiResponse<*> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java)
                .putAllMessageRead(body)
        }
    }

    suspend fun getMessageUnreadCount(): ApiResponse<MessageCountBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java)
                .getMessageUnreadCount()
        }
    }
}
