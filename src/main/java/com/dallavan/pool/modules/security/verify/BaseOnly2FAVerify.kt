/*
 * An Android activity base that collects a six-digit second-factor code through either an
 * authenticator app or SMS and submits it through CodeVerifyViewModel. mTwoFAVerifyType is the
 * shared state behind the screen. authByGoogle and authBySms set it, and the type string, the
 * close confirmation and the help link all read it. When the code input completes, the code goes
 * to the view model, or to onCustom2FAVerify when a subclass returns false from isNowVerify2fa. A
 * token from a successful reply reaches on2FAVerifySuccess. Clipboard watching offers a paste
 * shortcut, and an SMS send starts a 60-step resend countdown.
 */
package com.dallavan.pool.modules.security.verify

import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.plainText
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.databinding.ActivityBaseVerifyOnly2faBinding
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.security.TwoFAVerifyBody
import com.dallavan.pool.modules.security.smschannel.SmsChannelQuery
import com.dallavan.pool.modules.security.smschannel.pickSmsChannel
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.utils.countDownFlow
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.span.NoLeakClickableSpan
import com.dallavan.pool.config.HelpUrls
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 通用验证基类，只用来验证2FA，不包括高级处理：比如绑定安全项;操作密码和支付密码验证不能在这里
 */
open class BaseOnly2FAVerify : BaseBindingActivity<ActivityBaseVerifyOnly2faBinding>() {

  /**
   * Scoped to this activity. It supplies smsSentMessage, which initDatas observes, and
   * twoFAVerifyResult, which initDatas collects.
   */
  private val mCodeVerifyViewModel: CodeVerifyViewModel by viewModels()

  /**
   * Changed only by authByGoogle and authBySms. EMAIL is mapped when the input completes but is
   * never assigned in this class.
   */
  var mTwoFAVerifyType = TwoFAVerifyType.GOOGLE
  /**
   * Read from the "business" extra, with an empty string when the extra is absent. It is sent with
   * both the SMS code request and the verify body.
   */
  var mBusiness = ""
  /**
   * Kept so that starting a new countdown cancels the one still running.
   */
  private var mCountDownJob: Job? = null
  /**
   * Obtained lazily in registerClipboardListener from the application context.
   */
  private var mClipboardManager: ClipboardManager? = null

  /**
   * Taken from the KEY_VERIFY_BUSINESS extra in dealIntent, falling back to NONE.
   */
  private var mVerifyBusiness = VerifyBusiness.NONE
  /**
   * Re-checks the clipboard on every clip change. It refers to this activity, so onDestroy must
   * unregister it.
   */
  private val mPrimaryClipChangedListener = ClipboardManager.OnPrimaryClipChangedListener {
    logD(TAG, "PrimaryClipChanged")
    displayClipboardCode()
  }

  /**
   * Runs only while the activity is resumed and waits 500 ms before reading the clipboard.
   */
  private fun displayClipboardCode() {
    lifecycleScope.launchWhenResumed {
      delay(500)
      val code = plainText(mClipboardManager)
      if (code.isNullOrEmpty()) {
        binding.llCopyContainer.visibility = View.INVISIBLE
      } else {
        // Only text of exactly six characters that RegexUtil.isNumber accepts shows the paste
        // banner. For example, "123456" shows it, while "12345" or "12a456" hide it.
        if (code.length == 6 && RegexUtil.isNumber(code.toString())) {
          binding.llCopyContainer.visibility = View.VISIBLE
          binding.txCopyContent.text = getString(R.string.copy_template, code)
          binding.txPaste.setOnClickListener {
            binding.captchaInputCode.setText(code)
          }
        } else {
          binding.llCopyContainer.visibility = View.INVISIBLE
        }
      }
    }
  }

  /**
   * A reply with code 0 and non-null data passes its token to on2FAVerifySuccess, and code 0 with
   * null data does nothing. Any other code marks the input as an error and toasts the server
   * message. A failed Result toasts the exception message.
   */
  private fun on2FAVerifyResult(result: Result<NetResponse<TokenData>>) {
    result.onSuccess { resp ->
      if (resp.code == 0) {
        val twoFAVerifyData = resp.data
        if (twoFAVerifyData != null) {
          on2FAVerifySuccess(twoFAVerifyData.token)
        }
      } else {
        binding.captchaInputCode.setErrorDivider()
        toast(resp.message)
      }
    }
    result.onFailure {
      toast(it.message)
    }
  }

