/*
 * Provides a settings row that shows a title plus either a text value or a switch, built on a
 * LinearLayout with a view-binding layout inflated into it. Construction reads three styleable
 * attributes once to set the title, pick the mode and show or hide the divider. After that,
 * callers change the row only through the setters. Switch toggles made by the user go to the
 * registered SwitchClickAction.
 */
package com.dallavan.pool.main.mine.safecenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dallavan.pool.R
import com.dallavan.pool.databinding.ViewItemWithSwitchBinding

/**
 * JvmOverloads creates the two-argument constructor that XML inflation calls.
 */
class SafeCenterItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each callback receives this row, so one listener can tell several rows apart.
     */
    interface SwitchClickAction {
        fun switchToOnClick(itemLayout: SafeCenterItemLayout?)
        fun switchToOffClick(itemLayout: SafeCenterItemLayout?)
    }

    private var title: String? = null
    /**
     * Mode from sciMode, defaulting to 0. With 0 the text is shown and the switch hidden, with 1
     * the reverse. Any other value leaves both at their layout defaults.
     */
    private var content: Int = 0
    private var isShowDivider = true
    private val mBinding: ViewItemWithSwitchBinding
    private var switchClickAction: SwitchClickAction? = null

    init {
        val inflater = LayoutInflater.from(context)
        // Because attachToRoot is true, the inflated views become children of this layout.
        mBinding = ViewItemWithSwitchBinding.inflate(inflater, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.SafeCenterItemLayout).apply {
            title = getString(R.styleable.SafeCenterItemLayout_sciTitle)
            content = getInt(R.styleable.SafeCenterItemLayout_sciMode, 0)
            isShowDivider = getBoolean(R.styleable.SafeCenterItemLayout_sciDivider, true)
            // The TypedArray is recycled once all three values are read and is not touched again.
            recycle()
        }
        mBinding.apply {
            viewDivider.visibility = if (isShowDivider) View.VISIBLE else View.GONE
            if (content == 0) {
                tvContent.visibility = View.VISIBLE
                switchView.visibility = View.GONE
            } else if (content == 1) {
                tvContent.visibility = View.GONE
                switchView.visibility = View.VISIBLE
            }
            tvTitle.text = title
            switchView.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    if (isChecked) {
                        switchClickAction?.switchToOnClick(this@SafeCenterItemLayout)
                    } else {
                        switchClickAction?.switchToOffClick(this@SafeCenterItemLayout)
                    }
                }
            }
        }
    }

    /**
     * Gives callers direct access to the bound views beyond what the setters cover.
     */
    fun getMBinding(): ViewItemWithSwitchBinding {
        return mBinding
    }

    fun setContent(content: String?) {
        mBinding.tvContent.text = content
    }

    fun setNoticeVisibility(visibility: Int) {
        mBinding.imgNotice.visibility = visibility
    }

    fun setShowDivider(showDivider: Boolean) {
        mBinding.viewDivider.visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    fun setSwitchClickAction(switchClickAction: SwitchClickAction?) {
        this.switchClickAction = switchClickAction
    }

    /**
     * Sets the switch state from code without notifying SwitchClickAction, because the switch is
     * not pressed.
     */
    fun setSwitchStatus(status: Boolean) {
        mBinding.switchView.isChecked = status
    }
}
