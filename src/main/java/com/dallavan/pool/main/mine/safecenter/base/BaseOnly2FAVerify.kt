/*
 * An activity base that collects a second-factor code, either from an authenticator app or from
 * SMS, and verifies it. request2FADatas picks the starting mode from the UserInfoManager flags.
 * authByGoogle and authBySms set mTwoFAVerifyType, the title and the link for switching modes.
 * When input completes, the mode becomes a type string, which goes to submit2FAVerify or to
 * onCustom2FAVerify depending on isNowVerify2fa. A successful SMS request starts a 60-step
 * countdown that clears and then sets mIsSmsCountDownFinished. A clipboard listener and onResume
 * show a paste prompt whenever the clipboard holds exactly six digits.
 */
package com.dallavan.pool.main.mine.safecenter.base

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.plainText
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.databinding.ActivityBaseVerifyOnly2faBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.account.TwoFAVerifyBody
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.span.NoLeakClickableSpan
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.Observer
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

open class BaseOnly2FAVerify : BaseViewBindingActivity<ActivityBaseVerifyOnly2faBinding>() {
    /**
     * Runs on every primary-clip change. It is added in registerClipboardListener and removed in
     * onDestroy, so it only fires while the activity exists.
     */
    private val mPrimaryClipChangedListener: ClipboardManager.OnPrimaryClipChangedListener =
        ClipboardManager.OnPrimaryClipChangedListener {
            logD(TAG, "PrimaryClipChanged")
            displayClipboardCode()
        }

    /**
     * Looked up once, from the application context rather than the activity. It stays null if the
     * service cast fails.
     */
    private var mClipboardManager: ClipboardManager? = null
    /**
     * Starts as GOOGLE. In this class only authByGoogle and authBySms change it. It decides the
     * submitted type string, whether closing asks for confirmation, and which guide page opens.
     */
    var mTwoFAVerifyType = TwoFAVerifyType.GOOGLE
    /**
     * Sent unchanged as the business value of both the SMS-code request and the verify request. It
     * is empty when the intent has no "business" extra.
     */
    var mBusiness = ""
    /**
     * False from the start of a countdown until it completes or errors. The SMS switch link reads
     * it so that switching back does not request a second code while one is still counting down.
     */
    private var mIsSmsCountDownFinished = true
    private var mVerifyBusiness = VerifyBusiness.NONE

    override fun handleIntent(intent: Intent) {
        mBusiness = intent.getStringExtra("business") ?: ""
        // The intent must carry KEY_VERIFY_BUSINESS. If that extra is missing, the non-null cast
        // throws.
        mVerifyBusiness = intent.getSerializableExtra(KEY_VERIFY_BUSINESS) as VerifyBusiness
    }

    override fun initializeView() {
        super.initializeView()
        // Opens the keyboard on entry and pans the window instead of resizing it, so the code
        // field stays visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // LinkMovementMethod is needed for the ClickableSpans built in getGoogleAuthSp and
        // getSmsAuthSp to receive taps. The transparent highlight hides the tap background.
        binding.txSwitchAuthMethod.movementMethod = LinkMovementMethod.getInstance()
        binding.txSwitchAuthMethod.highlightColor =
            ContextCompat.getColor(this, R.color.transparent)
    }

    override fun requestDatas() {
        super.requestDatas()
        // Sets the mode first, so the title, the switch link and any automatic SMS request exist
        // before focus moves.
        request2FADatas()
        // Posted to run after layout, so that requestFocus works on a measured view and the
        // keyboard opens on it.
        binding.captchaInputCode.post {
            binding.captchaInputCode.isFocusable = true
            binding.captchaInputCode.isFocusableInTouchMode = true
            binding.captchaInputCode.requestFocus()
        }
        displayClipboardCode()
    }

    override fun onResume() {
        super.onResume()
        // The clipboard may have changed while the activity was in the background, so the prompt
        // is re-checked on every resume.
        displayClipboardCode()
    }