  /**
   * Any exception from looking up the service or adding the listener is caught and only printed,
   * so the screen works without the paste shortcut.
   */
  private fun registerClipboardListener() {
    try {
      if (mClipboardManager == null) {
        mClipboardManager = AppModule.provideContext()
          .getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
      }
      mClipboardManager?.addPrimaryClipChangedListener(mPrimaryClipChangedListener)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * 通过google验证
   */
  open fun authByGoogle() {
    // Hides the phone row and offers a link to SMS only when the user has a mobile number. It also
    // clears any partly typed code.
    binding.viewCommonTitleBar.tvBarTitle.text = getString(R.string.auth_by_google)
    mTwoFAVerifyType = TwoFAVerifyType.GOOGLE
    binding.llPhoneContent.visibility = View.INVISIBLE
    if (UserInfoManager.isHasMobile) {
      binding.txSwitchAuthMethod.text = getSmsAuthSp()
    } else {
      binding.txSwitchAuthMethod.text = null
    }
    binding.captchaInputCode.clear()
    binding.txLostAuthRemind.text = getString(R.string.not_bind_google_2fa_tip)
  }

  /**
   * 通过短信验证
   */
  open fun authBySms() {
    // Shows the phone row and offers a link back to the authenticator only when TOTP is bound. It
    // also clears the input.
    binding.viewCommonTitleBar.tvBarTitle.text = getString(R.string.auth_by_sms)
    mTwoFAVerifyType = TwoFAVerifyType.SMS
    binding.llPhoneContent.visibility = View.VISIBLE
    if (UserInfoManager.isHasTotpAuth) {
      binding.txSwitchAuthMethod.text = getGoogleAuthSp()
    } else {
      binding.txSwitchAuthMethod.text = null
    }
    binding.captchaInputCode.clear()
    binding.txLostAuthRemind.text = getString(R.string.not_bind_mobile_2fa_tip)
  }

  override fun dealIntent() {
    mBusiness = intent.getStringExtra("business") ?: ""
    mVerifyBusiness = intent.getSerializableExtra(KEY_VERIFY_BUSINESS) as? VerifyBusiness
      ?: VerifyBusiness.NONE
  }

  /**
   * 获取短信验证码
   */
  open fun get2FASmsCaptcha() {
    // The channel chosen for the smsChannelQuery() result is handed to requestSmsCaptcha.
    this.pickSmsChannel(smsChannelQuery()) {
      requestSmsCaptcha(it)
    }
  }

  /**
   * 跳转至google验证文本
   */
  open fun getGoogleAuthSp(): SpannableStringBuilder? {
    // Builds the prompt text followed by a link. With a 10-character prompt and a 6-character
    // switch text, [0,10) is gray and [10,16) is clickable and link-colored. Clicks only work
    // because initViews sets LinkMovementMethod on txSwitchAuthMethod.
    val promptTip = getString(R.string.google_verify_prompt_tip)
    val switchTip = getString(R.string.switch_to_google_auth)

    val colorGray = ContextCompat.getColor(this, R.color.color_999999)
    val colorLink = ContextCompat.getColor(this, R.color.color_config)
    val modeString = promptTip + switchTip
    val searchResult = SpannableStringBuilder(modeString)
    val googleSpan = NoLeakClickableSpan(this) {
      authByGoogle()
    }

    searchResult.setSpan(
      googleSpan,
      promptTip.length, searchResult.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    searchResult.setSpan(
      ForegroundColorSpan(colorGray),
      0, promptTip.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    searchResult.setSpan(
      ForegroundColorSpan(colorLink),
      promptTip.length, searchResult.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    return searchResult
  }

  /**
   * 跳转至短信验证文本
   */
  open fun getSmsAuthSp(): SpannableStringBuilder? {
    // Same layout as getGoogleAuthSp, reusing the same prompt string, but a click on the link
    // calls authBySms.
    val promptTip = getString(R.string.google_verify_prompt_tip)
    val switchTip = getString(R.string.switch_to_sms_auth)

    val colorGray = ContextCompat.getColor(this, R.color.color_999999)
    val colorLink = ContextCompat.getColor(this, R.color.color_config)
    val modeString = promptTip + switchTip
    val searchResult = SpannableStringBuilder(modeString)
    val googleSpan = NoLeakClickableSpan(this) {
      authBySms()
    }

    searchResult.setSpan(
      googleSpan,
      promptTip.length, searchResult.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    searchResult.setSpan(
      ForegroundColorSpan(colorGray),
      0, promptTip.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    searchResult.setSpan(
      ForegroundColorSpan(colorLink),
      promptTip.length, searchResult.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    return searchResult
  }

  /**
   * A null phone number means the send did not succeed, so the button that requestSmsCaptcha
   * disabled is enabled again. A non-null number starts the countdown.
   */
  override fun initDatas() {
    // 短信发送回调
    mCodeVerifyViewModel.smsSentMessage.observe(this) { phoneNum ->
      if (phoneNum != null) {
        onSmsSent(phoneNum)
      } else {
        binding.txGetSmsCode.isEnabled = true
      }
    }

    // 二次验证回调
    collectLatestLifecycleFlow(mCodeVerifyViewModel.twoFAVerifyResult) {
      on2FAVerifyResult(it)
    }

    request2FADatas()

    // Posted so that the focus request runs after the view's pending layout work instead of during
    // setup.
    binding.captchaInputCode.post {
      binding.captchaInputCode.apply {
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
      }
    }
    displayClipboardCode()
  }

  /**
   * Dark status bar icons are set only outside night mode.
   */
  override fun initImmersionBar() {
    val immersionBar = ImmersionBar.with(this, false)
      .titleBar(R.id.title_bar, false)
    if (!isNightMode()) {
      immersionBar.statusBarDarkFont(true, 0.2F)
    }
    immersionBar.init()
  }

  override fun initViews() {
    binding.viewCommonTitleBar.imgBarClose.visibility = View.VISIBLE
    // In SMS mode a dialog asks for confirmation before finishing, and every other mode finishes
    // at once. Fast repeat taps are ignored.
    binding.viewCommonTitleBar.imgBarClose.setOnClickListener { view ->
      if (ClickUtils.isFastClick(view)) {
        return@setOnClickListener
      }
      if (mTwoFAVerifyType == TwoFAVerifyType.SMS) {
        CommonConfirmDialogFragment.Builder(this)
          .setContent(R.string.verify_page_close_alert)
          .setOnPositiveClickListener {
            finish()
          }
          .build()
          .show(supportFragmentManager)
      } else {
        finish()
      }
    }

    // Pans the window instead of resizing it, and asks for the soft keyboard to be shown on entry.
    window.setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
    )
    binding.txSwitchAuthMethod.movementMethod = LinkMovementMethod.getInstance()
    // A transparent highlight prevents a colored flash when the switch link is tapped.
    binding.txSwitchAuthMethod.highlightColor =
      ContextCompat.getColor(this, R.color.transparent)

    // Maps the current mode to the type string the server receives, for example SMS to "sms_code".
    binding.captchaInputCode.setOnInputCompleteListener { code: String ->
      val type = when (mTwoFAVerifyType) {
        TwoFAVerifyType.SMS -> "sms_code"
        TwoFAVerifyType.GOOGLE -> "google_code"
        TwoFAVerifyType.EMAIL -> "email_code"
      }
      if (isNowVerify2fa()) {
        submit2FAVerify(code, type)
      } else {
        onCustom2FAVerify(code, type)
      }
    }

    binding.txLostAuthRemind.setOnClickListener { view ->
      if (ClickUtils.isFastClick(view)) {
        return@setOnClickListener
      }
      onLostAuthClick(view)
    }

    // Stays hidden until onSmsSent fills in the phone number.
    binding.txReceiveSmsPhone.visibility = View.GONE
    binding.txGetSmsCode.setOnClickListener { view ->
      if (ClickUtils.isFastClick(view)) {
        return@setOnClickListener
      }
      get2FASmsCaptcha()
    }

    registerClipboardListener()
  }

  /**
   * The manager comes from the application context, so without this removal the listener would
   * keep this activity referenced.
   */
  override fun onDestroy() {
    super.onDestroy()
    mClipboardManager?.removePrimaryClipChangedListener(mPrimaryClipChangedListener)
  }

  /**
   * Opens the help page for the current mode. EMAIL falls into the empty branch and opens nothing.
   */
  open fun onLostAuthClick(it: View) {
    when (mTwoFAVerifyType) {
      TwoFAVerifyType.SMS -> {
        WebActivity.forward2Web(this, HelpUrls.LOST_SMS_AUTH_URL)
      }

      TwoFAVerifyType.GOOGLE -> {
        WebActivity.forward2Web(this, HelpUrls.LOST_GOOGLE_AUTH_URL)
      }

      else -> {

      }
    }
  }

  /**
   * Re-checks the clipboard because its content may have changed while the screen was in the
   * background.
   */
  override fun onResume() {
    super.onResume()
    displayClipboardCode()
  }

  /**
   * 短信已经发送
   */
  fun onSmsSent(phoneNum: String?) {
    // Shows the number the code was sent to, then starts the countdown.
    binding.txReceiveSmsPhone.text = phoneNum
    binding.txReceiveSmsPhone.visibility = View.VISIBLE
    startCountDownTimer()
  }

  /**
   * 2FA列表信息
   */
  open fun request2FADatas() {
    // If the user has no 2FA at all, nothing is set up. With both a mobile number and TOTP, the
    // switch link is shown and Google comes first. With only a mobile number the screen starts in
    // SMS mode. Otherwise it starts in Google mode.
    if (!UserInfoManager.isHasTwoFA) {
      return
    }
    val hasMobile = UserInfoManager.isHasMobile
    val hasTotpAuth = UserInfoManager.isHasTotpAuth
    if (hasMobile && hasTotpAuth) {
      binding.txSwitchAuthMethod.visibility = View.VISIBLE
      authByGoogle()
    } else {
      binding.txSwitchAuthMethod.visibility = View.GONE
      if (hasMobile) {
        authBySms()
      } else {
        authByGoogle()
      }
    }
  }

  /**
   * 真正的获取短信验证吗
   */
  open fun requestSmsCaptcha(channel: String?) {
    // The button stays disabled until the view model reports back. It is enabled again either by a
    // null smsSentMessage or by the end of the countdown.
    binding.txGetSmsCode.isEnabled = false
    mCodeVerifyViewModel.get2FASmsCode(mBusiness, channel)
  }

  /**
   * The default channel query. Subclasses may return another one.
   */
  open fun smsChannelQuery(): SmsChannelQuery {
    return SmsChannelQuery.Current
  }

  /**
   * 开启倒计时
   */
  open fun startCountDownTimer() {
    // Each value emitted by countDownFlow(60) is shown with an "s" suffix, such as "59s". The
    // resend state is restored only when the flow completes; a cancelled job or a destroyed
    // lifecycle skips it.
    binding.txGetSmsCode.isEnabled = false
    binding.txGetSmsCode.setTextColor(
      ContextCompat.getColor(this, R.color.color_666666)
    )
    mCountDownJob?.cancel()
    mCountDownJob = lifecycleScope.launch {
      countDownFlow(60)
        .collect {
          binding.txGetSmsCode.text = it.toString() + "s"
        }
      binding.txGetSmsCode.isEnabled = true
      binding.txGetSmsCode.setTextColor(
        ContextCompat.getColor(this@BaseOnly2FAVerify, R.color.color_config)
      )
      binding.txGetSmsCode.text = getString(R.string.send_verification_code_again)
    }
  }

  /**
   * 发送提交验证信息
   */
  open fun submit2FAVerify(verifyCode: String, verifyType: String) {
    // Sends mBusiness, the typed code and the type string from the input-complete listener in one
    // body.
    mCodeVerifyViewModel.submit2FAVerify(TwoFAVerifyBody(mBusiness, verifyCode, verifyType))
  }

  /**
   * 是否现在就是二次验证？
   */
  open fun isNowVerify2fa(): Boolean = true

  /**
   * 二次验证成功，由子类自行选择处理
   */
  open fun on2FAVerifySuccess(operateToken: String) {

  }

  /**
   * 自定义提交二次验证，由子类自行选择处理
   */
  open fun onCustom2FAVerify(captcha: String, verifyType: String) {

  }

  companion object {

    /**
     * Intent extra key for the VerifyBusiness value that dealIntent reads.
     */
    const val KEY_VERIFY_BUSINESS = "verify_business"

    /**
     * Log tag used by the clipboard listener.
     */
    private const val TAG = "BaseOnly2FAVerify"
  }
}
