/*
 * Shows a centered dialog whose image is loaded from one URL, and hands a second link URL to a
 * caller-supplied callback when the image is tapped. newInstance puts both URLs into the fragment
 * arguments. requestDatas reads them back into fields and starts the image load. registerListener
 * ties the tap to the callback stored by setOnConfirmClickListener. That callback lives only in a
 * field, while the URLs travel in the arguments Bundle.
 */
package com.dallavan.pool.main.main.dialog

import android.os.Bundle
import android.view.Gravity
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.loadImage
import com.dallavan.pool.databinding.DialogImageBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class ImageDialogFragment : BaseBindingDialogFragment<DialogImageBinding>() {
    private var mUrl: String? = null
    private var mImageUrl: String? = null
    private var mOnConfirmClickListener: ((data: String) -> Unit)? = null

    /**
     * Adds a 20 dp inset, converted by dp2px, on both the left and right sides.
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 20f.dp2px()
        paddingParams.right = 20f.dp2px()
    }

    override fun registerListener() {
        super.registerListener()
        // The dialog is dismissed on every tap before the fast-click check, so even a filtered tap
        // closes it. The callback then runs only when mUrl is non-empty.
        binding.imageConfirm.setOnClickListener {
            dismiss()
            if (ClickUtils.isFastClick(it))
                return@setOnClickListener
            if (mUrl.isNullOrEmpty()) return@setOnClickListener
            mOnConfirmClickListener?.invoke(mUrl!!)
        }
    }


    override fun requestDatas() {
        super.requestDatas()
        // orEmpty turns a missing argument into an empty string, so mUrl is non-null after this.
        // With no link URL, a tap only dismisses the dialog.
        mUrl = arguments?.getString("url").orEmpty()
        mImageUrl = arguments?.getString("imageUrl").orEmpty()
        logD(TAG, "url = $mUrl  | imageURL = $mImageUrl")
        // mImageUrl comes from orEmpty, so this block runs even without an image URL. In that case
        // loadImage gets an empty string along with R.mipmap.ic_default_banner.
        mImageUrl?.let {
            binding.imageConfirm.loadImage(it, R.mipmap.ic_default_banner)
        }
    }

    /**
     * Returns this so the call can be chained, e.g. newInstance(img,
     * link).setOnConfirmClickListener { ... }.
     */
    fun setOnConfirmClickListener(
        onConfirmClickListener: (data: String) -> Unit
    ): ImageDialogFragment {
        this.mOnConfirmClickListener = onConfirmClickListener
        return this
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimation(): Int {
        return 0
    }

    companion object {
        const val TAG = "ImageDialog"

        /**
         * The first parameter is imageUrl and the second is url. Both are stored under the string
         * keys that requestDatas reads back.
         */
        fun newInstance(imageUrl: String?, url: String?): ImageDialogFragment {
            val args = Bundle()
            // Stores false under the inherited KEY_CANCELED_TOUCH_OUTSIDE key.
            args.putBoolean(KEY_CANCELED_TOUCH_OUTSIDE, false)
            args.putString("url", url)
            args.putString("imageUrl", imageUrl)
            val fragment = ImageDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
