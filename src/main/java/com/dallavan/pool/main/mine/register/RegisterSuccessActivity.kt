/*
 * Shown after sign-up, this screen offers to bind a phone or Google authenticator, or to skip to
 * MainActivity. The back button, the close button, the ignore button and
 * OnCloseRegisterSuccessEvent all lead to MainActivity, and the hardware back key is swallowed. A
 * link in the Google description opens a web page whose address, bindGa, is collected from a data
 * store while the screen is alive.
 */
package com.dallavan.pool.main.mine.register

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.dallavan.pool.R
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.databinding.ActivityRegisterSuccessBinding
import com.dallavan.pool.event.account.OnCloseRegisterSuccessEvent
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.modules.mine.safecenter.google.UpdateGoogleActivity
import com.dallavan.pool.modules.mine.safecenter.phone.UpdatePhoneActivity
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.SpannableStringUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  注册成功进入此页面
 */
class RegisterSuccessActivity : BaseViewBindingActivity<ActivityRegisterSuccessBinding>() {
    /**
     * bindGa holds the latest link from the articles data store and stays null until the first
     * value arrives.
     */
    private var bindGa: String? = null

    override fun onBackClick() {
        MainActivity.forward2Main(this)
    }

    override fun onCloseClick() {
        MainActivity.forward2Main(this)
    }

    override fun isImageBackVisible(): Int {
        return View.GONE
    }

    override fun isImageCloseVisible(): Int {
        return View.VISIBLE
    }

    override fun initializeView() {
        super.initializeView()
        // The collection keeps only the latest value and follows the activity lifecycle, so bindGa
        // updates whenever the store emits.
        collectLatestLifecycleFlow(this.zendeskArticlesDataStore.data) { articles ->
            bindGa = articles.bindGa
        }
        EventBus.getDefault().register(this)
        initTxGoogleDescribe()
    }

    override fun registerListener() {
        super.registerListener()
        binding.txBindPhone.setOnClickListener(this)
        binding.txBindGoogle.setOnClickListener(this)
        binding.txIgnore.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tx_bind_google -> {
                if (ClickUtils.isFastClick(v)) return
                UpdateGoogleActivity.jump(null)
            }
            R.id.tx_bind_phone -> {
                if (ClickUtils.isFastClick(v)) return
                UpdatePhoneActivity.jump(null)
            }
            R.id.tx_ignore -> {
                if (ClickUtils.isFastClick(v)) return
                MainActivity.forward2Main(this)
            }
            else -> {
            }
        }
    }

    /**
     * Consuming KEYCODE_BACK means the system back key does nothing here, so the user leaves only
     * through the buttons or the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Receiving this event sends the user to MainActivity through the same path as the back
     * button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTravelRefresh(event: OnCloseRegisterSuccessEvent) {
        onBackClick()
    }


    /**
     * 设置 google验证码的描述
     */
    private fun initTxGoogleDescribe() {
        val info = getString(R.string.safe_center_set_google_verification_describe)
        val change = getString(R.string.change_phone_verification2)
        val google = SpannableStringUtil.getSpanableStringWithTwoColorAndClickable(
            info,
            change,
            "#555A5F",
            "#29cccc",
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // A tap before the data store has produced a link does nothing, because bindGa
                    // is still null.
                    bindGa?.let {
                        WebActivity.forward2Web(
                            this@RegisterSuccessActivity,
                            it
                        )
                    }
                }

                // Because super is not called, the span does not set the link color. Only the
                // underline is turned off, and the colors come from the two hex values passed to
                // the util.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
        )
        binding.txGoogleDescribe.apply {
            text = google
            // LinkMovementMethod lets the span receive taps, and the transparent highlight hides
            // the press tint.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = ContextCompat.getColor(this@RegisterSuccessActivity, R.color.transparent)
        }
    }

    companion object {
        /**
         * 转到注册成功页面
         *
         * @param context 上下文
         */
        fun forward2RegisterSuccess(context: Context) {
            val intent = Intent(context, RegisterSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }


}
