/*
 * Centered dialog that shows an image loaded from a URL. When the image is tapped, the dialog
 * closes and hands a separate link URL to the caller's listener. Both URLs arrive through fragment
 * arguments and are read in requestDatas. The listener is attached through the chainable
 * setOnConfirmClickListener.
 */
package com.dallavan.pool.main.dialog

import android.os.Bundle
import android.view.Gravity
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.loadImage
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.databinding.DialogImageBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class ImageDialogFragment : BaseBindingDialogFragment<DialogImageBinding>() {
    companion object {
        const val TAG = "ImageDialog"
        fun newInstance(imageUrl: String?, url: String?): ImageDialogFragment {
            val args = Bundle().apply {
                putBoolean(BaseBindingDialogFragment.KEY_CANCELED_TOUCH_OUTSIDE, false)
                putString("url", url)
                putString("imageUrl", imageUrl)
            }
            return ImageDialogFragment().apply {
                arguments = args
            }
        }
    }

    private var mUrl: String? = null
    private var mImageUrl: String? = null

    private var mOnConfirmClickListener: ((url: String) -> Unit)? = null


    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 20F.dp2px()
        paddingParams.right = 20F.dp2px()
    }

    override fun registerListener() {
        super.registerListener()
        binding.imageConfirm.setOnClickListener { view ->
            dismiss()
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            if (!mUrl.isNullOrEmpty()) {
                mOnConfirmClickListener?.invoke(mUrl!!)
            }
        }

    }

    override fun requestDatas() {
        super.requestDatas()
        // Missing arguments become empty strings. The non-empty check on click then drops a
        // missing link, while an empty image URL is still passed to loadImage.
        mUrl = arguments?.getString("url") ?: ""
        mImageUrl = arguments?.getString("imageUrl") ?: ""
        logD(TAG, "url = $mUrl  | imageURL = $mImageUrl")
        mImageUrl?.let {
            binding.imageConfirm.loadImage(it, R.drawable.banner_widget)
        }
    }

    override fun getDialogLocation() = Gravity.CENTER

    override fun getWindowAnimation(): Int = 0

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    fun setOnConfirmClickListener(
        onConfirmClickListener: (url: String) -> Unit
    ): ImageDialogFragment {
        mOnConfirmClickListener = onConfirmClickListener
        return this
    }
}
