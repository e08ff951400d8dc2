/*
 * Builds a labelled input field by inflating its layout into itself, then reading XML attributes
 * for the icon, hint, text sizes, allowed characters, maximum length and input type, and applying
 * them to the inner edit text. Attributes are read only once, in init, so later changes must go
 * through the public setters. Every text change calls setError with an empty string, so an error
 * set by a caller stays only until the user edits. Focus, text listeners and content calls are
 * forwarded to the inner edit text, and inputContainer supplies the layout's container to the base
 * class.
 */
package com.dallavan.pool.widget.edittext

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.databinding.LayoutEdittextNormalBinding
import com.dallavan.pool.widget.MyTextWatcher

/**
 * normal InputEditText
 */
class NormalEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseEditText(context, attrs, defStyleAttr) {
    /**
     * Defaults to TEXT and is replaced in init from the net4InputType attribute; the custom key
     * listener's getInputType reads it later.
     */
    private var mInputType: MyInputType = MyInputType.TEXT
    val mBinding: LayoutEdittextNormalBinding

    init {
        // Calls the binding's static inflate through reflection with attachToParent true, so the
        // inflated views become children of this view and the binding keeps references to them.
        mBinding =
            LayoutEdittextNormalBinding::class.java.getMethod(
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
                ) as LayoutEdittextNormalBinding
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalEditText)
        val drawable = typedArray.getDrawable(R.styleable.NormalEditText_net3Drawable)
        val hintDes = typedArray.getString(R.styleable.NormalEditText_net1HintDes) ?: ""
        val textSize = typedArray.getDimensionPixelSize(
            R.styleable.NormalEditText_net2TextSize,
            16f.sp2px()
        )
        val hintTextSize = typedArray.getDimensionPixelSize(
            R.styleable.NormalEditText_net2TextSize,
            14f.sp2px()
        )
        val allow = typedArray.getString(R.styleable.NormalEditText_net0Allow) ?: ""
        // Set to -1 when the attribute is absent; any value of 0 or less leaves the edit text's
        // filters as they are.
        val maxLength = typedArray.getInt(R.styleable.NormalEditText_net5MaxLength, -1)
        // An integer that matches none of the three enum type values falls through to TEXT.
        val inputType = typedArray.getInt(R.styleable.NormalEditText_net4InputType, 0)
        mInputType = when (inputType) {
            MyInputType.TEXT.type -> MyInputType.TEXT
            MyInputType.NUMBER.type -> MyInputType.NUMBER
            MyInputType.EMAIL.type -> MyInputType.EMAIL
            else -> MyInputType.TEXT
        }
        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used after this call.
        typedArray.recycle()

        mBinding.imageInput.setImageDrawable(drawable)
        mBinding.etInputContent.setMyTextSize(textSize, hintTextSize)
        mBinding.etInputContent.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Clears the shown error on every edit.
                setError("")
            }
        })
        mBinding.etInputContent.hint = hintDes
        // A non-empty allow string limits typing to exactly its characters. For example,
        // "0123456789-" accepts digits and hyphens only. TextView takes the keyboard type from the
        // listener's getInputType, which still follows mInputType, so setInputType is not needed
        // on this branch.
        if (allow.isNotEmpty()) {
            mBinding.etInputContent.keyListener = object : DigitsKeyListener() {
                override fun getAcceptedChars(): CharArray = allow.toCharArray()

                override fun getInputType(): Int = when (mInputType) {
                    MyInputType.TEXT -> InputType.TYPE_CLASS_TEXT
                    MyInputType.NUMBER -> InputType.TYPE_CLASS_PHONE
                    MyInputType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }
            }
        } else {
            setInputType(mInputType)
        }
        // Replaces any existing filters with a single length cap. For example, maxLength 11 stops
        // input at 11 characters.
        if (maxLength > 0) {
            val filters: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(maxLength))
            mBinding.etInputContent.filters = filters
        }
    }

    /**
     * Maps the enum to Android input-type flags. NUMBER uses the phone class, so the keyboard
     * shows phone-style digits.
     */
    private fun setInputType(mInputType: MyInputType) {
        when (mInputType) {
            MyInputType.TEXT -> mBinding.etInputContent.inputType =
                InputType.TYPE_CLASS_TEXT
            MyInputType.NUMBER -> mBinding.etInputContent.inputType = InputType.TYPE_CLASS_PHONE
            MyInputType.EMAIL -> mBinding.etInputContent.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            else -> {
                mBinding.etInputContent.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
    }

    override val inputContainer: ConstraintLayout get() {
        return mBinding.clInputContentContainer
    }

    /**
     * Registers the same listener on this view and on the inner edit text, so focus changes on
     * either one reach it.
     */
    override fun setOnFocusChangeListener(l: View.OnFocusChangeListener?) {
        super.setOnFocusChangeListener(l)
        mBinding.etInputContent.onFocusChangeListener = l
    }

    /**
     * Builds a new one-element list on each call.
     */
    fun getFocusViews(): MutableList<View> {
        return mutableListOf(mBinding.etInputContent)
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
     * The text watcher set in init passes an empty string here to clear the message.
     */
    fun setError(errorMsg: String?) {
        mBinding.txError.setXError(errorMsg)
    }

    fun getError(): String {
        return mBinding.txError.text.toString()
    }

    override fun requestXFocus() {
        mBinding.etInputContent.requestFocus()
    }
}
