/*
 * Shows a centred dialog with one bind-email action. A tap on it closes the dialog and then passes
 * the tapped view to the listener set through the chainable setter.
 */
package com.dallavan.pool.main.wallet.widget

import android.view.Gravity
import android.view.View
import com.dallavan.pool.databinding.DialogBindEmailBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

class BindEmailDialogFragment
  : BaseBindingDialogFragment<DialogBindEmailBinding>() {

  companion object {
    fun newInstance(): BindEmailDialogFragment {
      return BindEmailDialogFragment()
    }
  }

  private var mOnBindEmailClickListener: ((View) -> Unit)? = null

  override fun getDialogLocation(): Int {
    return Gravity.CENTER
  }

  override fun registerListener() {
    super.registerListener()
    binding.txBindEmail.setOnClickListener {
      // Taps for which ClickUtils.isFastClick returns true are dropped, so neither the dismiss nor
      // the listener runs for them.
      if (ClickUtils.isFastClick(it)) {
        return@setOnClickListener
      }
      // The dialog is dismissed before the callback runs. With a null listener, the tap only
      // closes the dialog.
      dismiss()
      mOnBindEmailClickListener?.invoke(it)
    }
  }

  override fun getWindowAnimation() = 0

  override fun requestDatas() {
  }

  // Returns this so the call can be chained after newInstance().
  fun setOnBindEmailClickListener(listener: ((View) -> Unit)?): BindEmailDialogFragment {
    mOnBindEmailClickListener = listener
    return this
  }
}
