/*
 * Lets the user bind, change or unbind the Telegram chat ID for an account, which arrives with
 * that account's current chat ID in the intent extras. The original ID is kept in chatId and
 * compared with the trimmed field text to decide what Save and Back do. Save finishes at once if
 * nothing changed. It opens an unbind confirmation if a bound ID was cleared, and otherwise
 * verifies the new ID through IPoolApi and returns it as the activity result. A rejected ID shows
 * a tip under the field, which the text watcher hides again once the field is emptied.
 */
package com.dallavan.pool.main.mine.arithnotice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.colorText
import com.dallavan.pool.base.extensions.colorTextAndSetClickSpan
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.ActivityBindTelegramBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.span.NoLeakClickableSpan
import kotlinx.coroutines.launch
import com.didi.drouter.api.DRouter as RouteBuilder

@Router(path = BindTelegramActivity.PAGE)
class BindTelegramActivity : BaseBindingActivity<ActivityBindTelegramBinding>() {
    companion object {
        const val PAGE = "/mine/arithnotice/BindTelegramActivity"

        /**
         * The extra keys "account" and "chatId" must match the ones dealIntent reads.
         */
        fun jump(account: String, chatId: String) {
            RouteBuilder.build(PAGE)
                .putExtra("account", account)
                .putExtra("chatId", chatId)
                .start()
        }
    }

    /**
     * Holds the chat ID bound when the page opened, and is empty if none was bound. It is never
     * updated after a save, because the page finishes instead.
     */
    var chatId = ""
    var account = ""

    override fun dealIntent() {
        intent.apply {
            chatId = getStringExtra("chatId") ?: ""
            account = getStringExtra("account") ?: ""
        }
    }

    override fun getTitleStr(): String {
        return "Telegram"
    }

    override fun initDatas() {
        // Opens a help dialog about getting a chat ID, in which tapping the bot handle inside the
        // tip copies that handle.
        binding.tvAboutChatId.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            val text = getString(R.string.telegram_tip1)
            val openUrl = text.colorTextAndSetClickSpan(
                "@DallaVan_Official_Bot",
                R.color.color_link,
                NoLeakClickableSpan(this@BindTelegramActivity) {
                    this@BindTelegramActivity.copy("@DallaVan_Official_Bot")
                }
            )
            CommonExplainDialogFragment
                .newInstance(
                    getString(R.string.how_to_get_chatid),
                    openUrl,
                    getString(R.string.go_telegram),
                    getString(R.string.copy_chat_id)
                )
                .show(supportFragmentManager)
        }
        // Hides the invalid-ID tip and resets the field background only when the text becomes
        // blank, so the tip stays visible while the user edits a rejected ID.
        val watcher = binding.editChatId.doAfterTextChanged {
            if (it.toString().trim().isEmpty() && binding.tvChatIdTip.isVisible) {
                binding.tvChatIdTip.isVisible = false
                binding.editChatId.setBackgroundResource(R.drawable.bg_corner8_c2c4c9)
            }
        }
        // Keep the watcher so it can be removed in onDestroy
        add(watcher, binding.editChatId.id.toString())
        binding.tvSave.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // For example, if chatId is "123" and the field holds " 123 ", trimming makes them
            // equal and the page closes without a request.
            val newChatId = binding.editChatId.text.toString().trim()
            if (chatId == newChatId) { //ChatId未修改直接退出页面
                finish()
                return@setOnClickListener
            }
            // Clearing a previously bound ID goes to the unbind dialog rather than verifying an
            // empty ID. If both values are empty, the equality check above has already finished
            // the page.
            if (chatId.isNotEmpty() && newChatId.isEmpty()) {
                showUnBindChatIdDialog()
                return@setOnClickListener
            }
            lifecycleScope.launch {
                try {
                    // getOrThrow raises BizException on a business failure, so the result below is
                    // set only after the server accepts the ID. The caller receives the new ID
                    // under the "chatId" extra.
                    IPoolApi.getAPI().verifyTelegramId(VerifyBody(account, newChatId)).getOrThrow()
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putString("chatId", newChatId)
                    intent.putExtras(bundle)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    toast(getString(R.string.success))
                } catch (e: BizException) {
                    if (e.errCode == 2) { //不合法的ChatId
                        // The tip remains until the field is emptied and the watcher above hides
                        // it.
                        binding.tvChatIdTip.isVisible = true
                    } else {
                        binding.tvChatIdTip.isVisible = false
                        toast(e.message)
                    }
                }
            }
        }
    }

    override fun initViews() {
        // This depends on dealIntent having already filled chatId, or the field starts blank.
        binding.editChatId.setText(chatId)
    }

    override fun onBackClick() {
        // This uses the same trimmed comparison as Save, so only a real edit triggers the leave
        // confirmation.
        val newChatId = binding.editChatId.text.toString().trim()
        if (chatId == newChatId) {
            finish()
        } else {
            showBackTip()
        }
    }

    override fun onDestroy() {
        // Looks up the watcher stored by add under the field's id string and detaches it before
        // the base class is destroyed.
        binding.editChatId.removeTextChangedListener(textWatcherMap?.get(binding.editChatId.id.toString()))
        super.onDestroy()
    }

    private fun showBackTip() {
        CommonConfirmDialogFragment.Builder(this)
            .setContent(R.string.confirm_back)
            .setOnPositiveClickListener {
                finish()
            }.build()
            .show(supportFragmentManager)
    }

    private fun showUnBindChatIdDialog() {
        val str = getString(R.string.unbind_telegram_tip, chatId)
        // Highlights the bound chat ID inside the unbind message in the golden color.
        val tip = str.colorText(chatId, getEColor(R.color.colorGolden))
        CommonConfirmDialogFragment.Builder(this)
            .setContent(tip)
            .setOnPositiveClickListener {
                lifecycleScope.launch {
                    try {
                        // Sends "0" as the chat ID to unbind. The RESULT_OK intent here carries no
                        // chatId extra, unlike a successful save.
                        IPoolApi.getAPI().verifyTelegramId(VerifyBody(account, "0")).getOrThrow()
                        toast(R.string.unbind_success)
                        //解绑chatId成功后关闭页面
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    } catch (e: BizException) {
                        toast(e.message)
                    }
                }
            }.build()
            .show(supportFragmentManager)
    }
}
