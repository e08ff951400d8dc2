/*
 * Shows a centered dialog, with no window animation, that renders a URL as a QR code and has a
 * close button. newInstance stores the URL in the arguments, and getBundleData copies it into
 * mUrl. initializeViews then encodes whatever mUrl holds at that point into a bitmap for the image
 * view.
 */
package com.dallavan.pool.modules.observer.dialog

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
            return ObserverQrCodeDialogFragment().apply {
                setArguments(bundle)
            }
        }
    }

    private var mUrl = ""

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimation(): Int {
        // 0 means no animation style resource is applied.
        return 0
    }

    override fun getBundleData() {
        super.getBundleData()
        // The key literal matches URL. Kotlin's toString on a null String gives "null", so a
        // missing bundle or key encodes the text "null" rather than an empty string.
        mUrl = mBundle?.getString("url").toString()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // The bitmap is a 140dp square, converted to pixels for the current screen density.
        val bitmap = QrCodeUtil.createQRImage(mUrl, 140f.dp2px(), 140f.dp2px())
        binding.imgObserverQrcode.setImageBitmap(bitmap)
        // The close icon is tinted white only on MIUI in night mode. Otherwise it keeps its
        // drawable color.
        if (DeviceUtil.isMIUI() && isNightMode()) {
            binding.imgClose.setColorFilter(Color.parseColor("#FFFFFF"))
        }
    }

    override fun registerListener() {
        super.registerListener()
        binding.imgClose.setOnClickListener { dismiss() }
    }
}
