/*
 * Builds a tile with an icon, a title, a small tag badge and a notice dot, all set up once in init
 * from XML attributes. The badge shows only while its identity string is missing from a JSON list
 * kept under "home_new_tag" in the "config" store. The first click adds the identity to that list
 * and hides the badge, so the badge stays hidden on later inflations. Click listeners accumulate
 * instead of replacing each other, so the built-in handler runs alongside any caller's.
 */
package com.dallavan.pool.main.main

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.getEDrawable
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.databinding.LayoutImageWithTagBinding
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.Sp

class ImageTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * This must stay declared above init. Kotlin runs property initializers and init blocks in
     * source order, so if it were moved below, this null assignment would wipe out the listener
     * that init adds.
     */
    private var mOnClickListeners: MutableList<OnClickListener>? = null
    private val mBinding: LayoutImageWithTagBinding

    // Keeps every listener set on this view and calls them all on click
    override fun setOnClickListener(l: OnClickListener?) {
        // A null listener is ignored, so the list cannot be cleared through this call.
        l ?: return
        if (mOnClickListeners == null) {
            mOnClickListeners = ArrayList()
        }
        mOnClickListeners?.add(l)
        // Re-registering the dispatcher on each call is harmless, since it walks the whole list in
        // the order the listeners were added.
        super.setOnClickListener { view ->
            mOnClickListeners?.forEach {
                it.onClick(view)
            }
        }
    }

    init {
        val layoutInflater = LayoutInflater.from(context)
        mBinding = LayoutImageWithTagBinding.inflate(layoutInflater, this, true)
        val typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.ImageTagView
        )
        val imageSrc = typedArray.getResourceId(R.styleable.ImageTagView_image_src, 0)
        val tagStr = typedArray.getString(R.styleable.ImageTagView_image_tag) ?: ""
        val titStr = typedArray.getString(R.styleable.ImageTagView_image_title)
        val titColor = typedArray.getColor(R.styleable.ImageTagView_image_title_color,
            mBinding.txTitle.currentTextColor
        )
        val titSize = typedArray.getDimensionPixelSize(R.styleable.ImageTagView_image_title_size, 14f.sp2px())
        val identity = (typedArray.getString(R.styleable.ImageTagView_image_identity) ?: "")
        val tagSize = typedArray.getDimensionPixelSize(R.styleable.ImageTagView_tag_size, 8f.sp2px())
        val marginStart = typedArray.getDimensionPixelSize(R.styleable.ImageTagView_tag_margin_start, 17f.sp2px())
        val paddingHor = typedArray.getDimensionPixelSize(R.styleable.ImageTagView_tag_padding_horizontal, 8f.sp2px())
        val paddingVer = typedArray.getDimensionPixelSize(R.styleable.ImageTagView_tag_padding_vertical, 4f.sp2px())
        val notice = typedArray.getBoolean(R.styleable.ImageTagView_notice, false)
        typedArray.recycle()
        mBinding.imageIcon.setImageDrawable(context.getEDrawable(imageSrc))
        if (tagStr.isNotEmpty()) {
            mBinding.txTag.text = tagStr
        }
        mBinding.txTitle.text = titStr
        mBinding.txTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titSize.toFloat())
        // INVISIBLE rather than GONE keeps the badge's space in the layout. For example, with
        // ["a","b"] stored, identity "b" hides the badge and identity "c" shows it.
        mBinding.txTag.visibility = if (identity.isNotEmpty()&& tagStr.isNotEmpty()&&!alreadyDisplayByIdentity(identity)) {
            VISIBLE
        } else {
            INVISIBLE
        }
        // This goes through the overridden setOnClickListener, so the handler survives when
        // callers add their own. saveNewIdentity returns false for an identity that is already
        // stored, which leaves visibility unchanged.
        setOnClickListener {
            if (identity.isNotEmpty()&& tagStr.isNotEmpty()) {
                if (saveNewIdentity(identity)){
                    removeTag()
                }
            }
        }
        mBinding.txTag.run {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tagSize.toFloat())
            setPadding(paddingHor, paddingVer, paddingHor, paddingVer)
            // The cast assumes txTag sits in a ConstraintLayout, and any other params throw
            // ClassCastException. Assigning layoutParams back applies the new margin.
            val lp = layoutParams as LayoutParams
            lp.marginStart = marginStart
            layoutParams = lp
        }
        mBinding.imageNotice.visibility = if (notice) VISIBLE else GONE
    }

    /**
     * A missing or empty stored string, or JSON that parses to null, counts as not yet seen.
     */
    private fun alreadyDisplayByIdentity(identity: String):Boolean{
        val sp = Sp.from(AppModule.provideContext(), "config")
        val string = sp.read().getString("home_new_tag", "")
        if (TextUtils.isEmpty(string)) {
            return false
        }
        val identitys = Gson().fromJson<MutableList<String>?>(string, object : TypeToken<List<String>>() {}.type)
        return identitys != null && identitys.contains(identity)
    }

    /**
     * This is a read-modify-write: it parses the stored list, appends the identity and writes the
     * list back as JSON. It returns true only when the identity was new; for example, ["a"] plus
     * "c" stores ["a","c"] and returns true.
     */
    private fun saveNewIdentity(identity: String):Boolean{
        val sp = Sp.from(AppModule.provideContext(), "config")
        val string = sp.read().getString("home_new_tag", "")
        val identitys = if (TextUtils.isEmpty(string)) {
            mutableListOf()
        } else {
            Gson().fromJson<MutableList<String>>(string, object : TypeToken<List<String>>() {}.type)
        }
        if (identitys.contains(identity)){
            return false
        }
        identitys.add(identity)
        sp.write().putString("home_new_tag", Gson().toJson(identitys)).apply()
        return true
    }

    /**
     * Overrides the notice attribute after inflation, and GONE frees the dot's space.
     */
    fun isDisplayNotice(display: Boolean){
        mBinding.imageNotice.visibility = if (display) VISIBLE else GONE
    }

    fun removeTag(){
        mBinding.txTag.visibility = INVISIBLE
    }

}
