/*
 * Shows an app update prompt for an AppUpdateBean that newInstance places in the fragment
 * arguments. getBundleData reads the bean back and stops the dialog from closing on outside
 * touches or the back key. requestDatas then fills in the version and notes. The upgrade level
 * decides which controls appear, and taps on the update button go to the listener set with
 * setOnUpdateClickListener.
 */
package com.dallavan.pool.update

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import com.dallavan.pool.databinding.DialogUpdateBinding
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

class UpdateDialogFragment : BaseBindingDialogFragment<DialogUpdateBinding>() {
  /**
   * Null when the arguments carry no "updateInfo"; requestDatas then leaves the views as laid out.
   */
  private var mAppUpdateBean: AppUpdateBean? = null
  private var mOnUpdateClickListener: ((View) -> Unit)? = null

  override fun getBundleData() {
    super.getBundleData()
    mCanceledTouchOutside = false
    mCanceledOnPressKeyBack = false
    // The key must match the one newInstance writes.
    mAppUpdateBean = mBundle?.getSerializable("updateInfo") as AppUpdateBean?
  }

  override fun initializeViews(contentView: View) {
    super.initializeViews(contentView)

    binding.txUpdateTips.movementMethod = ScrollingMovementMethod.getInstance()
  }

  override fun registerListener() {
    super.registerListener()
    // A forced update keeps the dialog open so it cannot be skipped; any other level, or a missing
    // bean, closes it before the listener runs.
    binding.txUpdateNow.setOnClickListener { v ->
      if ("force" != mAppUpdateBean?.upgradeLevel) {
        dismiss()
      }
      mOnUpdateClickListener?.invoke(v)
    }
    binding.txUpdateLater.setOnClickListener { dismiss() }
    // Fires on any change, unchecking too, and saves the shown build (empty if missing) so later
    // notice prompts for that build are suppressed.
    binding.checkBoxNotRemind.setOnCheckedChangeListener { _, _ ->
      val updateBuild = mAppUpdateBean?.upgradeBuild ?: ""
      UpdateUtil.saveCancelVersion(updateBuild)
      dismiss()
    }
  }

  override fun requestDatas() {
    super.requestDatas()
    if (mAppUpdateBean == null) {
      return
    }
    displayUpdateActionView()
    binding.txUpdateTips.text = mAppUpdateBean?.upgradeDesc
    // For example, upgradeVersion "2.1" is shown as "v2.1".
    binding.txVersion.text = "v" + mAppUpdateBean?.upgradeVersion
  }

  override fun getDialogLocation(): Int {
    return Gravity.CENTER
  }

  override fun getWindowAnimation(): Int {
    return 0
  }

  /**
   * Returns this so the call can be chained after newInstance.
   */
  fun setOnUpdateClickListener(listener: ((View) -> Unit)? ): UpdateDialogFragment {
    mOnUpdateClickListener = listener
    return this
  }

  fun updateProgress(progress: Int) {
    mAppUpdateBean?.upgradeLevel
  }

  /**
   * Clears the progress bar and restores the controls for the current level.
   */
  fun onDownloadComplete() {
    binding.progressBar.progress = 0
    displayUpdateActionView()
  }

  private fun displayUpdateActionView() {
    // A null level, or any level other than notice, none or force, leaves visibility unchanged.
    val upgradeLevel = mAppUpdateBean?.upgradeLevel ?: return
    when (upgradeLevel) {
      "notice", "none" -> {
        //显示更新、稍后更新按钮以及不再提醒选框
        binding.txUpdateNow.visibility = View.VISIBLE
        binding.txUpdateLater.visibility = View.VISIBLE
        binding.checkBoxNotRemind.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
      }
      "force" -> {
        //显示更新按钮，隐藏其他
        binding.txUpdateNow.visibility = View.VISIBLE
        binding.txUpdateLater.visibility = View.GONE
        binding.checkBoxNotRemind.visibility = View.GONE
        // INVISIBLE keeps the bar's space in the layout, unlike GONE at the other levels.
        binding.progressBar.visibility = View.INVISIBLE
      }
    }
  }

  companion object {
    const val TAG = "UpdateDialog"

    fun newInstance(appUpdateInfo: AppUpdateBean?): UpdateDialogFragment {
      val updateDialogFragment = UpdateDialogFragment()
      val bundle = Bundle()
      bundle.putSerializable("updateInfo", appUpdateInfo)
      updateDialogFragment.arguments = bundle
      return updateDialogFragment
    }
  }
}
