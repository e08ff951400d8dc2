/*
 * Runs notification-channel account actions (email update, Telegram bind and unbind) and reports
 * each outcome once to the UI. Every public method passes one repository call to sendResult, which
 * launches it in viewModelScope and posts a success or failure Result to that action's own
 * buffered Channel. The Channel is exposed through receiveAsFlow, so results sent while nothing
 * collects wait in the buffer and each is consumed once.
 */
package com.dallavan.pool.modules.mine.arithnotice

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.setting.HashRemindRepository
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class RemindChannelViewModel @Inject constructor(
    private val repository: HashRemindRepository
) : BaseViewModel() {
    // 更新第三方通道邮箱结果
    private val _updateEmailsResult = Channel<Result<Unit>>(Channel.BUFFERED)
    /**
     * receiveAsFlow shares one channel, so with several collectors each result reaches only one of
     * them.
     */
    val updateEmailsResult = _updateEmailsResult.receiveAsFlow()

    // 绑定telegram通知结果
    private val _bindTelegramResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val bindTelegramResult = _bindTelegramResult.receiveAsFlow()

    // 解绑telegram通知结果
    private val _unbindTelegramResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val unbindTelegramResult = _unbindTelegramResult.receiveAsFlow()

    /**
     * BizException and any other exception, except cancellation, become a failure result on the
     * channel.
     */
    private fun <T> sendResult(resultChannel: Channel<Result<T>>, request: suspend () -> T) {
        // Each call starts its own coroutine, so overlapping calls on the same channel may deliver
        // results in completion order rather than call order.
        viewModelScope.launch {
            val result = try {
                val ret = request.invoke()
                Result.success(ret)
            } catch (e: BizException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope stops the coroutine instead of being
                // reported as a failure; nothing is sent in that case.
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            // Suspends once the buffer is full, until a collector takes a result.
            resultChannel.send(result)
        }
    }

    /**
     * 绑定telegram
     */
    fun bindTelegram(account: String, chatId: String) {
        sendResult(_bindTelegramResult) {
            repository.bindTelegram(account, chatId)
        }
    }

    /**
     * 解绑telegram
     */
    fun unbindTelegram(account: String) {
        sendResult(_unbindTelegramResult) {
            repository.unbindTelegram(account)
        }
    }

    /**
     * 更新第三方邮件通道邮箱
     */
    fun updateEmails(account: String, emails: List<String>) {
        sendResult(_updateEmailsResult) {
            repository.updateNoticeEmails(account, emails)
        }
    }
}
