/*
 * A settings-style row that inflates its layout into itself, reads the CommonItemView XML
 * attributes once in init, and applies them to the icon, title, subtitle, arrow and divider. An
 * optional tag label stays visible until its tag id is recorded in a JSON string list stored under
 * "mine_new_tag" in the "config" preferences. Clicking the row records the id and hides the label.
 * Click listeners accumulate rather than replace each other. onMeasure hands the content area the
 * measured height minus the divider height.
 */
package com.dallavan.pool.main.mine

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dallavan.pool.R
import com.dallavan.pool.databinding.LayoutCommonItemBinding
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.Sp

/**
 * 通用view
 */
@Suppress("unused")
class CommonItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Calls the binding's static inflate through reflection with a null receiver; passing this
     * with true attaches the inflated layout as this view's child.
     */
    val mBinding: LayoutCommonItemBinding =
        LayoutCommonItemBinding::class.java.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java
        ).invoke(null, LayoutInflater.from(context), this, true) as LayoutCommonItemBinding

    /**
     * Stays null until the first setOnClickListener call; every stored listener runs on each
     * click, in the order it was added.
     */
    private var mOnClickListeners: MutableList<OnClickListener>? = null
    private var mDisplayArrow: Boolean = true
    /**
     * Pixel value used both as the divider's height and as the amount taken off the content height
     * in onMeasure.
     */
    private var mDividerHeight: Float = 1f

    //是否显示小红点
    private var mTag: String? = null
    private var mTagId: String? = null

    init {
        //绑定属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView)
        //icon
        val imgIdRes = typedArray.getDrawable(5)
        //文案标题
        val title = typedArray.getString(10)
        // The 16sp default is converted to pixels because setTextSize below uses the PX unit.
        val titleSize =
            typedArray.getDimension(11, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics))
        val subTitle = typedArray.getString(6)
        val subTitleSize = typedArray.getDimension(
            7,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
        )
        //是否显示箭头
        mDisplayArrow = typedArray.getBoolean(0, true)
        //是否显示通知
        val displayNotice = typedArray.getBoolean(2, false)
        //是否显示下划线
        val displayDivider = typedArray.getBoolean(1, true)
        //分隔线高度
        mDividerHeight = typedArray.getDimension(4, 1f)
        // A color of 0 counts as unset, so the layout's own divider background is kept.
        val dividerColor = typedArray.getColor(3, 0)
        //红点
        mTag = typedArray.getString(8)
        mTagId = typedArray.getString(9)
        // Recycled only after every attribute has been read; no reads may follow this line.
        typedArray.recycle()
        //设置属性
        mBinding.imageIcon.setImageDrawable(imgIdRes)
        mBinding.txTitle.apply {
            text = title
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        }
        mBinding.txSubTitle.apply {
            text = subTitle
            setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize)
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                if (displayNotice) R.drawable.icon_notification_small else 0,
                0
            )
        }
        mBinding.imageArrowRight.visibility = if (mDisplayArrow) VISIBLE else GONE
        mBinding.viewDivider.visibility = if (displayDivider) VISIBLE else GONE
        // If the divider has no layout params yet, nothing changes; the height is truncated, so
        // 1.5f becomes 1.
        mBinding.viewDivider.layoutParams = mBinding.viewDivider.layoutParams?.apply {
            height = mDividerHeight.toInt()
        }
        if (dividerColor != 0) {
            mBinding.viewDivider.setBackgroundColor(dividerColor)
        }
        
        // Must run after mTag and mTagId are read from the attributes.
        displayTag()

        // Goes through the overridden setOnClickListener, so this handler is kept alongside any
        // listeners added later.
        setOnClickListener {
            if (!TextUtils.isEmpty(mTag) && !TextUtils.isEmpty(mTagId)) {
                // The label is hidden only when the id was newly stored.
                if (saveNewIdentity(mTagId!!)) {
                    removeTag()
                }
            }
        }
    }

    //检查已经显示的
    private fun alreadyDisplayByIdentity(id: String): Boolean {
        val cacheJson = Sp.from(AppModule.provideContext(), "config").read().getString("mine_new_tag", "")
        if (TextUtils.isEmpty(cacheJson)) {
            return false
        }
        val list = Gson().fromJson<List<String>>(cacheJson, object : TypeToken<List<String>>() {}.type)
        // Gson can return null, for example for the JSON text "null", which counts as not shown.
        return list?.contains(id) == true
    }
    //显示标记
    private fun displayTag() {
        mBinding.txTag.apply {
            // INVISIBLE keeps the label's space in the layout; it shows only when both fields are
            // non-empty and the id has not been stored yet.
            visibility = if (TextUtils.isEmpty(mTag) || TextUtils.isEmpty(mTagId) || alreadyDisplayByIdentity(mTagId!!)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            if (!TextUtils.isEmpty(mTag)) {
                text = mTag
            }
        }
    }

    private fun removeTag() {
        mBinding.txTag.visibility = View.INVISIBLE
    }
    
    /**
     * Read-modify-write of the stored list; returns false without writing if the id is already
     * present, and apply() saves in the background.
     */
    private fun saveNewIdentity(id: String): Boolean {
        val cacheJson = Sp.from(AppModule.provideContext(), "config").read().getString("mine_new_tag", "")
        val list: MutableList<String> = if (TextUtils.isEmpty(cacheJson)) {
            mutableListOf()
        } else {
            Gson().fromJson(cacheJson, object : TypeToken<MutableList<String>>() {}.type)
        }
        if (list.contains(id)) {
            return false
        }
        list.add(id)
        Sp.from(AppModule.provideContext(), "config").write().putString("mine_new_tag", Gson().toJson(list)).apply()
        return true
    }

    /**
     * A null listener is ignored rather than clearing the existing listeners.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        if (l == null) {
            return
        }
        if (mOnClickListeners == null) {
            mOnClickListeners = arrayListOf()
        }
        mOnClickListeners?.add(l)
        // Each call registers a fresh wrapper that loops over the current list.
        super.setOnClickListener {
            mOnClickListeners?.forEach { listener ->
                listener.onClick(it)
            }
        }
    }

    //设置高度
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With a measured height of 100px and a 1px divider, the content area gets 99px.
        val height = MeasureSpec.getSize(heightMeasureSpec) - mDividerHeight
        mBinding.clContent.layoutParams?.let {
            if (it.height != height.toInt()) {
                it.height = height.toInt()
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun isDisplayArrow(display: Boolean) {
        mDisplayArrow = display
        mBinding.imageArrowRight.visibility = if (mDisplayArrow) VISIBLE else GONE
    }

    fun isDisplayNotice(display: Boolean) {
        mBinding.txSubTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (display) R.drawable.icon_notification_small else 0,
            0
        )
    }

    fun setSubTitle(subTitle:String?){
        mBinding.txSubTitle.text = subTitle
    }

    /**
     * Checks the label's visibility again against the stored ids; the label text is unchanged.
     */
    fun setTagId(tagId:String) {
        mTagId = tagId
        displayTag()
    }
}
