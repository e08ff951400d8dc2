package com.dallavan.pool.main.mine.safecenter.smschannel

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.model.sms.SmsChannel
import com.dallavan.pool.ui.theme.PoolTheme

/**
 * Channels and callback are plain fields, not arguments, so a recreated dialog has no channels and
 * onStart closes it.
 */
class SmsChannelDialog : DialogFragment() {
  var mOnConfirm: ((String) -> Unit)? = null
  var mChannels: List<SmsChannel> = emptyList()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val context = requireContext()
    return ComposeView(context).apply {
      // Keeps the composition until the view tree's lifecycle is destroyed.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent {
        PoolTheme {
          SmsChannelContent(
            channels = mChannels,
            onConfirm = { type ->
              mOnConfirm?.invoke(type)
              dismissAllowingStateLoss()
            },
            onCancel = { dismissAllowingStateLoss() }
          )
        }
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // Nothing to choose from, so close right away
    if (mChannels.isEmpty()) {
      dismissAllowingStateLoss()
      return
    }
    dialog?.window?.let { window ->
      window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      val params = window.attributes
      // Leaves 16dp on each side: 1080px wide at dp2px(16f) = 48 gives 984px.
      params.width = resources.displayMetrics.widthPixels - 16f.dp2px() * 2
      window.attributes = params
    }
  }

  companion object {
    private const val TAG = "SmsChannelDialog"

    fun show(fragmentManager: FragmentManager, channels: List<SmsChannel>, onConfirm: (String) -> Unit) {
      // Showing after state is saved would throw, and the tag check stops repeated calls stacking
      // dialogs.
      if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
      val dialog = SmsChannelDialog()
      dialog.mChannels = channels
      dialog.mOnConfirm = onConfirm
      dialog.show(fragmentManager, TAG)
    }
  }
}
