/*
 * Builds a settings row by inflating view_common_item into itself and setting its icon, title,
 * subtitle, arrows, divider and an optional tag label from the CommonItemView styled attributes.
 * The tag shows only while its id is absent from a JSON string list stored under mine_new_tag in
 * the config preferences. Clicking the row appends the id and hides the tag, so the tag stays
 * hidden on later inflations. Clicks go through the overridden setOnClickListener, which collects
 * listeners so the internal tag listener and any external ones all run, and onMeasure sizes the
 * content area to the row height minus the divider height.
 */
package com.dallavan.pool.main.setting

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dallavan.pool.R
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.PreferenceUtils

class CommonItemView : LinearLayout {
    /**
     * Created on the first non-null setOnClickListener call; listeners run in the order they were
     * added.
     */
    private var clickListeners: MutableList<OnClickListener>? = null
    private var arrowVisible = true
    /**
     * In pixels; it is read again from the attributes and subtracted from the row height in
     * onMeasure.
     */
    private var dividerHeight = DensityUtils.dp2px(1f)
    /**
     * Both tagText and tagId must be non-empty for the tag to show or for a click to record it.
     */
    private var tagText: String? = null
    private var tagId: String? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        parseAttributes(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        parseAttributes(context, attrs)
    }

    private fun parseAttributes(context: Context?, attrs: AttributeSet?) {
        // attribute indices within R.styleable.CommonItemView
        val typeArray = context?.obtainStyledAttributes(attrs, R.styleable.CommonItemView)
        val icon = typeArray?.getDrawable(4)
        val title = typeArray?.getString(9)
        // 16sp converted to pixels. getDimensionPixelSize also returns pixels, which is why the
        // sizes are applied with COMPLEX_UNIT_PX below.
        val defaultTextSize = DensityUtils.sp2px(context, 16f)
        val titleSize = typeArray?.getDimensionPixelSize(10, defaultTextSize) ?: defaultTextSize
        val subTitle = typeArray?.getString(5)
        val subTitleSize = typeArray?.getDimensionPixelSize(6, defaultTextSize) ?: defaultTextSize
        arrowVisible = typeArray?.getBoolean(0, true) ?: true
        val showRightArrow = typeArray?.getBoolean(2, false) ?: true
        val dividerVisible = typeArray?.getBoolean(1, true) ?: true
        dividerHeight = typeArray?.getDimensionPixelSize(3, DensityUtils.dp2px(1f)) ?: DensityUtils.dp2px(1f)
        tagText = typeArray?.getString(7)
        tagId = typeArray?.getString(8)
        // All values are read before recycling, because the TypedArray must not be used
        // afterwards.
        typeArray?.recycle()
        // Attaches the inflated layout to this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_common_item, this, true)
        findViewById<ImageView>(R.id.image_icon).apply {
            setImageDrawable(icon)
        }
        findViewById<TextView>(R.id.tx_title).apply {
            text = title
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
        }
        findViewById<TextView>(R.id.tx_sub_title).apply {
            text = subTitle
            setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize.toFloat())
        }
        findViewById<ImageView>(R.id.image_arrow_right).visibility = if (arrowVisible) VISIBLE else GONE
        findViewById<TextView>(R.id.tx_sub_title).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
            if (showRightArrow) R.drawable.icon_arrow_right else 0,
            0)
        findViewById<View>(R.id.view_divider).apply {
            visibility = if (dividerVisible) VISIBLE else GONE
            // The divider's layout params must be LinearLayout.LayoutParams, or this cast throws
            // ClassCastException.
            val layoutParams = layoutParams as LinearLayout.LayoutParams
            layoutParams.height = dividerHeight
            this.layoutParams = layoutParams
        }
        updateTagVisibility()

        // Dispatched through the override below, so this listener is stored first and still runs
        // after callers add their own.
        setOnClickListener {
            val text = tagText
            if (!text.isNullOrEmpty()) {
                val id = tagId
                if (!id.isNullOrEmpty()) {
                    if (addNewTag(id)) {
                        hideTagView()
                    }
                }
            }
        }
    }

    private fun updateTagVisibility() {
        val tagView = findViewById<TextView>(R.id.tx_tag)
        // INVISIBLE rather than GONE keeps the tag's space in the layout whether or not it shows.
        tagView.visibility = if (tagText.isNullOrEmpty() || tagId.isNullOrEmpty()) {
            INVISIBLE
        } else if (hasTag(tagId!!)) {
            INVISIBLE
        } else {
            VISIBLE
        }
        if (!tagText.isNullOrEmpty()) {
            tagView.text = tagText
        }
    }

    private fun hasTag(tagId: String): Boolean {
        val spUtils = PreferenceUtils.getInstance(AppContext.getContext(), "config")
        val json = spUtils.getPreferences().getString("mine_new_tag", "")
        // An empty or missing value means no tag has been recorded yet.
        if (TextUtils.isEmpty(json)) {
            return false
        }
        val type = object : TypeToken<MutableList<String>>() {}.type
        val list = Gson().fromJson<List<String>>(json, type)
        return list != null && list.contains(tagId)
    }

    private fun hideTagView() {
        findViewById<TextView>(R.id.tx_tag).visibility = INVISIBLE
    }

    private fun addNewTag(tagId: String): Boolean {
        val spUtils = PreferenceUtils.getInstance(AppContext.getContext(), "config")
        val json = spUtils.getPreferences().getString("mine_new_tag", "")
        val tagList: MutableList<String> = if (TextUtils.isEmpty(json)) {
            mutableListOf()
        } else {
            val type = object : TypeToken<MutableList<String>>() {}.type
            Gson().fromJson(json, type)
        }
        // A duplicate id returns false without rewriting preferences. For example, with ["a"]
        // stored, id "b" saves ["a","b"] and returns true, and a second click with "b" returns
        // false.
        if (tagList.contains(tagId)) {
            return false
        }
        tagList.add(tagId)
        PreferenceUtils.getInstance(AppContext.getContext(), "config").getEditor()
            .putString("mine_new_tag", Gson().toJson(tagList)).apply()
        return true
    }

    fun setArrowVisible(visible: Boolean) {
        arrowVisible = visible
        findViewById<ImageView>(R.id.image_arrow_right).visibility = if (arrowVisible) VISIBLE else GONE
    }

    fun setSubTitleArrow(showRightArrow: Boolean) {
        findViewById<TextView>(R.id.tx_sub_title).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
            if (showRightArrow) R.drawable.icon_arrow_right else 0,
            0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the size from the height spec, not the measured height. For example, an exact 168px
        // row with a 3px divider gives the content 165px.
        val height = MeasureSpec.getSize(heightMeasureSpec) - dividerHeight
        findViewById<ConstraintLayout>(R.id.cl_content).apply {
            val layoutParams = this.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = height
            this.layoutParams = layoutParams
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Null is ignored, so this method can add listeners but never clear them.
        if (listener == null) {
            return
        }
        if (clickListeners == null) {
            clickListeners = arrayListOf()
        }
        clickListeners?.add(listener)
        // Each call registers one dispatching lambda again, and it runs every collected listener
        // with the clicked view.
        super.setOnClickListener { view: View? ->
            clickListeners?.forEach { l ->
                l.onClick(view)
            }
        }
    }

    fun setSubTitle(subTitle: String?) {
        findViewById<TextView>(R.id.tx_sub_title).text = subTitle
    }

    /**
     * Checks visibility again against the stored ids; tagText keeps its attribute value.
     */
    fun setTagId(tagId: String) {
        this.tagId = tagId
        updateTagVisibility()
    }
}
