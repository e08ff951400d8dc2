/*
 * Builds a code-entry row from an inflated layout with an icon, an input field, an error line and
 * a get-code button. Attributes set the icon, hint, text sizes, allowed characters and a length
 * cap, and any edit clears the error. A get-code click is debounced and then handed to a
 * caller-supplied listener. startCountDownTimer disables the button and runs the countdown in the
 * lifecycleScope of the owner passed to bindContext, so bindContext must be called first.
 */
package com.dallavan.pool.widget.edittext

import android.content.Context
import android.content.res.TypedArray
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
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.databinding.LayoutEdittextCodeBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.countDownFlow
import com.dallavan.pool.widget.MyTextWatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CodeEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseEditText(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout.
     */
    val mBinding: LayoutEdittextCodeBinding =
        LayoutEdittextCodeBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Must be set through setOnGetCodeClickListener before the first get-code click, since the
     * click handler invokes it directly.
     */
    private lateinit var mOnGetCodeClickListener: (View) -> Boolean
    /**
     * Kept so that a new countdown can cancel a running one instead of both writing to the button.
     */
    private var mCountDownJob: Job? = null
    private var mLifecycleOwner: LifecycleOwner? = null

    init {
        val tintTa: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeEditText)
        val iconImage = tintTa.getDrawable(R.styleable.CodeEditText_ciImageCode)
        val hint = tintTa.getString(R.styleable.CodeEditText_ciTextHintCode) ?: ""
        val contentSize =
            tintTa.getDimensionPixelSize(R.styleable.CodeEditText_ciTextSizeCode, 16F.sp2px())
        val hintSize =
            tintTa.getDimensionPixelSize(R.styleable.CodeEditText_ciTextHintSizeCode, 14F.sp2px())
        val keyListener = tintTa.getString(R.styleable.CodeEditText_ciKeyListenerCode)
        // -1 marks the attribute as unset; only a positive value installs a LengthFilter of that
        // many characters.
        val maxEms = tintTa.getInt(R.styleable.CodeEditText_ciMaxEmsCode, -1)
        tintTa.recycle()

        mBinding.imageInput.setImageDrawable(iconImage)
        mBinding.etInputContent.setMyTextSize(contentSize, hintSize)
        mBinding.etInputContent.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any change, including one from setInputContent, clears the error line and restores
            // the normal border.
            override fun afterTextChanged(s: Editable?) {
               setError("")
            }
        })
        mBinding.etInputContent.hint = hint
        // A non-empty string limits typing to its characters. A missing or empty value keeps the
        // field's default key listener.
        if (keyListener?.isNotEmpty() == true) {
            mBinding.etInputContent.keyListener = DigitsKeyListener.getInstance(keyListener)
        }
        if (maxEms > 0) {
            mBinding.etInputContent.filters = arrayOf(
                InputFilter.LengthFilter(maxEms)
            )
        }
        mBinding.etInputContent.isShowClearIcon(true)
        mBinding.txGetCode.setOnClickListener {
            // Returns early when ClickUtils.isFastClick reports true, so the listener does not run
            // for that click.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            mOnGetCodeClickListener(it)
        }

    }

    fun setInputContent(text: String?) {
        mBinding.etInputContent.setText(text)
    }

    fun getInputContent() = mBinding.etInputContent.text.toString()

    fun setOnGetCodeClickListener(onGetCodeClickListener: (View) -> Boolean) {
        mOnGetCodeClickListener = onGetCodeClickListener
    }

    fun startCountDownTimer() {
        // Without a bound LifecycleOwner the method returns at once and leaves the button enabled.
        val lifecycleOwner = mLifecycleOwner ?: return
        mBinding.txGetCode.isEnabled = false
        mBinding.txGetCode.setTextColor(mBinding.txGetCode.context.getEColor(R.color.color_999999))
        // Cancelling first keeps only one countdown updating the label.
        mCountDownJob?.cancel()
        mCountDownJob = lifecycleOwner.lifecycleScope.launch {
            // Each emitted value becomes the label, e.g. 42 shows "42s". The re-enable steps below
            // run only after the flow completes. They do not run if the job is cancelled by a
            // restart or by the owner's lifecycle.
            countDownFlow(60).collect {
                mBinding.txGetCode.text = "${it}s"
            }
            mBinding.txGetCode.isEnabled = true
            mBinding.txGetCode.setTextColor(
                mBinding.txGetCode.context.getEColor(R.color.color_00AEEF)
            )
            mBinding.txGetCode.text = mBinding.txGetCode.context.getString(R.string.get_code)
        }
    }

    fun bindContext(owner: LifecycleOwner) {
        this.mLifecycleOwner = owner
    }

    override fun addTextChangedListener(listener: MyTextWatcher) {
        mBinding.etInputContent.addTextChangedListener(listener)
    }

    override val inputContainer: ConstraintLayout
        get() {
            return mBinding.clInputContentContainer
        }

    override fun requestXFocus() {
        mBinding.etInputContent.requestFocus()
    }

    /**
     * Delegates to the shared setXError, so passing null or "" clears the error and restores the
     * plain border.
     */
    fun setError(error: String?) {
        mBinding.txError.setXError(error)
    }
}
