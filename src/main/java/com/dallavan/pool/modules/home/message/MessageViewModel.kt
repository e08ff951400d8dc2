/*
 * Loads message data through MessageRepository and publishes it to LiveData for the message
 * screens. Each method launches one coroutine in viewModelScope and posts results with postValue.
 * Only BizException is caught; failures are logged, and the list, mark-all and detail calls also
 * show a toast.
 */
package com.dallavan.pool.modules.home.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.home.model.MessageBean
import com.dallavan.pool.modules.home.model.MessageCountBean
import com.dallavan.pool.modules.home.model.MessageDetail
import javax.inject.Inject
import kotlinx.coroutines.launch

class MessageViewModel @Inject constructor(
    private val messageRepository: MessageRepository
) : BaseViewModel() {

    /**
     * Per-instance log tag used by every logD call below.
     */
    val TAG = "MessageViewModel"

    /** 消息列表（一页） */
    val messageBean = MutableLiveData<MessageBean>()

    /** 未读消息数量 */
    val messageCountBean = MutableLiveData<MessageCountBean>()

    /** 全部已读是否成功 */
    val putAllMessageReadSuccess = MutableLiveData<Boolean>()

    /** 消息详情 */
    val messageDetailBean = MutableLiveData<MessageDetail>()

    /**
     * No pages are accumulated here; each call replaces the posted value with the page the
     * repository returns.
     */
    fun getMessageList(page: Int, limit: Int, status: String?, messageType: String?) {
        viewModelScope.launch {
            try {
                val result = messageRepository.getMessageList(page, limit, status, messageType)
                logD(TAG, "消息列表：page = $page, data = $result")
                messageBean.postValue(result)
            } catch (e: BizException) {
                logD(TAG, "消息列表获取失败：${e.message}")
                // FAIL stops the refresh indicator, which no list reply will stop now.
                netStatus.postValue(NetDisplayType.FAIL.type)
                toast(e.message)
            }
        }
    }

    fun getMessageUnreadCount() {
        viewModelScope.launch {
            try {
                val result = messageRepository.getUnreadCount()
                logD(TAG, "未读消息数量：$result")
                messageCountBean.postValue(result)
            } catch (e: BizException) {
                logD(TAG, "未读消息数量获取失败：${e.message}")
            }
        }
    }

    fun putMessageRead(id: String) {
        viewModelScope.launch {
            try {
                messageRepository.markRead(id)
            } catch (e: BizException) {
                logD(TAG, "消息已读失败：${e.message}")
            }
        }
    }

    /**
     * Posts true or false after each attempt, so an observer hears about both outcomes; false also
     * shows the error as a toast.
     */
    fun putAllMessageRead(messageCheck: Boolean) {
        viewModelScope.launch {
            try {
                messageRepository.markAllRead(messageCheck)
                putAllMessageReadSuccess.postValue(true)
            } catch (e: BizException) {
                putAllMessageReadSuccess.postValue(false)
                toast(e.message)
            }
        }
    }

    fun getMessageDetail(id: String) {
        viewModelScope.launch {
            try {
                messageDetailBean.postValue(messageRepository.getMessageDetail(id))
            } catch (e: BizException) {
                logD(TAG, "消息详情获取失败：${e.message}")
                toast(e.message)
            }
        }
    }
}
