/*
 * Builds a compound view of an icon, a title, a small corner tag and a notice dot, styled from the
 * ImageTagView XML attributes read once in init. The tag shows only when both its text and a
 * new-flag identity are given and that identity is not yet in a JSON list of strings kept in the
 * config preferences under home_new_tag. saveNewIdentity appends to that list and removeTag hides
 * the tag. setOnClickListener is overridden so listeners pile up instead of replacing one another.
 */
package com.dallavan.pool.main

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.dallavan.pool.R
import com.dallavan.pool.R.styleable
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEDrawable
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.databinding.LayoutImageWithTagBinding
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.utils.appJson
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

class ImageTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val mBinding: LayoutImageWithTagBinding

    init {
        mBinding = LayoutImageWithTagBinding.inflate(
            LayoutInflater.from(
                context
            ), this, true
        )
        // Every attribute is copied into a local before recycle below, since the TypedArray may
        // not be used after it is recycled.
        val obtainStyledAttributes: TypedArray =
            context.obtainStyledAttributes(attrs, styleable.ImageTagView)
        val imageRes =
            obtainStyledAttributes.getResourceId(styleable.ImageTagView_image_icon_src, 0)
        val tagString = obtainStyledAttributes.getString(styleable.ImageTagView_tag_title) ?: ""
        val title = obtainStyledAttributes.getString(styleable.ImageTagView_tag_name)
        val titleTextColor = obtainStyledAttributes.getColor(
            styleable.ImageTagView_tag_name_text_color,
            ContextCompat.getColor(context, R.color.primary)
        )
        // getDimensionPixelSize yields pixels and the defaults go through sp2px or dp2px, so the
        // sizes are applied with COMPLEX_UNIT_PX and are not scaled a second time.
        val titleTextSize = obtainStyledAttributes.getDimensionPixelSize(
            styleable.ImageTagView_tag_name_text_size, 14F.sp2px()
        )
        val newFlag = obtainStyledAttributes.getString(styleable.ImageTagView_home_new_flag) ?: ""
        val textSize = obtainStyledAttributes.getDimensionPixelSize(
            styleable.ImageTagView_tag_text_size, 8f.dp2px()
        )
        val marginLeft = obtainStyledAttributes.getDimensionPixelSize(
            styleable.ImageTagView_tag_margin_left, 17f.dp2px()
        )
        val paddingHorizontal = obtainStyledAttributes.getDimensionPixelSize(
            styleable.ImageTagView_tag_padding_horizontal, 8f.dp2px()
        )
        val paddingVertical = obtainStyledAttributes.getDimensionPixelSize(
            styleable.ImageTagView_tag_padding_vertical, 4f.dp2px()
        )
        val showNotice =
            obtainStyledAttributes.getBoolean(styleable.ImageTagView_show_notice_dot, false)
        obtainStyledAttributes.recycle()

        mBinding.imageIcon.setImageDrawable(context.getEDrawable(imageRes))
        // An empty tag_title leaves txTag with whatever text the layout itself sets.
        if (tagString.isNotEmpty()) {
            mBinding.txTag.text = tagString
        }
        mBinding.txTitle.text = title
        mBinding.txTitle.setTextSize(COMPLEX_UNIT_PX, titleTextSize.toFloat())

        // Both attributes are needed: tag text without a new flag, or the reverse, keeps the tag
        // hidden from the start.
        val displayTag = newFlag.isNotEmpty() && tagString.isNotEmpty()
        val tagVisibility = mBinding.txTag
        // The tag stands over the icon's corner. It stays hidden once its identity has been
        // stored.
        tagVisibility.isInvisible = !displayTag || alreadyDisplayByIdentity(newFlag)

        setOnClickListener {
            if (displayTag && newFlag.isNotEmpty()) {
                if (saveNewIdentity(newFlag)) {
                    removeTag()
                }
            }
        }

        with(mBinding.txTag) {
            setTextSize(COMPLEX_UNIT_PX, textSize.toFloat())
            setPadding(
                paddingHorizontal,
                paddingVertical,
                paddingHorizontal,
                paddingVertical
            )
            // The cast to ConstraintLayout.LayoutParams holds while txTag sits directly under this
            // view; assigning the params back makes the new start margin take effect.
            val params = layoutParams as LayoutParams
            params.setMarginStart(marginLeft)
            layoutParams = params
        }
        mBinding.imageNotice.isVisible = showNotice
    }

    /**
     * Loads the stored list and checks it for the identity by exact string match; a missing or
     * empty entry returns false without parsing, so with nothing stored every flagged tag shows.
     */
    private fun alreadyDisplayByIdentity(identity: String): Boolean {
        val appSp = Sp.from(
            AppModule.provideContext(), Constants.SP_CONFIG
        ).read()
        val spKeyHomeNewTag = "home_new_tag"
        val jsonStr = appSp.getString(spKeyHomeNewTag, "")
        if (TextUtils.isEmpty(jsonStr)) return false
        val listDisplayIdentities: List<String>? =
            appJson.decodeFromString(ListSerializer(String.serializer()), jsonStr ?: "")
        return listDisplayIdentities?.contains(identity) ?: false
    }

    /**
     * Reads the same home_new_tag list, starting from an empty list when nothing is stored, and
     * returns false without writing when the identity is already there, true after adding it.
     */
    private fun saveNewIdentity(identity: String): Boolean {
        val appSp = Sp.from(AppModule.provideContext(), Constants.SP_CONFIG).read()
        val jsonStr = appSp.getString("home_new_tag", "")
        val displayIdentities: MutableList<String> = if (TextUtils.isEmpty(jsonStr)) {
            ArrayList<String>()
        } else {
            appJson.decodeFromString(ListSerializer(String.serializer()), jsonStr ?: "").toMutableList()
        }
        if (displayIdentities.contains(identity)) return false
        displayIdentities.add(identity)
        // The whole list is encoded again and written under the same key, so each distinct
        // identity adds one entry and none is ever removed.
        Sp.from(AppModule.provideContext(), Constants.SP_CONFIG).write()
            .putString(
                "home_new_tag",
                appJson.encodeToString(ListSerializer(String.serializer()), displayIdentities)
            ).apply()
        return true
    }

    /**
     * Lets callers toggle the notice dot after construction, overriding show_notice_dot.
     */
    fun isDisplayNotice(display: Boolean) {
        mBinding.imageNotice.isVisible = display
    }

    /**
     * Uses INVISIBLE rather than GONE, so the tag still takes its place in the layout.
     */
    fun removeTag() {
        mBinding.txTag.isInvisible = true
    }

    /**
     * Created on the first non-null registration; the platform listener installed below reads it
     * on each click.
     */
    private var mOnClickListeners: MutableList<OnClickListener>? = null
    /**
     * Adds each non-null listener to the list instead of replacing it, and null is ignored, so no
     * listener can be removed this way; the platform listener set on each call runs the listed
     * listeners in the order they were added.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        if (l == null) return
        if (mOnClickListeners == null) mOnClickListeners = mutableListOf()
        mOnClickListeners?.add(l)
        super.setOnClickListener {
            mOnClickListeners?.forEach { onClickListener: OnClickListener ->
                onClickListener.onClick(it)
            }
        }
    }

}
