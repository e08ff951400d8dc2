/*
 * Lets the user set, change or clear a Telegram chat id for an account, then returns the outcome
 * to the caller as an activity result. dealIntent reads the current chatId and account, initViews
 * prefills the input, and initDatas wires the save button, the help dialog and the input watcher
 * while collecting the view model's bind and unbind result flows. Saving compares the trimmed
 * input with the starting chatId: the same value closes the screen, clearing a nonempty id asks to
 * unbind, and anything else calls bindTelegram. Results come back through the collected flows,
 * which set RESULT_OK and close the screen on success.
 */
package com.dallavan.pool.modules.mine.arithnotice

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.colorText
import com.dallavan.pool.base.extensions.colorTextAndSetClickSpan
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.databinding.ActivityBindTelegramBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.span.NoLeakClickableSpan
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BindTelegramActivity : Hilt_BindTelegramActivity<ActivityBindTelegramBinding>() {
    /**
     * Starting chat id from the intent; save and back compare the trimmed input against it to
     * decide whether anything changed.
     */
    var chatId: String = ""
    var account: String = ""

    // 输入的值，绑定成功后作为结果返回
    private var mPendingChatId = ""

    // 创建 ViewModel 并登记到基类的 ViewModel 列表中
    private val viewModel: RemindChannelViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val vm: RemindChannelViewModel by viewModels()
        registerObs(vm)
        mViewModelStore?.add(vm)
        vm
    }

    override fun dealIntent() {
        intent.run {
            // Missing extras become empty strings, so an empty chatId means no id is bound yet.
            chatId = getStringExtra("chatId") ?: ""
            account = getStringExtra("account") ?: ""
        }
    }

    override fun getTitleStr(): String = "Telegram"

    override fun initViews() {
        binding.editChatId.setText(chatId)
    }

    override fun initDatas() {
        // onBindResult and onUnbindResult run only through these flows, so the flows must be
        // collected before a save or an unbind can report anything.
        collectLatestLifecycleFlow(viewModel.bindTelegramResult) {
            onBindResult(it)
        }
        collectLatestLifecycleFlow(viewModel.unbindTelegramResult) {
            onUnbindResult(it)
        }
        binding.tvAboutChatId.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            val copyStr = "@sample_notice_helper"
            // Only the handle substring gets colored and made clickable; tapping it copies the
            // handle.
            val content = getString(R.string.about_chat_id_desc1).colorTextAndSetClickSpan(
                colorAndClickStr = copyStr,
                color = getEColor(R.color.title_color),
                clickableSpan = NoLeakClickableSpan(this@BindTelegramActivity) {
                    copy(copyStr)
                }
            )
            val fragment = CommonExplainDialogFragment.newInstance(
                getString(R.string.how_to_get_your_chat_id),
                content,
                getString(R.string.go_to),
                getString(R.string.cancel)
            )
            fragment.show(supportFragmentManager)
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Hides the error tip and resets the input background only when the text becomes blank
            // while the tip is showing; a nonblank edit keeps the tip.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().isEmpty() && binding.tvChatIdTip.visibility == View.VISIBLE) {
                    binding.tvChatIdTip.visibility = View.GONE
                    binding.editChatId.setBackgroundResource(R.drawable.icon_input_default)
                }
            }
        }
        binding.editChatId.addTextChangedListener(watcher)
        watcher.add(binding.editChatId.id.toString())
        binding.tvSave.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            val cid = binding.editChatId.text.toString().trim()
            // Example: with starting id "123", input "123" closes, input "" shows the unbind
            // dialog and input "456" binds; with an empty starting id, input "" closes.
            if (chatId == cid) {
                // 不需要修改
                finish()
            } else if (chatId.isNotEmpty() && cid.isEmpty()) {
                showUnBindChatIdDialog()
            } else {
                // Kept so onBindResult can return the value the request was made with.
                mPendingChatId = cid
                viewModel.bindTelegram(account, cid)
            }
        }
    }

    override fun onBackClick() {
        // Same comparison as save, so unchanged input closes without a prompt.
        if (chatId == binding.editChatId.text.toString().trim()) {
            finish()
        } else {
            // 显示还未保存的提示
            showBackTip()
        }
    }

    override fun onDestroy() {
        // Looks up the watcher by the same view-id key that was passed to add in initDatas.
        binding.editChatId.removeTextChangedListener(textWatcherMap?.get(binding.editChatId.id.toString()))
        super.onDestroy()
    }

    private fun onUnbindResult(result: Result<Unit>) {
        result.onSuccess {
            toast(R.string.unbound_successfully)
            // Unbind returns RESULT_OK with an empty intent, so the caller finds no chatId extra.
            setResult(RESULT_OK, Intent())
            finish()
        }
        result.onFailure {
            toast(it.message)
        }
    }

    private fun onBindResult(result: Result<Unit>) {
        result.onSuccess {
            val intent = Intent()
            val bundle = Bundle()
            // The caller reads the new id from the "chatId" extra.
            bundle.putString("chatId", mPendingChatId)
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
            toast(getString(R.string.set_chat_id_success))
        }
        result.onFailure {
            val e = it as BizException
            // Error code 2 shows the inline chat id tip instead of a toast; other codes hide the
            // tip and toast the message.
            if (e.errCode == 2) {
                binding.tvChatIdTip.visibility = View.VISIBLE
            } else {
                binding.tvChatIdTip.visibility = View.GONE
                toast(e.message)
            }
        }
    }

    // 显示未保存的提示
    private fun showBackTip() {
        CommonConfirmDialogFragment.Builder(this)
            .setContent(R.string.return_tips)
            .setOnPositiveClickListener {
                finish()
            }.build().show(supportFragmentManager)
    }

    private fun showUnBindChatIdDialog() {
        // The current chatId is formatted into the message and colored red.
        val content = getString(R.string.unbind_telegram_tip, chatId).colorText(chatId, getEColor(R.color.red))
        CommonConfirmDialogFragment.Builder(this)
            .setContent(content)
            .setOnPositiveClickListener {
                viewModel.unbindTelegram(account)
            }.build().show(supportFragmentManager)
    }
}
