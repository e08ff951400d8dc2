/*
 * Shows a centred warning dialog with a scrollable message and confirm and cancel buttons. Callers
 * fill in a Builder and call build, which hands the builder object itself to a new fragment. The
 * fragment keeps only that reference and reads it as its hooks run: cancel flags in getBundleData,
 * texts and visibility in compatBuilder through requestDatas, and callbacks in the click handlers
 * and onDismiss. When no builder is set, each read falls back to a default: cancelable, cancel
 * button visible and no callbacks.
 */
package com.dallavan.pool.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.dallavan.pool.R
import com.dallavan.pool.databinding.DialogCommonWarnBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams
import com.dallavan.pool.base.extensions.dp2px

/**
 * 提示弹框
 */

class WarnDialogFragment : BaseBindingDialogFragment<DialogCommonWarnBinding>() {

    private var builder: Builder? = null

    @Suppress("unused")
    class Builder(val context: Context) {
        /**
         * A value of 0 means no custom background, because compatBuilder applies only ids above
         * zero.
         */
        var positiveBg: Int = 0
            private set
        var content: CharSequence? = ""
            private set
        var positive: CharSequence? = ""
        var negative: CharSequence? = ""

        /**
         * This takes View.VISIBLE, INVISIBLE or GONE and is applied as is to the cancel button.
         */
        var negativeVisibility: Int = View.VISIBLE
            private set
        /**
         * This one flag drives both outside-touch and back-key cancelling.
         */
        var cancelable: Boolean = true
        var onPositiveClickListener: ((View) -> Unit)? = null
            private set
        var onNegativeClickListener: ((View) -> Unit)? = null
        var onDismissListener: (() -> Unit)? = null

        fun withContent(content: CharSequence?): Builder {
            this.content = content
            return this
        }

        fun setContent(@StringRes id: Int): Builder {
            this.content = context.getString(id)
            return this
        }

        fun setContent(content: CharSequence?): Builder = withContent(content)

        fun withPositive(positive: CharSequence?): Builder {
            this.positive = positive
            return this
        }

        fun setPositive(@StringRes id: Int): Builder {
            this.positive = context.getString(id)
            return this
        }

        fun withPositiveBg(@DrawableRes id: Int): Builder {
            this.positiveBg = id
            return this
        }

        fun setPositiveBg(@DrawableRes id: Int): Builder = withPositiveBg(id)

        fun withNegative(negative: CharSequence?): Builder {
            this.negative = negative
            return this
        }

        fun setNegative(@StringRes id: Int): Builder {
            this.negative = context.getString(id)
            return this
        }

        fun withNegativeVisibility(visibility: Int): Builder {
            this.negativeVisibility = visibility
            return this
        }

        fun setNegativeVisibility(visibility: Int): Builder = withNegativeVisibility(visibility)

        fun withCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun withOnPositiveClickListener(onPositiveClickListener: ((View) -> Unit)?): Builder {
            this.onPositiveClickListener = onPositiveClickListener
            return this
        }

        fun setOnPositiveClickListener(onPositiveClickListener: ((View) -> Unit)?): Builder =
            withOnPositiveClickListener(onPositiveClickListener)

        fun withOnNegativeClickListener(onNegativeClickListener: ((View) -> Unit)?): Builder {
            this.onNegativeClickListener = onNegativeClickListener
            return this
        }

        fun withOnDismissListener(onDismissListener: (() -> Unit)?): Builder {
            this.onDismissListener = onDismissListener
            return this
        }

        fun build(): WarnDialogFragment {
            // setBuilder stores this object rather than a copy, so edits made to the builder
            // before the fragment reads it still take effect.
            val dialog = WarnDialogFragment()
            dialog.setBuilder(this)
            withOnNegativeClickListener(onNegativeClickListener)
            withOnDismissListener(onDismissListener)
            return dialog
        }
    }

    private fun compatBuilder() {
        binding.txContent.text = builder?.content
        // Empty or null button texts keep the labels from the layout.
        if (builder?.positive?.isNotEmpty() == true) {
            binding.txConfirm.text = builder?.positive
        }
        if (builder?.negative?.isNotEmpty() == true) {
            binding.dialogCancerViewId.text = builder?.negative
        }
        // Elvis binds tighter than the comparison, so this reads as (positiveBg or 0) > 0.
        if (builder?.positiveBg ?: 0 > 0) {
            binding.txConfirm.setBackgroundResource(builder?.positiveBg ?: R.drawable.selector_btn_red)
        }
        binding.dialogCancerViewId.visibility = builder?.negativeVisibility ?: View.VISIBLE
    }

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        // These are 28 dp side insets; top and bottom are not set here.
        paddingParams.left = 28f.dp2px()
        paddingParams.right = 28f.dp2px()
    }

    override fun getBundleData() {
        super.getBundleData()
        // This runs after super, so the builder's single cancelable flag replaces whatever the
        // base read for both cancel fields.
        mCanceledTouchOutside = builder?.cancelable ?: true
        mCanceledOnPressKeyBack = builder?.cancelable ?: true
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // This lets the message scroll inside its text view when it is longer than the view.
        binding.txContent.movementMethod = ScrollingMovementMethod.getInstance()
    }

    override fun registerListener() {
        super.registerListener()
        ClickUtils.setOnSingleClickListener(binding.txConfirm) {
            // The dialog is asked to dismiss before the caller's callback runs, and the callback
            // receives the clicked view.
            dismiss()
            builder?.onPositiveClickListener?.invoke(it)
        }
        ClickUtils.setOnSingleClickListener(binding.dialogCancerViewId) {
            dismiss()
            builder?.onNegativeClickListener?.invoke(it)
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        // This copies the builder's content, button texts, background and cancel-button visibility
        // onto the bound views.
        compatBuilder()
    }

    fun setBuilder(builder: Builder?) {
        this.builder = builder
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, whether it comes from a button, an outside touch or the
        // back key.
        builder?.onDismissListener?.invoke()
    }

    override fun getWindowAnimation(): Int {
        return 0
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }
}
