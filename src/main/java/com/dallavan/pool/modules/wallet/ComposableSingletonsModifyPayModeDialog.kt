package com.dallavan.pool.modules.wallet

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object `ComposableSingletons$ModifyPayModeDialogKt` {
  @Suppress("UNCHECKED_CAST")
  internal val `lambda$_1701659525`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1701659525,
      false) { composer: Composer, tmp0: Int ->
    if ((tmp0 and 3) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(-1701659525,tmp0,-1, "com.dallavan.pool.modules.wallet.ComposableSingletons\$ModifyPayModeDialogKt.lambda\$-1701659525.<anonymous> (ModifyPayModeDialog.kt:164)")
      }
      // Each value is created only while its slot is still Empty, so the same state and callbacks
      // survive recomposition.
      composer.startReplaceGroup(1849434622)
      var visible = composer.rememberedValue()
      if (visible === Composer.Empty) {
        visible = mutableStateOf(true)
        composer.updateRememberedValue(visible)
      }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1849434622)
      var onDismissRequest = composer.rememberedValue()
      if (onDismissRequest === Composer.Empty) {
        onDismissRequest = {}
        composer.updateRememberedValue(onDismissRequest)
      }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1849434622)
      var onClickItem = composer.rememberedValue()
      if (onClickItem === Composer.Empty) {
        onClickItem = { _: Int -> }
        composer.updateRememberedValue(onClickItem)
      }
      composer.endReplaceGroup()
      // The dialog is always shown with visible set to true, a fixed 0 argument, and callbacks
      // that do nothing.
      ModifyPayModeDialog(visible as MutableState<Boolean>, 0, onDismissRequest as () -> Unit,
          onClickItem as (Int) -> Unit, composer, 3510)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  } as Function2<Composer, Int, Unit>
}
