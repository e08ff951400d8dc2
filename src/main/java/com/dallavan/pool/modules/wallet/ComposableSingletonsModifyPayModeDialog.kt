package com.dallavan.pool.modules.wallet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

object `ComposableSingletons$ModifyPayModeDialogKt` {
  internal val `lambda$_1701659525`: @Composable () -> Unit = {
      // Each value is remembered, so the same state and callbacks survive recomposition.
      val visible = remember { mutableStateOf(true) }
      val onDismissRequest = remember { {} }
      val onClickItem = remember { { _: Int -> } }
      // The dialog is always shown with visible set to true, a fixed 0 argument, and callbacks
      // that do nothing.
      ModifyPayModeDialog(visible, 0, onDismissRequest, onClickItem)
  }
}
