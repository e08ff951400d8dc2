/*
 * Shows an app update prompt built from an AppUpdateBean passed through the fragment arguments.
 * newInstance stores the bean in the bundle. getBundleData reads it back and stops the dialog from
 * closing on an outside touch or the back key. requestDatas fills in the text and picks the
 * visible buttons from the upgrade level. The host gets the update-now click through a listener
 * set with setOnUpdateClickListener, which returns the fragment so calls can be chained.
 */
package com.dallavan.pool.modules.update

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import com.dallavan.pool.databinding.DialogUpdateBinding
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

class UpdateDialogFragment : BaseBindingDialogFragment<DialogUpdateBinding>() {

    override fun getDialogLocation(): Int = Gravity.CENTER

    override fun getWindowAnimation(): Int = 0

    private var mAppUpdateBean: AppUpdateBean? = null
    private var mOnUpdateClickListener: ((View) -> Unit)? = null

    companion object {
        const val TAG = "UpdateDialog"

        fun newInstance(appUpdateInfo: AppUpdateBean?): UpdateDialogFragment {
            val fragment = UpdateDialogFragment()
            val bundle = Bundle()
            // The key must match the one read in getBundleData, and the bean stored here may be
            // null.
            bundle.putSerializable("updateInfo", appUpdateInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getBundleData() {
        super.getBundleData()
        mCanceledTouchOutside = false
        mCanceledOnPressKeyBack = false
        mAppUpdateBean = mBundle?.getSerializable("updateInfo") as AppUpdateBean?
    }

    override fun initializeViews(contentView: View){
        super.initializeViews(contentView)
        binding.txUpdateTips.movementMethod = ScrollingMovementMethod.getInstance()
    }

    override fun registerListener() {
        super.registerListener()
        binding.txUpdateNow.setOnClickListener { v ->
            // update now
            if (mAppUpdateBean?.upgradeLevel!="force"){
                dismiss()
            }
            mOnUpdateClickListener?.invoke(v)
        }
        binding.txUpdateLater.setOnClickListener {
            dismiss()
        }
        // Any change of the check box, checked or unchecked, records this build as skipped and
        // closes the dialog; a null build is saved as an empty string.
        binding.checkBoxNotRemind.setOnCheckedChangeListener{ _, _ ->
            UpdateUtil.saveCancelVersion(mAppUpdateBean?.upgradeBuild ?: "")
            dismiss()
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        // With no bean, the views keep whatever visibility and text the layout gives them.
        if (mAppUpdateBean == null) {
            return
        }

        displayUpdateActionView()
        binding.txUpdateTips.text = mAppUpdateBean?.upgradeDesc
        binding.txVersion.text = "v${mAppUpdateBean?.upgradeVersion}"
    }

    private fun displayUpdateActionView() {
        mAppUpdateBean?.let {
            val level = it.upgradeLevel
            // A level other than force, notice or none leaves every view's visibility unchanged.
            if ("force" == level ) {
                // can not cancel, has update now button
                binding.txUpdateNow.visibility = View.VISIBLE
                binding.txUpdateLater.visibility = View.GONE
                binding.checkBoxNotRemind.visibility = View.GONE
                binding.progressBar.visibility = View.INVISIBLE
            } else if ("notice" == level || "none" == level) {
                // can cancel, has update now, later and dont remind me
                binding.txUpdateNow.visibility = View.VISIBLE
                binding.txUpdateLater.visibility = View.VISIBLE
                binding.checkBoxNotRemind.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    fun setOnUpdateClickListener(listener: ((View) -> Unit)?): UpdateDialogFragment {
        mOnUpdateClickListener = listener
        return this
    }

    fun updateProgress(progress: Int) {
        mAppUpdateBean?.upgradeLevel
    }
}
