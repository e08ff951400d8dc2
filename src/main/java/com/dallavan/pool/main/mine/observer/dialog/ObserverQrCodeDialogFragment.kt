/*
 * Shows a QR code for the URL passed to newInstance, centred and with no window animation, plus a
 * close button. getBundleData stores the URL in mUrl and initializeViews encodes it, so rendering
 * depends on the bundle having been read first.
 */
package com.dallavan.pool.main.mine.observer.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.databinding.DialogObserverQrcodeBinding
import com.dallavan.pool.utils.DeviceUtil
import com.dallavan.pool.utils.QrCodeUtil
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

class ObserverQrCodeDialogFragment : BaseBindingDialogFragment<DialogObserverQrcodeBinding>() {

    companion object {
        private const val URL = "url"

        fun newInstance(url: String): ObserverQrCodeDialogFragment {
            val bundle = Bundle()
            bundle.putString(URL, url)
            val fragment = ObserverQrCodeDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mUrl = ""

    override fun getBundleData() {
        super.getBundleData()
        // Calling toString on a missing value gives the text "null", so the QR code would then
        // encode that word rather than nothing.
        mUrl = mBundle?.getString(URL).toString()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // The image is 140dp square, converted to pixels for the current screen density.
        val bitmap = QrCodeUtil.createQRImage(mUrl, 140f.dp2px(), 140f.dp2px())
        binding.imgObserverQrcode.setImageBitmap(bitmap)

        // The white tint on the close icon applies only on MIUI devices in night mode. Elsewhere
        // the icon keeps its default colour.
        if (DeviceUtil.isMIUI() && isNightMode()) {
            binding.imgClose.setColorFilter(Color.parseColor("#FFFFFF"))
        }

    }

    override fun getWindowAnimation(): Int {
        // Returns 0 instead of an animation resource id.
        return 0
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun registerListener() {
        super.registerListener()
        binding.imgClose.setOnClickListener {
            dismiss()
        }
    }
}
