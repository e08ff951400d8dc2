/*
 * Shows one tab as a vertical LinearLayout holding a title and an icon, whose drawable and text
 * color follow a checked flag. The init block inflates the views, reads styled XML attributes into
 * fields and then calls initView, which sets the title and paints the current state. After that,
 * setChecked repaints through invalidateView.
 */
package com.dallavan.pool.base.tab

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dallavan.pool.R
import com.dallavan.pool.databinding.ViewTabWidgetBinding

class CustomTabWidget
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val mBinding: ViewTabWidgetBinding
    private var mIsChecked = false
    private var mTabIconChecked: Drawable? = null
    private var mTabIconUnChecked: Drawable? = null
    // -0x1 equals 0xFFFFFFFF as an ARGB int, so a title color that the XML leaves unset falls back
    // to opaque white.
    private var mTabTitleColorChecked = -0x1
    private var mTabTitleColorUnChecked = -0x1
    private var mTabTitle: String? = null
    private fun initView() {
        orientation = VERTICAL
        mBinding.txTabTitle.text = mTabTitle
        invalidateView()
    }

    private fun invalidateView() {
        if (mIsChecked) {
            mBinding.txTabTitle.setTextColor(mTabTitleColorChecked)
            mBinding.imageTabIcon.setImageDrawable(mTabIconChecked)
        } else {
            mBinding.txTabTitle.setTextColor(mTabTitleColorUnChecked)
            mBinding.imageTabIcon.setImageDrawable(mTabIconUnChecked)
        }
    }

    fun setChecked(checked: Boolean) {
        mIsChecked = checked
        invalidateView()
    }

    // This block runs after the field initializers above, so the white defaults already exist for
    // getColor and are not reset once the attributes have been read.
    init {
        val layoutInflater = LayoutInflater.from(getContext())
        // Reflectively calls the binding's static inflate with attachToParent set to true, which
        // makes the title and icon views children of this layout.
        mBinding =
            ViewTabWidgetBinding::class.java.getMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
                )
                .invoke(null, layoutInflater, this, true) as ViewTabWidgetBinding
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTabWidget)
        mIsChecked = typedArray.getBoolean(R.styleable.CustomTabWidget_tabIsChecked, false)
        mTabIconChecked = typedArray.getDrawable(R.styleable.CustomTabWidget_tabIconChecked)
        mTabIconUnChecked = typedArray.getDrawable(R.styleable.CustomTabWidget_tabIconUnChecked)
        mTabTitleColorChecked =
            typedArray.getColor(
                R.styleable.CustomTabWidget_tabTitleColorChecked,
                mTabTitleColorChecked
            )
        mTabTitleColorUnChecked =
            typedArray.getColor(
                R.styleable.CustomTabWidget_tabTitleColorUnChecked,
                mTabTitleColorUnChecked
            )
        mTabTitle = typedArray.getString(R.styleable.CustomTabWidget_tabTitle)
        // Recycling before initView works because every attribute has already been copied into
        // fields.
        typedArray.recycle()
        initView()
    }
}
