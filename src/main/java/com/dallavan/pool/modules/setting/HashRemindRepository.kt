/*
 * Wraps each HashRemindApi request in apiCall so callers get plain results from suspend functions,
 * building request bodies from simple arguments. Remind settings are read per coin and changed per
 * coin and business key, while notice settings (interval, emails, Telegram chat id) are changed
 * per account.
 */
package com.dallavan.pool.modules.setting

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.mine.arithnotice.VerifyBody
import com.dallavan.pool.modules.setting.model.AccountHasRemindBody
import com.dallavan.pool.modules.setting.model.HashRemindNoticeBean
import com.dallavan.pool.modules.setting.model.HashRemindNoticeBody
import com.dallavan.pool.modules.setting.model.HashRemindSettingBean
import com.dallavan.pool.modules.setting.model.SwitchRemindBody
import kotlinx.serialization.json.JsonElement
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One injected instance is shared, and it keeps no state beyond the api.
 */
@Singleton
class HashRemindRepository @Inject constructor(
    private val api: HashRemindApi,
) {
    suspend fun getHashRemindUnit(): Map<String, List<String>> =
        apiCall { api.getHashRemindUnit() }

    suspend fun getHashRemindSetting(coin: String): List<HashRemindSettingBean> =
        apiCall { api.getHashRemindSetting(coin) }

    /**
     * value passes through as a JsonElement, so the caller decides its shape; unit may be null.
     */
    suspend fun modifyHashRemind(
        coin: String, business: String, value: JsonElement, unit: String?
    ) {
        apiCall { api.modifyAccountHashRemind(AccountHasRemindBody(coin, business, value, unit)) }
    }

    suspend fun switchHashRemind(coin: String, business: String, isOn: Int) {
        apiCall { api.switchHashRemindStatus(SwitchRemindBody(coin, business, isOn)) }
    }

    suspend fun getCurAccountNotice(): HashRemindNoticeBean =
        apiCall { api.fetchCurAccountHashRemindNotice() }

    /**
     * Only interval is named, so the body's other fields keep their defaults.
     */
    suspend fun updateRemindInterval(account: String, interval: Int) {
        apiCall { api.updateAccountHashRemindNotice(HashRemindNoticeBody(account, interval = interval)) }
    }

    /**
     * Emails become one comma-separated string, so ["a", "b"] is sent as "a,b". The interval keeps
     * its default.
     */
    suspend fun updateNoticeEmails(account: String, emails: List<String>) {
        apiCall {
            api.updateAccountHashRemindNotice(
                HashRemindNoticeBody(account, emails.joinToString(","))
            )
        }
    }

    suspend fun bindTelegram(account: String, chatId: String) {
        apiCall { api.verifyTelegramId(VerifyBody(account, chatId)) }
    }

    // Unbinding is done by verifying the account against a placeholder chat id.
    suspend fun unbindTelegram(account: String) {
        apiCall { api.verifyTelegramId(VerifyBody(account, UNBIND_CHAT_ID)) }
    }

    private companion object {
        const val UNBIND_CHAT_ID = "0"
    }
}