    override fun registerListener() {
        super.registerListener()
        // Maps the current mode to the type string the server expects. For example, if the mode is
        // SMS when input completes, the code is sent with "sms_code".
        binding.captchaInputCode.setOnInputCompleteListener { captcha: String ->
            val verifyType = when (mTwoFAVerifyType) {
                TwoFAVerifyType.SMS -> {
                    "sms_code"
                }
                TwoFAVerifyType.GOOGLE -> {
                    "google_code"
                }
                TwoFAVerifyType.EMAIL -> {
                    "email_code"
                }
            }
            // With the default isNowVerify2fa the code is verified here. Subclasses that return
            // false receive the code and type in onCustom2FAVerify instead.
            if (isNowVerify2fa()) {
                submit2FAVerify(captcha, verifyType)
            } else {
                onCustom2FAVerify(captcha, verifyType)
            }
        }

        binding.txLostAuthRemind.setOnClickListener {
            // Drops repeated taps that ClickUtils reports as too fast.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            onLostAuthClick(it)
        }

        binding.txGetSmsCode.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            get2FASmsCaptcha()
        }

        // Registered last, after all view listeners are set.
        registerClipboardListener()
    }

    private fun displayClipboardCode() {
        // launchWhenResumed suspends while the activity is not resumed. The 500 ms delay runs
        // before the clipboard is read.
        lifecycleScope.launchWhenResumed {
            delay(500)

            val clipText = this@BaseOnly2FAVerify.plainText(mClipboardManager)
            if (clipText.isNullOrEmpty()) {
                binding.llCopyContainer.visibility = View.INVISIBLE
                return@launchWhenResumed
            }
            // Only exactly six characters that RegexUtil accepts as a number show the prompt. For
            // example, "123456" shows it, while "12345" or "12a456" hide it.
            if (clipText.length == 6 && RegexUtil.isNumber(clipText.toString())) {
                binding.llCopyContainer.visibility = View.VISIBLE
                binding.txCopyContent.text = getString(R.string.copy2_txt, clipText)
                // Each call replaces the paste listener, so tapping paste always inserts the text
                // from the latest check.
                binding.txPaste.setOnClickListener {
                    binding.captchaInputCode.setText(clipText)
                }
            } else {
                binding.llCopyContainer.visibility = View.INVISIBLE
            }
        }
    }

    private fun registerClipboardListener() {
        try {
            // The lookup happens only once. Later calls just add the same listener object again.
            if (mClipboardManager == null) {
                val context = AppModule.provideContext()
                mClipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            }
            mClipboardManager?.addPrimaryClipChangedListener(mPrimaryClipChangedListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener so that clipboard changes after destruction no longer touch the
        // binding.
        mClipboardManager?.removePrimaryClipChangedListener(mPrimaryClipChangedListener)
    }

    /**
     * The header shows a close button in place of the back button, and taps on it go to
     * onCloseClick.
     */
    override fun isImageBackVisible(): Int {
        return View.GONE
    }

    override fun isImageCloseVisible(): Int {
        return View.VISIBLE
    }

    override fun onCloseClick() {
        // Only SMS mode asks for confirmation before leaving. Google and email modes finish at
        // once.
        if (mTwoFAVerifyType == TwoFAVerifyType.SMS) {
            CommonConfirmDialogFragment.Builder(this)
                .setContent(R.string.leave_hint)
                .setOnPositiveClickListener { finish() }.build()
                .show(supportFragmentManager)
        } else {
            finish()
        }
    }

    open fun get2FASmsCaptcha() {
        // Disabled before the request to block duplicate sends. It is re-enabled on error or on a
        // nonzero code. On success it stays disabled, because startCountDownTimer takes over.
        binding.txGetSmsCode.isEnabled = false
        HttpRequestManager.createApi(PoolApi::class.java)
            .getCommonSmsCaptcha(mBusiness)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    toast(responseThrowable.message)
                    binding.txGetSmsCode.isEnabled = true
                }

                override fun onSuccess(httpResult: HttpResult<*>) {
                    // A code of 0 means the server sent the SMS. Any other code shows the server
                    // message.
                    if (httpResult.code == 0) {
                        startCountDownTimer()
                    } else {
                        binding.txGetSmsCode.isEnabled = true
                        toast(httpResult.message)
                    }
                }
            })
    }

    open fun submit2FAVerify(verifyCode: String, verifyType: String) {
        // Posts the business, the code and the type string. A response with code 0 but no token
        // returns without calling on2FAVerifySuccess. A nonzero code marks the input divider as an
        // error.
        HttpRequestManager.createApi(PoolApi::class.java).twoFaVerify(
            TwoFAVerifyBody(
                mBusiness,
                verifyCode,
                verifyType
            )
        )
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<TokenData>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    toast(responseThrowable.message)
                }

                override fun onSuccess(res: HttpResult<TokenData>) {
                    if (res.code == 0) {
                        on2FAVerifySuccess(res.data?.token ?: return)
                    } else {
                        binding.captchaInputCode.setErrorDivider()
                        toast(res.message)
                    }
                }
            })
    }

    /**
     * Empty by default. It is called instead of submit2FAVerify when isNowVerify2fa returns false.
     */
    open fun onCustom2FAVerify(captcha: String, verifyType: String) {

    }

    open fun request2FADatas() {
        // Without 2FA nothing is set up, and the mode stays at its GOOGLE default.
        if (!UserInfoManager.isHasTwoFA()) return

        // 双因素都拥有
        if (UserInfoManager.isHasMobile() && UserInfoManager.isHasTotpAuth()) {
            binding.txSwitchAuthMethod.visibility = View.VISIBLE
            authByGoogle()
            displayReceivePhone()
            return
        }
        // 独有某一个
        binding.txSwitchAuthMethod.visibility = View.GONE
        // With only a phone, SMS mode is shown and a code is requested at once, without waiting
        // for a tap.
        if (UserInfoManager.isHasMobile()){
            displayReceivePhone()
            authBySms()
            get2FASmsCaptcha()
        } else {
            authByGoogle()
        }

    }

    /**
     * Builds the prefix plus suffix text. With a prefix of length p and total length n, [0,p) is
     * gray, and [p,n) is green and clickable. For example, a 4-character prefix and a 10-character
     * suffix give gray 0–4 and a green link 4–14.
     */
    open fun getGoogleAuthSp(): SpannableStringBuilder? {
        val swGoogleAuthPrefix = getString(R.string.switching)
        val swGoogleAuthSuffix = getString(R.string.switch_to_google_authentication)
        val grayColor = ContextCompat.getColor(this, R.color.clBlackAndWhite2)
        val normalColor = ContextCompat.getColor(this, R.color.clGreenAndGreen)
        val sb = SpannableStringBuilder(swGoogleAuthPrefix + swGoogleAuthSuffix)
        sb.setSpan(
            NoLeakClickableSpan(this) { authByGoogle() },
            swGoogleAuthPrefix.length,
            sb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(
            ForegroundColorSpan(grayColor),
            0,
            swGoogleAuthPrefix.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(
            ForegroundColorSpan(normalColor),
            swGoogleAuthPrefix.length,
            sb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sb
    }

    open fun getSmsAuthSp(): SpannableStringBuilder? {
        val swSmsAuthPrefix = getString(R.string.switching)
        val swSmsAuthSuffix = getString(R.string.switched2condition)
        val grayColor = ContextCompat.getColor(this, R.color.clBlackAndWhite2)
        val normalColor = ContextCompat.getColor(this, R.color.clGreenAndGreen)
        val sb =
            SpannableStringBuilder(swSmsAuthPrefix + swSmsAuthSuffix)
        // The span covers only the suffix range, so a tap on the gray prefix does nothing.
        sb.setSpan(
            NoLeakClickableSpan(this) {
                // request a new code only when no countdown is running
                if (mIsSmsCountDownFinished) {
                    get2FASmsCaptcha()
                }
                authBySms()
            },
            swSmsAuthPrefix.length,
            sb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        sb.setSpan(
            ForegroundColorSpan(grayColor),
            0,
            swSmsAuthPrefix.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(
            ForegroundColorSpan(normalColor),
            swSmsAuthPrefix.length,
            sb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sb
    }

    /**
     * Hides the phone row. It offers a link to SMS only when the user has a mobile, and it clears
     * any partly typed code.
     */
    open fun authByGoogle() {
        mTxTitle?.text = getString(R.string.google_validation)
        mTwoFAVerifyType = TwoFAVerifyType.GOOGLE
        binding.llPhoneContent.visibility = View.INVISIBLE
        if (UserInfoManager.isHasMobile()) {
            binding.txSwitchAuthMethod.text = getSmsAuthSp()
        } else {
            binding.txSwitchAuthMethod.text = null
        }
        binding.captchaInputCode.clear()
        binding.txLostAuthRemind.text = getString(R.string.lose_auth_hint2)
    }

    /**
     * Shows the phone row. It offers a link to Google only when TOTP is set up, and it clears any
     * partly typed code.
     */
    open fun authBySms() {
        mTxTitle?.text = getString(R.string.validation)
        mTwoFAVerifyType = TwoFAVerifyType.SMS
        binding.llPhoneContent.visibility = View.VISIBLE
        if (UserInfoManager.isHasTotpAuth()) {
            binding.txSwitchAuthMethod.text = getGoogleAuthSp()
        } else {
            binding.txSwitchAuthMethod.text = null
        }
        binding.captchaInputCode.clear()
        binding.txLostAuthRemind.text = getString(R.string.lose_phone_hint2)
    }

    open fun onLostAuthClick(it: View) {
        // EMAIL mode has no guide page, so a tap in that mode does nothing.
        when (mTwoFAVerifyType) {
            TwoFAVerifyType.SMS -> {
                WebActivity.forward2Web(this, LinkInfo.URL_PHONE_GUIDE)
            }
            TwoFAVerifyType.GOOGLE -> {
                WebActivity.forward2Web(this, LinkInfo.URL_GOOGLE_GUIDE)
            }
            else -> {
            }
        }
    }



    open fun displayReceivePhone() {
        // The format string receives the country code and the mobile number, in that order.
        binding.txReceiveSmsPhone.text = getString(R.string.receiver_sms_phone,
                UserInfoManager.countryCode,
                UserInfoManager.mobile)
    }

    /**
     * Empty by default. It receives the token that submit2FAVerify got from a successful verify.
     */
    open fun on2FAVerifySuccess(operateToken: String) {

    }

    /**
     * True routes completed input to submit2FAVerify.
     */
    open fun isNowVerify2fa(): Boolean {
        return true
    }

    /**
     * Holds the listener only through a WeakReference, so the span does not keep it alive. onClick
     * does nothing once the listener has been collected.
     */
    class MyClickSpan(listener: (() -> Unit)?) : ClickableSpan() {
        private var reference: WeakReference<(() -> Unit)?>? = WeakReference(listener)
        override fun onClick(widget: View) {
            reference?.get()?.invoke()
        }

        /**
         * Uses the link color without an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }

    /**
     * Clears the finished flag and greys out the button before counting starts.
     */
    open fun startCountDownTimer() {
        mIsSmsCountDownFinished = false
        binding.txGetSmsCode.isEnabled = false
        binding.txGetSmsCode.setTextColor(ContextCompat.getColor(this, R.color.clBlackAndWhite3))
        // interval(0, 1s) emits 0, 1, 2 and so on, starting at once. take(60) keeps 60 values, and
        // map turns them into 60, 59, …, 1, so the label reads "60s" down to "1s" over about 59
        // seconds before completing.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take((60).toLong())
            .map { (60 - it) }
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(aLong: Long) {
                    binding.txGetSmsCode.text = "${aLong}s"
                }

                // Completion and error both restore the button the same way and set the flag back,
                // so a new code can be requested either way.
                override fun onComplete() {
                    binding.txGetSmsCode.isEnabled = true
                    binding.txGetSmsCode.setTextColor(ContextCompat.getColor(
                        this@BaseOnly2FAVerify,
                        R.color.clGreenAndGreen
                    ))
                    binding.txGetSmsCode.text = getString(R.string.get_code)
                    mIsSmsCountDownFinished = true
                }

                override fun onError(e: Throwable) {
                    binding.txGetSmsCode.isEnabled = true
                    binding.txGetSmsCode.setTextColor(ContextCompat.getColor(
                        this@BaseOnly2FAVerify,
                        R.color.clGreenAndGreen
                    ))
                    binding.txGetSmsCode.text = getString(R.string.get_code)
                    mIsSmsCountDownFinished = true
                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    companion object {
        /**
         * KEY_VERIFY_BUSINESS is the intent extra that handleIntent reads into mVerifyBusiness.
         * TAG labels the clipboard log line.
         */
        private const val TAG = "BaseOnly2FAVerify"
        const val KEY_VERIFY_BUSINESS = "verify_business"
    }
}
