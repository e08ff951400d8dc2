package com.dallavan.pool.modules.home.message

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.home.model.MessageBean
import com.dallavan.pool.modules.home.model.MessageCountBean
import com.dallavan.pool.modules.home.model.MessageDetail
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class MessageRepository @Inject constructor(
    private val api: MessageApi
) {

    /**
     * The extra buffer lets tryEmit succeed without suspending while up to 16 counts wait for slow
     * collectors. With no collectors, emitted counts are simply dropped.
     */
    private val _unreadCountChanges = MutableSharedFlow<Int>(extraBufferCapacity = 16)

    val unreadCountChanges: SharedFlow<Int> = _unreadCountChanges.asSharedFlow()

    suspend fun getMessageList(
        page: Int,
        limit: Int,
        status: String?,
        messageType: String?
    ): MessageBean = apiCall { api.getMessageList(page, limit, status, messageType) }

    suspend fun getMessageDetail(id: String): MessageDetail = apiCall { api.getMessageDetail(id) }

    suspend fun getUnreadCount(): MessageCountBean = apiCall { api.getMessageUnreadCount() }

    /**
     * The response body is discarded. Only success or failure through apiCall matters.
     */
    suspend fun markRead(id: String) {
        apiCall { api.putMessageRead(id) }
    }

    suspend fun markAllRead(messageCheck: Boolean) {
        apiCall { api.putAllMessageRead(mapOf("message_check" to messageCheck)) }
    }

    fun notifyUnreadCountChanged(count: Int) {
        // The result of tryEmit is ignored, so a count emitted while the buffer is full is lost.
        _unreadCountChanges.tryEmit(count)
    }

    companion object {
        /**
         * Gives code outside Hilt injection the same singleton. It needs the application context
         * to be available.
         */
        fun get() = EntryPointAccessors.fromApplication(
            AppModule.provideContext(),
            Provider::class.java
        ).messageRepository()
    }

    @dagger.hilt.EntryPoint
    @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface Provider {
        fun messageRepository(): MessageRepository
    }
}
