/*
 * A password field widget that inflates a layout with an icon, an edit text, an eye checkbox and
 * an error text, then configures it from XML attributes in init. The init block reads every
 * attribute and recycles the array before it touches any view. Input is limited either by a
 * key-listener string or by the PwdType, and a positive max length becomes a LengthFilter. The eye
 * checkbox switches between masked and plain text, keeping the error message and the cursor at the
 * end, and every edit clears the error. Later setters change the same edit text, and mMaxLength is
 * kept so setFilters can preserve the length limit.
 */
package com.dallavan.pool.widget.edittext

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.dallavan.pool.R
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.databinding.LayoutEdittextPwdBinding
import com.dallavan.pool.widget.MyTextWatcher

/**
 * 密码输入框
 */
class PwdEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

    ) : BaseEditText(context, attrs, defStyleAttr) {

    /**
     * Log tag used by setInputType.
     */
    private val TAG = "PwdEditText"

    /**
     * Inflated with this view as parent and attached, so the layout's views become children of
     * this widget.
     */
    val mPwdBinding: LayoutEdittextPwdBinding =
        LayoutEdittextPwdBinding.inflate(LayoutInflater.from(context), this, true)

    //输入类型
    private var mPwdInputType = PwdType.TEXT
    /**
     * A value of -1 or any non-positive value means no length limit, so no LengthFilter is
     * installed.
     */
    private var mMaxLength = -1


    init {
        // styleable indices of R.styleable.PwdEditText
        val array = context.obtainStyledAttributes(attrs, R.styleable.PwdEditText)
        val ic = array.getDrawable(R.styleable.PwdEditText_pwd5Icon)
        val hint = array.getString(R.styleable.PwdEditText_pwd3Hint) ?: ""
        val contentTextSize = array.getDimensionPixelSize(
            R.styleable.PwdEditText_pwd9ContentTextSize,
            16f.sp2px()
        )
        val suffixTextSize = array.getDimensionPixelSize(
            R.styleable.PwdEditText_pwd4SuffixTextSize,
            14f.sp2px()
        )
        val keyListenerStr = array.getString(R.styleable.PwdEditText_pwd0KeyListener)
        // Stored in the field so that setFilters can add the limit again later.
        mMaxLength = array.getInt(R.styleable.PwdEditText_pwd7MaxLength, -1)
        val isShowClearIcon = array.getBoolean(R.styleable.PwdEditText_pwd8ShowClearIcon, false)
        val inputType = array.getInt(R.styleable.PwdEditText_pwd6InputType, mPwdInputType.type)
        // An unknown attribute value such as 5 keeps the default TEXT.
        mPwdInputType = when (inputType) {
            PwdType.TEXT.type -> PwdType.TEXT
            PwdType.NUMBER.type -> PwdType.NUMBER
            else -> mPwdInputType
        }
        val showError = array.getBoolean(R.styleable.PwdEditText_pwd1ShowError, true)
        val forbiddenStr = array.getString(R.styleable.PwdEditText_pwd2Forbidden)
        array.recycle()
        mPwdBinding.imageInput.setImageDrawable(ic)

        mPwdBinding.etInputContent.setMyTextSize(contentTextSize, suffixTextSize)

        mPwdBinding.etInputContent.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Any change to the text clears the error message.
                setError("")
            }
        })


        mPwdBinding.etInputContent.hint = hint
        // Checked shows plain text and unchecked masks it. The error shown before the toggle is
        // read first and set again afterwards if it is not empty.
        mPwdBinding.checkBoxEyeStatus.setOnCheckedChangeListener { _, isChecked ->
            val text = getError()
            mPwdBinding.etInputContent.transformationMethod = if (isChecked) {
                HideReturnsTransformationMethod.getInstance()
            } else {
                PasswordTransformationMethod.getInstance()
            }
            val pwd = mPwdBinding.etInputContent.text.toString()
            // Puts the cursor back at the end after the transformation is swapped; skipped for
            // empty text.
            if (pwd.isNotEmpty()) {
                mPwdBinding.etInputContent.setSelection(pwd.length)
            }
            if (text.isNotEmpty()) {
                setError(text)
            }
        }

        //设置密码
        mPwdBinding.etInputContent.transformationMethod = PasswordTransformationMethod.getInstance()

        // With no key-listener string, the restriction comes from mPwdInputType. Otherwise only
        // the string's characters are accepted, and the keyboard type follows mPwdInputType. For
        // example, "0123456789" with NUMBER reports TYPE_CLASS_NUMBER |
        // TYPE_NUMBER_VARIATION_PASSWORD.
        if (keyListenerStr.isNullOrEmpty()) {
            setInputType(mPwdInputType)
        } else {
            mPwdBinding.etInputContent.keyListener =
                DigitsKeyListener.getInstance(keyListenerStr)
            mPwdBinding.etInputContent.keyListener = object : DigitsKeyListener() {
                override fun getAcceptedChars(): CharArray {
                    return keyListenerStr.toCharArray()
                }

                override fun getInputType(): Int {
                    return when (mPwdInputType) {
                        PwdType.TEXT -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        PwdType.NUMBER -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    }
                }
            }
        }

        //过滤数量
        if (mMaxLength > 0) {
            // Replaces every filter already on the edit text.
            mPwdBinding.etInputContent.filters = arrayOf(InputFilter.LengthFilter(mMaxLength))
        }
        mPwdBinding.etInputContent.isShowClearIcon(isShowClearIcon)

        // Password input types can make a TextView switch to a monospace typeface, so the default
        // face is set again.
        mPwdBinding.etInputContent.typeface = Typeface.DEFAULT
        mPwdBinding.txError.visibility = if (showError) View.VISIBLE else View.GONE

        // A missing attribute is passed on as an empty string.
        mPwdBinding.etInputContent.setForbiddenChar(forbiddenStr ?: "")
    }


    override fun addTextChangedListener(listener: MyTextWatcher) {
        mPwdBinding.etInputContent.addTextChangedListener(listener)
    }

    fun getError(): String {
        return mPwdBinding.txError.text.toString()
    }

    /**
     * Returns the edit text and the eye checkbox, the two views in this widget that can take
     * focus.
     */
    fun getFocusViews(): List<View> {
        return mutableListOf(mPwdBinding.etInputContent, mPwdBinding.checkBoxEyeStatus)
    }

    override val inputContainer: ConstraintLayout get() {
        return mPwdBinding.clInputContentContainer

    }

    fun getInputContent(): String {
        return mPwdBinding.etInputContent.text.toString()
    }


    fun isShowClearIcon(isShowClear: Boolean) {
        mPwdBinding.etInputContent.isShowClearIcon(isShowClear)
    }

    override fun requestXFocus() {
        mPwdBinding.etInputContent.requestFocus()
    }


    /**
     * A null or empty string falls back to a TEXT password input type without changing
     * mPwdInputType. Otherwise the string is captured, and the reported input type is computed
     * from mPwdInputType each time it is queried.
     */
    fun setDigits(digits: String?) {
        if (digits.isNullOrEmpty()) {
            setInputType(PwdType.TEXT)
        } else {
            mPwdBinding.etInputContent.keyListener =
                object : DigitsKeyListener() {
                    override fun getAcceptedChars(): CharArray {
                        return digits.toCharArray()
                    }

                    override fun getInputType(): Int {
                        return when (mPwdInputType) {
                            PwdType.TEXT -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            PwdType.NUMBER -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                        }
                    }
                }
        }
    }


    fun setError(error: String?) {
        mPwdBinding.txError.setXError(error)
    }

    /**
     * When a max length is set, a LengthFilter is put first so the limit survives replacement. For
     * example, mMaxLength 6 with two filters gives three filters, with LengthFilter(6) first.
     */
    fun setFilters(vararg filters: InputFilter) {
        var filterAr = filters
        if (mMaxLength > 0) {
            val array = mutableListOf<InputFilter>()
            array.add(InputFilter.LengthFilter(mMaxLength))
            array.addAll(filters)
            filterAr = array.toTypedArray()
        }
        mPwdBinding.etInputContent.filters = filterAr
    }

    fun setHint(hintStr: String) {
        mPwdBinding.etInputContent.setHint(hintStr)
    }

    fun setIcon(@DrawableRes iconSrc: Int) {
        mPwdBinding.imageInput.setImageDrawable(
            AppCompatResources.getDrawable(context, iconSrc)
        )
    }

    fun setInputContent(text: String?) {
        mPwdBinding.etInputContent.setText(text)
    }


    /**
     * Only sets the edit text's type and does not store pwdType in mPwdInputType. It masks the
     * text again and resets the typeface.
     */
    fun setInputType(pwdType: PwdType) {
        logD(TAG, "setInputType")
        mPwdBinding.etInputContent.inputType = when (pwdType) {
            PwdType.TEXT -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            PwdType.NUMBER -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        mPwdBinding.etInputContent.transformationMethod = PasswordTransformationMethod.getInstance()
        mPwdBinding.etInputContent.typeface = Typeface.DEFAULT
    }

    /**
     * Non-positive values are ignored. A positive value replaces all filters with a single
     * LengthFilter, which drops any filters added by setFilters.
     */
    fun setMaxLength(maxLength: Int) {
        if (maxLength > 0) {
            mMaxLength = maxLength
            mPwdBinding.etInputContent.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
    }

    /**
     * The same listener goes on this container and on the inner edit text, so it fires for focus
     * changes on either view.
     */
    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        super.setOnFocusChangeListener(l)
        mPwdBinding.etInputContent.onFocusChangeListener = l
    }


}
