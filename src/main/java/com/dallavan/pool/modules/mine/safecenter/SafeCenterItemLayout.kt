/*
 * A settings row built on LinearLayout that inflates a title, a text content view, a switch, a
 * notice icon and a divider, and configures them once in init from XML attributes. A mode
 * attribute decides whether the text or the switch is shown. Switch toggles made by the user go to
 * a SwitchClickAction callback. setSwitchStatus changes the switch from code and raises a flag
 * while doing so, so the listener stays quiet and callers only hear about real taps.
 */
package com.dallavan.pool.modules.mine.safecenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.dallavan.pool.R
import com.dallavan.pool.databinding.ViewItemWithSwitchBinding

class SafeCenterItemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    //是否设置状态中,如果外部设置开关状态在监听事件中拦截掉
    private var isSettingStatus = false
    private var mSwitchClickAction: SwitchClickAction? = null

    //绑定当前布局的binding变量
    val mBinding: ViewItemWithSwitchBinding =
        ViewItemWithSwitchBinding.inflate(LayoutInflater.from(context), this, true)
    private var title: String?
    private var content: Int
    private var isShowDivider: Boolean

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SafeCenterItemLayout)
        title = typedArray.getString(R.styleable.SafeCenterItemLayout_sciTitle)
        // Mode 0 shows the text content and 1 shows the switch; 0 is the default when the
        // attribute is absent, and any other value leaves both views as the inflated layout set
        // them.
        content = typedArray.getInt(R.styleable.SafeCenterItemLayout_sciMode, 0)
        // The divider is shown unless the attribute sets it to false.
        isShowDivider = typedArray.getBoolean(R.styleable.SafeCenterItemLayout_sciDivider, true)
        // Every attribute is read before recycling, because the TypedArray must not be used
        // afterwards.
        typedArray.recycle()
        mBinding.viewDivider.visibility = if (isShowDivider) VISIBLE else GONE
        if (content == 0) {
            mBinding.tvContent.visibility = VISIBLE
            mBinding.switchView.visibility = GONE
        } else if (content == 1) {
            mBinding.tvContent.visibility = GONE
            mBinding.switchView.visibility = VISIBLE
        }
        mBinding.tvTitle.text = title
        mBinding.switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            //是否设置状态中,如果外部设置开关状态在监听事件中拦截掉
            if (!isSettingStatus) {
                //点击事件
                if (buttonView.isPressed) {
                    // A checked value of true calls switchToOnClick and false calls
                    // switchToOffClick; when no action is set, nothing happens.
                    if (isChecked) {
                        if (mSwitchClickAction != null) {
                            mSwitchClickAction!!.switchToOnClick(this@SafeCenterItemLayout)
                        }
                    } else {
                        if (mSwitchClickAction != null) {
                            mSwitchClickAction?.switchToOffClick(this@SafeCenterItemLayout)
                        }
                    }
                }
            }
        }
    }

    fun setNoticeIcon(@DrawableRes resId: Int) {
        mBinding.imgNotice.setImageResource(resId)
    }

    fun setContent(content: String?) {
        mBinding.tvContent.text = content
    }

    fun setContentTextColor(@ColorInt color: Int) {
        mBinding.tvContent.setTextColor(color)
    }

    fun setSwitchClickAction(switchClickAction: SwitchClickAction?) {
        mSwitchClickAction = switchClickAction
    }

    fun setSwitchStatus(status: Boolean) {
        isSettingStatus = true
        // The finally block clears the flag even if setting isChecked throws; otherwise every
        // later user tap would be ignored.
        try {
            mBinding.switchView.isChecked = status
        } finally {
            isSettingStatus = false
        }
    }

    fun setNoticeVisibility(visiable: Int) {
        mBinding.imgNotice.visibility = visiable
    }

    fun setShowDivider(isShowDivider: Boolean) {
        mBinding.viewDivider.visibility = if (isShowDivider) VISIBLE else GONE
    }

    interface SwitchClickAction {
        fun switchToOffClick(layout: SafeCenterItemLayout?)
        fun switchToOnClick(layout: SafeCenterItemLayout?)
    }
}
