/*
 * Wraps DateSelectContent so that both of its actions close the bottom sheet with an animation on
 * the caller's scope, then clear the caller's visibility flag and pass on the result. The confirm
 * lambda is passed first and the dismiss lambda second, by position, after operate.
 */
package com.dallavan.pool.modules.common

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sheet content: hides the sheet before forwarding the confirm or dismiss callback.
 */
@Composable
internal fun DateSelectBottomSheetContent(
    startTime: Long?,
    endTime: Long?,
    operate: Int,
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    visibleState: MutableState<Boolean>,
    onConfirm: (Long?, Long?) -> Unit,
    onDismiss: () -> Unit
) {
    DateSelectContent(startTime, endTime, operate,
        { start, end ->
            coroutineScope.launch { sheetState.hide() }
                .invokeOnCompletion {
                    // invokeOnCompletion also runs if the hide job is cancelled. The flag is
                    // cleared only when the sheet really ended up hidden, but the callback is
                    // forwarded in either case.
                    if (!sheetState.isVisible) {
                        visibleState.value = false
                    }
                    onConfirm.invoke(start, end)
                }
        },
        {
            coroutineScope.launch { sheetState.hide() }
                .invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        visibleState.value = false
                    }
                    onDismiss.invoke()
                }
        }
    )
}
