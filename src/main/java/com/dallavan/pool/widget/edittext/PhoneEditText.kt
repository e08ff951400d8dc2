/*
 * Builds a phone number field from a country code label, an icon and an inner edit text, all
 * configured once from XML attributes in init. Typing clears the error line, and allowed
 * characters and a length cap are applied only when the attributes supply them. The country code
 * label shows the code with a leading plus, and "+1" when no code is given. Clicks on the label
 * pass a fast-click check and then go to the callback stored by setOnCountryCodeClickListener.
 * Content, text listeners and focus requests are forwarded to the inner edit text.
 */
package com.dallavan.pool.widget.edittext

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.databinding.LayoutEdittextPhoneBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.MyTextWatcher

class PhoneEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseEditText(context, attrs, defStyleAttr) {
    /**
     * Assigned only by setOnCountryCodeClickListener and read when the country code label is
     * clicked.
     */
    private lateinit var mOnCountryCodeClickListener: (v: View) -> Unit
    val mBinding: LayoutEdittextPhoneBinding

    init {
        // Inflates through the binding's static inflate method with attachToParent true, so the
        // layout's views are added under this view.
        mBinding =
            LayoutEdittextPhoneBinding::class.java.getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            )
                .invoke(
                    null,
                    LayoutInflater.from(context),
                    this,
                    true
                ) as LayoutEdittextPhoneBinding
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhoneEditText)
        val drawable = typedArray.getDrawable(R.styleable.PhoneEditText_pet4Drawable)
        val hintDes = typedArray.getString(R.styleable.PhoneEditText_pet2HintDes) ?: ""
        val textSize = typedArray.getDimensionPixelSize(
            R.styleable.PhoneEditText_pet3TextSize,
            16f.sp2px()
        )
        val hintTextSize = typedArray.getDimensionPixelSize(
            R.styleable.PhoneEditText_pet3TextSize,
            14f.sp2px()
        )
        // May be null here; the null-or-empty check below decides whether a key listener is
        // installed.
        val allow = typedArray.getString(R.styleable.PhoneEditText_pet1Allow)
        val maxLength = typedArray.getInt(R.styleable.PhoneEditText_pet5MaxLength, -1)
        // Without the attribute the code defaults to "1", which is displayed as "+1".
        val countryCode = typedArray.getString(R.styleable.PhoneEditText_pet0CountryCode) ?: "1"
        typedArray.recycle()

        // falls back to the default phone icon
        mBinding.imageInput.setImageDrawable(
            drawable
                ?: ContextCompat.getDrawable(context, 2131231035)
        )
        mBinding.etInputContent.setMyTextSize(textSize, hintTextSize)
        mBinding.etInputContent.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                setError("")
            }
        })
        mBinding.etInputContent.hint = hintDes
        if (!allow.isNullOrEmpty()) {
            // The platform DigitsKeyListener accepts only characters found in allow, for example
            // "0123456789" for digits only.
            mBinding.etInputContent.keyListener = DigitsKeyListener.getInstance(allow)
        }
        // The filter is applied only for a positive value; the default of -1 keeps the existing
        // filters.
        if (maxLength > 0) {
            val filters: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(maxLength))
            mBinding.etInputContent.filters = filters
        }
        // For example, a countryCode of "44" is displayed as "+44".
        mBinding.txCountryCode.text = "+${countryCode}"
        // ClickUtils.isFastClick is checked first, and when it returns true the click is dropped
        // before the callback runs.
        mBinding.txCountryCode.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            mOnCountryCodeClickListener.invoke(v)
        }
    }

    override val inputContainer: ConstraintLayout get() {
        return mBinding.clInputContentContainer
    }

    override fun addTextChangedListener(listener: MyTextWatcher) {
        mBinding.etInputContent.addTextChangedListener(listener)
    }

    fun getInputContent(): String {
        return mBinding.etInputContent.text.toString()
    }

    fun setInputContent(inputContent: String?) {
        mBinding.etInputContent.setText(inputContent)
    }

    /**
     * A null or empty code falls back to "+1", matching the default in init; any other value gets
     * a leading plus.
     */
    fun setCountryCode(countryCode: String?) {
        mBinding.txCountryCode.text = if (countryCode.isNullOrEmpty()) {
            "+1"
        } else {
            "+${countryCode}"
        }
    }

    /**
     * Replaces any callback set earlier; only the latest one receives country code clicks.
     */
    fun setOnCountryCodeClickListener(onCountryCodeClickListener: (v: View) -> Unit) {
        this.mOnCountryCodeClickListener = onCountryCodeClickListener
    }

    /**
     * The text watcher passes an empty string here on each edit to clear the message.
     */
    fun setError(errorMsg: String?) {
        mBinding.txError.setXError(errorMsg)
    }

    /**
     * Moves focus to the inner edit text rather than to this container.
     */
    override fun requestXFocus() {
        mBinding.etInputContent.requestFocus()
    }
}
