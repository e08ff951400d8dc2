/*
 * A compound row view that shows a title, a data value with an optional unit, and an optional
 * action icon. The styled XML attributes set the initial title, data and icons when the view is
 * built. The question icon decides whether the title is drawn as a span with the icon and can be
 * clicked. The action icon decides whether the icon view is shown and can be clicked. Both clicks
 * are sent to one OnDetailClickListener, which can be set at any time; until it is set, clicks do
 * nothing. setData later replaces the value and shows or hides the unit.
 */
package com.dallavan.pool.main.home.lever.operate

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.databinding.LayoutAddLeverDetailItemBinding
import com.dallavan.pool.main.home.lever.SpanUtil
import com.dallavan.pool.utils.ClickUtils

import kotlin.jvm.JvmOverloads

class AddLeverDetailItemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val mBinding: LayoutAddLeverDetailItemBinding

    private var mOnClickListener: OnDetailClickListener? = null

    init {
        mBinding =
            LayoutAddLeverDetailItemBinding.inflate(LayoutInflater.from(getContext()), this, true)

        // The attributes are read once here and the array is recycled before any of the values are
        // used.
        val ta =
            context.obtainStyledAttributes(attrs, R.styleable.AddLeverDetailItemLayout)
        val title = ta.getString(R.styleable.AddLeverDetailItemLayout_lever_detail_title)
        val data = ta.getString(R.styleable.AddLeverDetailItemLayout_lever_detail_data)
        val questionIc: Drawable? =
            ta.getDrawable(R.styleable.AddLeverDetailItemLayout_lever_detail_question_icon)
        val actionIc: Drawable? =
            ta.getDrawable(R.styleable.AddLeverDetailItemLayout_lever_detail_action_icon)
        ta.recycle()

        // This initial value from XML stays until setData is called.
        mBinding.txData.text = data

        // 设置展示宽度
        val providerLayoutParams =
            mBinding.txTitle.layoutParams as ConstraintLayout.LayoutParams
        // Caps the title at half the screen width after 16dp margins on both sides: with a 1080 px
        // screen and 16dp equal to 48 px, the cap is (1080 − 96) / 2 = 492 px.
        providerLayoutParams.matchConstraintMaxWidth =
            (screenWidth() - 16f.dp2px() * 2) / 2
        mBinding.txTitle.layoutParams = providerLayoutParams

        val methodSpan: CharSequence
        // The title is clickable only when a question icon is given. A missing title becomes an
        // empty span rather than null.
        if (questionIc != null) {
            mBinding.txTitle.setOnClickListener {
                // Rapid repeat taps, as judged by ClickUtils, are dropped before they reach the
                // listener.
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                if (mOnClickListener != null) {
                    mOnClickListener!!.onTitleClick(it)
                }
            }
            methodSpan = SpanUtil.questionSpan(title ?: "", questionIc)
            mBinding.txTitle.text = methodSpan
        } else {
            mBinding.txTitle.text = title
        }
        mBinding.imageAction.setImageDrawable(actionIc)
        if (actionIc != null) {
            mBinding.imageAction.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                if (mOnClickListener != null) {
                    mOnClickListener!!.onActionClick(it)
                }
            }
        }
        // A row without an action icon takes no space, because the view is GONE rather than
        // INVISIBLE.
        mBinding.imageAction.visibility = if (actionIc == null) GONE else VISIBLE
    }

    /**
     * A null or empty unit hides the unit view. The default "" therefore hides it too, and a null
     * data value clears the text.
     */
    fun setData(data: String?, unit: String? = "") {
        if (unit.isNullOrEmpty()) {
            mBinding.txDataUnit.visibility = GONE
        } else {
            mBinding.txDataUnit.visibility = VISIBLE
            mBinding.txDataUnit.text = unit
        }
        mBinding.txData.text = data
    }

    /**
     * Replaces any earlier listener; only one listener is kept for both kinds of click.
     */
    fun setOnDetailClickListener(onClickListener: OnDetailClickListener) {
        mOnClickListener = onClickListener
    }

    interface OnDetailClickListener {
        fun onTitleClick(v: View)
        fun onActionClick(v: View)
    }
}
