/*
 * Exposes the Telegram reminder screen's server data as three shared flows. Each public method
 * launches a coroutine in viewModelScope and asks TelegramRepository for one result. It unwraps
 * the result with getOrNull and, when that gives a value, logs it and emits it on the matching
 * flow. A failed or empty response emits nothing, so collectors get no event for it.
 */
package com.dallavan.pool.main.mine.arithnotice

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.model.arithnotice.NoticeBean
import com.dallavan.pool.model.arithnotice.TelegramBindBean
import com.dallavan.pool.model.arithnotice.TelegramUrl
import com.dallavan.pool.repository.TelegramRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class RemindViewModel @Inject constructor(
    private val repository: TelegramRepository
) : BaseViewModel() {

    private val TAG = "RemindViewModel"

    /**
     * These flows have no replay and no buffer. A value emitted while nothing collects is lost, so
     * the screen must be collecting before it calls the fetch methods.
     */
    private val _telegramUrlFlow = MutableSharedFlow<TelegramUrl>()
    val telegramUrlFlow: SharedFlow<TelegramUrl> = _telegramUrlFlow

    private val _telegramBindFlow = MutableSharedFlow<TelegramBindBean>()
    val telegramBindFlow: SharedFlow<TelegramBindBean> = _telegramBindFlow

    private val _noticeBeanFlow = MutableSharedFlow<NoticeBean>()
    val noticeBeanFlow: SharedFlow<NoticeBean> = _noticeBeanFlow

    /**
     * The page and limit go to the repository unchanged. If calls overlap, results are emitted in
     * the order they complete.
     */
    fun fetchNotice(page: Int, limit: Int) {
        viewModelScope.launch {
            val response = repository.fetchNotice(page, limit)
            // When getOrNull gives null, neither the log nor the emit runs.
            response.getOrNull()?.let {
                logD(TAG, "\u83b7\u53d6\u7528\u6237\u7b97\u529b\u63d0\u9192\u901a\u77e5\u8bbe\u7f6e\n: $it")
                _noticeBeanFlow.emit(it)
            }
        }
    }

    fun getTelegramBind() {
        viewModelScope.launch {
            val response = repository.getTelegramBind()
            response.getOrNull()?.let {
                logD(TAG, "\u83b7\u53d6\u7ed1\u5b9a\u72b6\u6001: $it")
                _telegramBindFlow.emit(it)
            }
        }
    }

    /**
     * The result of posting a bind request goes to telegramUrlFlow, not telegramBindFlow.
     */
    fun postTelegramBind() {
        viewModelScope.launch {
            val response = repository.postTelegramBind()
            response.getOrNull()?.let {
                logD(TAG, "\u83b7\u53d6\u7ed1\u5b9a\u94fe\u63a5: $it")
                _telegramUrlFlow.emit(it)
            }
        }
    }

}
