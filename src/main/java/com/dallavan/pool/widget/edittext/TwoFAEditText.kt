/*
 * A two-factor code input that takes either an authenticator code ("google_code") or an SMS code
 * ("sms_code"). On construction it applies styled attributes, picks the first verify type from the
 * account's TOTP and mobile flags, and renders through displayVerify, which always ends in
 * displaySwitch. The switch button flips the type, notifies the listener, re-renders and clears
 * the input. For SMS, the get-code button calls the host's listener, and startCountDownTimer,
 * which needs bindContext first, locks that button during a countdown in the owner's
 * lifecycleScope.
 */
package com.dallavan.pool.widget.edittext

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.databinding.LayoutEdittext2faBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.countDownFlow
import com.dallavan.pool.widget.MyTextWatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TwoFAEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseEditText(context, attrs, defStyleAttr) {
    val mBinding: LayoutEdittext2faBinding =
        LayoutEdittext2faBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Together with hasMobile, this decides whether the switch button is shown; both must be true.
     */
    private var hasTotp = false
    private var hasMobile = false
    private lateinit var mOnGetCodeClickListener: (View) -> Boolean
    private var mOnSwitchChangedListener: ((View, String) -> Unit)? = null
    /**
     * Holds "google_code", "sms_code", or "" when neither factor is available; verifyType exposes
     * it.
     */
    private var mVerifyType = "google_code"

    /**
     * Kept so that a new countdown can cancel one that is still running.
     */
    private var mCountDownJob: Job? = null
    /**
     * Stays null until bindContext is called; startCountDownTimer does nothing while it is null.
     */
    private var mLifecycleOwner: LifecycleOwner? = null

    val verifyType: String
        get() = mVerifyType
    val inputContent: String
        get() = mBinding.etInputContent.text.toString()

    override val inputContainer: ConstraintLayout
        get() = mBinding.clInputContentContainer

    init {
        context.obtainStyledAttributes(attrs, R.styleable.TwoFAEditText).apply {
            val inputIcon = getDrawable(R.styleable.TwoFAEditText_inputIcon)
            val hintText = getString(R.styleable.TwoFAEditText_inputHint) ?: ""
            // When the attribute is missing, 16sp (and 14sp for the hint) are converted to pixels.
            val inputTextSize = getDimensionPixelSize(
                R.styleable.TwoFAEditText_inputTextSize,
                16f.sp2px()
            )
            val hintTextSize = getDimensionPixelSize(
                R.styleable.TwoFAEditText_inputHintTextSize,
                14f.sp2px()
            )
            val inputAble = getString(R.styleable.TwoFAEditText_inputAble)
            // The default of -1 means no limit; only a positive value installs a LengthFilter,
            // which replaces any existing filters.
            val inputMaxLength = getInt(R.styleable.TwoFAEditText_inputMaxLength, -1)
            recycle()

            mBinding.imageInput.setImageDrawable(inputIcon)
            mBinding.etInputContent.setMyTextSize(inputTextSize, hintTextSize)
            mBinding.etInputContent.hint = hintText
            // A non-empty inputAble limits typing to its characters, e.g. "0123456789" allows
            // digits only.
            if (!inputAble.isNullOrEmpty()) {
                mBinding.etInputContent.keyListener =
                    DigitsKeyListener.getInstance(inputAble)
            }
            if (inputMaxLength > 0) {
                mBinding.etInputContent.filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(inputMaxLength))
            }
        }
        mBinding.etInputContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Any edit clears the error, including the programmatic clear in the switch
                // handler.
                setError("")
            }
        })

        mBinding.etInputContent.isShowClearIcon(true)
        // Taps flagged by ClickUtils.isFastClick are dropped. mOnGetCodeClickListener is lateinit,
        // so it must be set before the first tap.
        mBinding.txGetCode.setOnClickListener { view: View ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            mOnGetCodeClickListener(view)
        }

        // These are the starting values; setVerifyType can replace them later.
        hasTotp = UserInfoManager.isHasTotpAuth
        hasMobile = UserInfoManager.isHasMobile
        // Prefer the authenticator code; fall back to SMS when only a phone is bound
        mVerifyType = if (hasTotp) {
            "google_code"
        } else if (!hasTotp && hasMobile) {
            "sms_code"
        } else {
            ""
        }

        // Any value other than "google_code", including "", becomes "google_code". In practice the
        // button is only visible when both factors exist.
        mBinding.txSwitch.setOnClickListener { view: View ->
            mVerifyType = if (mVerifyType == "google_code") {
                "sms_code"
            } else {
                "google_code"
            }
            mOnSwitchChangedListener?.invoke(view, mVerifyType)
            displayVerify()
            // This runs after displayVerify, so the new hint shows on an empty field and the
            // watcher clears any error.
            mBinding.etInputContent.setText("")
        }
        displayVerify()
    }

    private fun displaySwitch() {
        mBinding.txSwitch.apply {
            // The label names the other method, e.g. the current "google_code" shows use_sms_code.
            if (hasTotp && hasMobile) {
                visibility = VISIBLE
                text = when (mVerifyType) {
                    "google_code" -> context.getString(R.string.use_sms_code)
                    "sms_code" -> context.getString(R.string.use_google_code)
                    else -> ""
                }
            } else {
                visibility = GONE
            }
        }
    }

    private fun displayVerify() {
        // With "" neither branch runs, so the get-code visibility, hint and icon keep their
        // earlier values from the layout and attributes.
        if (mVerifyType == "google_code") {
            mBinding.txGetCode.visibility = GONE
            mBinding.etInputContent.hint = context.getString(R.string.google_code_tip)
            mBinding.imageInput.setImageResource(R.drawable.ic_verification_google)
        } else if (mVerifyType == "sms_code") {
            mBinding.txGetCode.visibility = VISIBLE
            mBinding.etInputContent.hint = context.getString(R.string.sms_code_tip)
            mBinding.imageInput.setImageResource(R.drawable.ic_verification_sms)
        }
        displaySwitch()
    }

    /**
     * Forwards the watcher to the inner EditText so callers observe the actual input.
     */
    override fun addTextChangedListener(listener: MyTextWatcher) {
        mBinding.etInputContent.addTextChangedListener(listener)
    }

    fun bindContext(owner: LifecycleOwner) {
        mLifecycleOwner = owner
    }

    override fun requestXFocus() {
        mBinding.etInputContent.requestFocus()
    }

    fun setError(error: String?) {
        mBinding.txError.setXError(error)
    }

    fun setInputContent(text: String?) {
        mBinding.etInputContent.setText(text)
    }

    fun setOnGetCodeClickListener(onGetCodeClickListener: (View) -> Boolean) {
        mOnGetCodeClickListener = onGetCodeClickListener
    }

    fun setOnSwitchChangedListener(listener: ((View, String) -> Unit)?) {
        mOnSwitchChangedListener = listener
    }

    /**
     * Uses the same priority as init (TOTP first, then SMS) but does not call the switch listener.
     */
    fun setVerifyType(hasTotp: Boolean, hasMobile: Boolean) {
        this.hasTotp = hasTotp
        this.hasMobile = hasMobile
        mVerifyType = if (hasTotp) {
            "google_code"
        } else if (!hasTotp && hasMobile) {
            "sms_code"
        } else {
            ""
        }
        displayVerify()
    }

    fun startCountDownTimer() {
        // Returns silently when no lifecycle owner has been bound.
        mLifecycleOwner ?: return
        mBinding.txGetCode.apply {
            isEnabled = false
            setTextColor(context.getEColor(R.color.gray_c8))
            mCountDownJob?.cancel()
            // Launching in the owner's lifecycleScope ties the countdown to that owner's lifetime.
            mCountDownJob = mLifecycleOwner!!.lifecycleScope.launch {
                // Shows each value emitted by countDownFlow(60) with an "s" suffix, e.g. "59s".
                countDownFlow(60).collect {
                    mBinding.txGetCode.text = "${it}s"
                }
                // Runs only after collect returns and restores the enabled state, brand colour and
                // get_code label.
                mBinding.txGetCode.apply {
                    isEnabled = true
                    setTextColor(context.getEColor(R.color.brand_color))
                    text = context.getString(R.string.get_code)
                }
            }
        }
    }
}
