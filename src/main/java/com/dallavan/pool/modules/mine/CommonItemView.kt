/*
 * A settings-row view that inflates its binding into itself, applies icon, title, subtitle, arrow,
 * divider and tag attributes from XML, and lets callers change some of them later. The tag is a
 * "new" badge. It shows only while both tag text and tag id are set and the id is absent from the
 * JSON string list stored under mine_new_tag in the config preferences. The first click records
 * the id and hides the badge, so later inflations keep it hidden. setOnClickListener adds
 * listeners instead of replacing them, which keeps the badge-clearing listener from init alongside
 * any that callers add.
 */
package com.dallavan.pool.modules.mine

import android.content.Context
import android.content.SharedPreferences
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.databinding.LayoutCommonItemBinding
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.utils.appJson
import kotlinx.serialization.encodeToString
import kotlinx.serialization.decodeFromString

class CommonItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Calls the binding's static inflate(LayoutInflater, ViewGroup, boolean) reflectively with
     * attachToParent true, so the layout's views become children of this LinearLayout.
     */
    val mBinding: LayoutCommonItemBinding =
        LayoutCommonItemBinding::class.java
            .getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.javaPrimitiveType
            )
            .invoke(null, LayoutInflater.from(context), this, true) as LayoutCommonItemBinding
    /**
     * Badge text; the badge can only show when both this and mTagId are non-empty.
     */
    private var mTag: String? = null
    /**
     * Key recorded in the mine_new_tag list once the row is clicked; setTagId can replace it after
     * construction.
     */
    private var mTagId: String? = null
    /**
     * Created on the first non-null listener; every listener in it runs on each click, in the
     * order it was added.
     */
    private var mOnClickListeners: MutableList<View.OnClickListener>? = null
    private var mDisplayArrow = true
    /**
     * Divider height in pixels; onMeasure subtracts it from the offered height to size clContent.
     */
    private var mDividerHeight = 1f

    init {
        val attributes: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CommonItemView)
        val icon: Drawable? = attributes.getDrawable(R.styleable.CommonItemView_icon)
        val title: String? =
            attributes.getString(R.styleable.CommonItemView_title)
        // The 16sp default is converted to pixels here and applied with COMPLEX_UNIT_PX, so it is
        // scaled only once; for example, at a scaled density of 2 it becomes 32px.
        val titleSize: Float =
            attributes.getDimension(
                R.styleable.CommonItemView_title_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics)
            )
        val subtitle: String? =
            attributes.getString(R.styleable.CommonItemView_subtitle)
        val subtitleSize: Float =
            attributes.getDimension(
                R.styleable.CommonItemView_subtitle_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics)
            )
        mDisplayArrow = attributes.getBoolean(R.styleable.CommonItemView_display_arrow, true)
        val displayNotice: Boolean =
            attributes.getBoolean(R.styleable.CommonItemView_display_notice, false)
        val displayDivider: Boolean =
            attributes.getBoolean(R.styleable.CommonItemView_display_divider, true)
        // The fallback 1f is one raw pixel, not 1dp, because getDimension returns pixels.
        mDividerHeight =
            attributes.getDimension(R.styleable.CommonItemView_divider_height, 1f)
        val dividerColor: Int =
            attributes.getColor(R.styleable.CommonItemView_divider_color, Color.TRANSPARENT)
        mTag = attributes.getString(R.styleable.CommonItemView_tag)
        mTagId = attributes.getString(R.styleable.CommonItemView_tag_id)
        // Every attribute read has to happen before this, since the TypedArray must not be used
        // after recycle.
        attributes.recycle()

        mBinding.imageIcon.setImageDrawable(icon)
        mBinding.txTitle.apply {
            text = title
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        }
        mBinding.txSubTitle.apply {
            text = subtitle
            setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize)
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                if (displayNotice) R.drawable.token_explain else 0,
                0
            )
        }
        mBinding.imageArrowRight.visibility = if (mDisplayArrow) View.VISIBLE else View.GONE
        mBinding.viewDivider.visibility = if (displayDivider) View.VISIBLE else View.GONE
        // The float height is truncated, so 1.5px becomes a 1px divider.
        mBinding.viewDivider.layoutParams = mBinding.viewDivider.layoutParams.apply {
            height = mDividerHeight.toInt()
        }
        // Transparent doubles as the "not set" default, so an explicit transparent colour leaves
        // the layout's own divider background in place.
        if (dividerColor != Color.TRANSPARENT) {
            mBinding.viewDivider.setBackgroundColor(dividerColor)
        }
        displayTag()
        // Goes through the overridden setOnClickListener, so listeners added later run alongside
        // this one. saveNewIdentity returns false when the id is already stored, and then the
        // badge is left as it is.
        setOnClickListener {
            if (!mTag.isNullOrEmpty() && !mTagId.isNullOrEmpty()) {
                // clear new tag
                if (saveNewIdentity(mTagId!!)) {
                    removeTag()
                }
            }
        }
    }

    /**
     * An empty or missing preference means no id has been seen. Otherwise the value is decoded as
     * a JSON string array, and malformed JSON makes decodeFromString throw.
     */
    private fun alreadyDisplayByIdentity(identity: String): Boolean {
        val preference: SharedPreferences =
            Sp.from(AppModule.provideContext(), "config").read()
        val list =
            preference.getString("mine_new_tag", "")
        return if (TextUtils.isEmpty(list)) {
            false
        } else {
            // 是否包含identity
            appJson.decodeFromString<MutableList<String>>(list.orEmpty())
                .contains(identity)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space in the row whether or not it shows. The
     * text is only set when the tag is non-empty.
     */
    private fun displayTag() {
        mBinding.txTag.apply {
            visibility = if (mTag.isNullOrEmpty() || mTagId.isNullOrEmpty() || alreadyDisplayByIdentity(
                    mTagId.orEmpty()
                )
            ) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            if (!mTag.isNullOrEmpty()) {
                text = mTag
            }
        }
    }

    private fun removeTag() {
        mBinding.txTag.visibility = View.INVISIBLE
    }

    /**
     * Read-modify-write of the stored list. For example, with ["a"] stored, id "b" saves ["a","b"]
     * and returns true, while id "a" writes nothing and returns false.
     */
    private fun saveNewIdentity(identity: String): Boolean {
        val preference: SharedPreferences =
            Sp.from(AppModule.provideContext(), "config").read()
        val list =
            preference.getString("mine_new_tag", "")
        val identities: MutableList<String> = if (TextUtils.isEmpty(list)) {
            arrayListOf()
        } else {
            appJson.decodeFromString<MutableList<String>>(list.orEmpty())
        }
        if (identities.contains(identity)) return false
        identities.add(identity)
        Sp.from(AppModule.provideContext(), "config").write()
            .putString("mine_new_tag", appJson.encodeToString(identities)).apply()

        return true
    }

    /**
     * A null listener is ignored instead of clearing, so no listener can be removed. The wrapper
     * given to super is replaced on each call, but it always iterates the whole list.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        if (listener == null) {
            return
        }
        if (mOnClickListeners == null) {
            mOnClickListeners = ArrayList()
        }
        mOnClickListeners!!.add(listener)
        super.setOnClickListener { view ->
            mOnClickListeners?.forEach {
                it.onClick(view)
            }
        }
    }

    /**
     * Keeps the flag and the arrow in step; GONE also removes the arrow's space.
     */
    fun isDisplayArrow(display: Boolean) {
        mDisplayArrow = display
        mBinding.imageArrowRight.visibility = if (display) View.VISIBLE else View.GONE
    }

    /**
     * Only toggles the trailing drawable; the subtitle text is untouched.
     */
    fun isDisplayNotice(display: Boolean) {
        mBinding.txSubTitle.apply {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                if (display) R.drawable.token_explain else 0,
                0
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // clContent gets the offered height minus the divider, so content and divider together
        // fill the row. For example, a 56px spec with a 1px divider gives 55px, and a fractional
        // result is truncated. The params are changed in place before super.onMeasure, which
        // measures children with them.
        val height = MeasureSpec.getSize(heightMeasureSpec) - mDividerHeight
        mBinding.clContent.layoutParams.let {
            if (it.height != height.toInt()) {
                it.height = height.toInt()
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Set divider height, default 1
     * @param heightDp The height of divider, UNIT: DP
     */
    fun setDividerHeight(heightDp: Float) {
        // Converts the dp value with dp2px and keeps it in mDividerHeight, so onMeasure subtracts
        // the new height on the next pass.
        mDividerHeight = heightDp.dp2px().toFloat()
        mBinding.viewDivider.layoutParams = mBinding.viewDivider.layoutParams.apply {
            this.height = mDividerHeight.toInt()
        }
    }

    fun setSubTitle(subTitle: String?) {
        mBinding.txSubTitle.text = subTitle
    }

    fun setTagId(tagId: String) {
        // Re-evaluates the badge against the stored list, so an id that was already clicked keeps
        // it hidden.
        mTagId = tagId
        displayTag()
    }
}
