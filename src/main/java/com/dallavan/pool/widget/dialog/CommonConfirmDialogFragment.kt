/*
 * Shows a centered confirm dialog with a title, body text, and confirm and cancel buttons, set up
 * either from Bundle arguments or from a Builder attached with setBuilder. getBundleData copies
 * the Bundle strings into fields and reads cancelability from the builder. requestDatas then fills
 * the views from the builder when one is attached, and otherwise from those fields. Both buttons
 * dismiss first and then call the builder's callbacks, and onDismiss forwards to the builder's
 * dismiss callback.
 */
package com.dallavan.pool.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import androidx.annotation.StringRes
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogCommonConfirmBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class CommonConfirmDialogFragment : BaseBindingDialogFragment<DialogCommonConfirmBinding>() {
    /**
     * These hold the values for the Bundle path. An empty title hides the title row, and an empty
     * button text leaves the layout's own text in place.
     */
    private var mContent: CharSequence = ""
    private var mTitle: CharSequence = ""
    private var mPositive: CharSequence = ""
    private var mNegative: CharSequence = ""

    /**
     * The Builder is held by reference, so changes made to it after build() are still seen when
     * requestDatas reads it. When it is null, the Bundle fields are used instead.
     */
    private var builder: Builder? = null

    fun setBuilder(p: Builder?) {
        builder = p
    }

    /**
     * 兼容 builder 模式
     */
    private fun compatBuilder() {
        // This mirrors the Bundle branch of requestDatas: null content shows as empty text, a null
        // or empty title hides the title row, and null or empty button texts keep the layout
        // defaults.
        binding.txContent.text = builder?.content
        // LinkMovementMethod extends ScrollingMovementMethod, so links in the content become
        // clickable and the content still scrolls.
        binding.txContent.movementMethod = LinkMovementMethod.getInstance()

        if (builder?.title.isNullOrEmpty()) {
            binding.txTitle.visibility = View.GONE
        } else {
            binding.txTitle.visibility = View.VISIBLE
            binding.txTitle.text = builder?.title
        }

        if (!builder?.positive.isNullOrEmpty()) {
            binding.txConfirm.text = builder?.positive
        }

        if (!builder?.negative.isNullOrEmpty()) {
            binding.dialogCancerViewId.text = builder?.negative
        }

        // Visibility is applied from the builder every time, so a single-button dialog needs
        // setNegativeVisibility(View.GONE).
        binding.dialogCancerViewId.visibility =
            builder?.negativeVisibility ?: View.VISIBLE
    }

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        val padding = 28F.dp2px()
        paddingParams.left = padding
        paddingParams.right = padding
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimation(): Int {
        return 0
    }

    override fun getBundleData() {
        super.getBundleData()
        // A missing key becomes an empty string, which requestDatas treats as not set.
        mContent = mBundle?.getCharSequence("content") ?: ""
        mTitle = mBundle?.getCharSequence("title") ?: ""
        mPositive = mBundle?.getCharSequence("positive") ?: ""
        mNegative = mBundle?.getCharSequence("negative") ?: ""
        // Cancelability comes only from the builder, never from the Bundle. Without a builder,
        // both outside-touch and back-key cancelling stay true.
        mCanceledTouchOutside = builder?.cancelable ?: true
        mCanceledOnPressKeyBack = builder?.cancelable ?: true
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // If requestDatas runs after this, its LinkMovementMethod replaces this one.
        binding.txContent.movementMethod = ScrollingMovementMethod.getInstance()
    }

    override fun registerListener() {
        super.registerListener()
        ClickUtils.setOnSingleClickListener(binding.txConfirm) {
            // The dialog is dismissed before the callbacks run. The lambda runs before the
            // interface listener, and both run if both are set.
            dismiss()
            builder?.onPositiveClickListener?.invoke(it)
            builder?.compatPositiveClickListener?.onPositiveClick(it)
        }
        ClickUtils.setOnSingleClickListener(binding.dialogCancerViewId) {
            // Cancel has no interface-typed listener, so only the lambda is called.
            dismiss()
            builder?.onNegativeClickListener?.invoke(it)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for every dismissal that reaches onDismiss, so a button click fires this
        // callback in addition to the button's own callback.
        builder?.onDismissListener?.invoke()
    }

    override fun requestDatas() {
        super.requestDatas()
        // An attached builder takes priority, and the Bundle values read in getBundleData are then
        // ignored.
        if (builder == null) {
            binding.txContent.text = mContent
            binding.txContent.movementMethod = LinkMovementMethod.getInstance()
            if (mTitle.isEmpty()) {
                binding.txTitle.visibility = View.GONE
            } else {
                binding.txTitle.visibility = View.VISIBLE
                binding.txTitle.text = mTitle
            }

            if (mPositive.isNotEmpty()) {
                binding.txConfirm.text = mPositive
            }

            if (mNegative.isNotEmpty()) {
                binding.dialogCancerViewId.text = mNegative
            }
        } else {
            compatBuilder()
        }
    }

    class Builder(val context: Context) {
        var title: CharSequence? = ""
        var content: CharSequence? = ""
        var positive: CharSequence? = ""
        var negative: CharSequence? = ""
        /**
         * Read in getBundleData for both outside-touch and back-key cancelling.
         */
        var cancelable = true
        var negativeVisibility = View.VISIBLE

        var onPositiveClickListener: ((positiveView: View) -> Unit)? = null
        var onNegativeClickListener: ((negativeView: View) -> Unit)? = null
        var onDismissListener: (() -> Unit)? = null

        /**
         * Set by the setOnPositiveClickListener overload that takes an OnPositiveClickListener,
         * and called after the lambda listener.
         */
        var compatPositiveClickListener: OnPositiveClickListener? = null



        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setTitle(@StringRes id: Int): Builder {
            this.title = context.getString(id)
            return this
        }

        fun setContent(content: CharSequence?): Builder {
            this.content = content
            return this
        }

        fun setContent(@StringRes id: Int): Builder {
            this.content = context.getString(id)
            return this
        }

        fun setPositive(positive: CharSequence?): Builder {
            this.positive = positive
            return this
        }

        fun setPositive(@StringRes id: Int): Builder {
            this.positive = context.getString(id)
            return this
        }

        fun setNegative(negative: CharSequence?): Builder {
            this.negative = negative
            return this
        }

        fun setNegative(@StringRes id: Int): Builder {
            this.negative = context.getString(id)
            return this
        }

        fun setNegativeVisibility(visibility: Int): Builder {
            this.negativeVisibility = visibility
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setOnPositiveClickListener(onPositiveClickListener: ((positiveView: View) -> Unit)?): Builder {
            this.onPositiveClickListener = onPositiveClickListener
            return this
        }

        fun setOnNegativeClickListener(onNegativeClickListener: ((negativeView: View) -> Unit)?): Builder {
            this.onNegativeClickListener = onNegativeClickListener
            return this
        }

        fun setOnDismissListener(onDismissListener: (() -> Unit)?): Builder {
            this.onDismissListener = onDismissListener
            return this
        }

        fun setOnPositiveClickListener(onPositiveClickListener: OnPositiveClickListener): Builder {
            this.compatPositiveClickListener = onPositiveClickListener
            return this
        }

        /**
         * Attaches this builder to a new fragment; showing the fragment is left to the caller.
         */
        fun build(): CommonConfirmDialogFragment {
            val fragment = CommonConfirmDialogFragment()
            fragment.setBuilder(this)

            setOnNegativeClickListener(this.onNegativeClickListener)
            setOnDismissListener(this.onDismissListener)

            return fragment
        }
    }
}
