/*
 * Renders DeleteAddressDialog in the IDE preview, drawn open over a background, with empty click
 * handlers.
 */
package com.dallavan.pool.modules.wallet.withdraw.address

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
private fun DeleteAddressDialogPreview() {
    // Starts true so the preview shows the dialog open; the empty handlers here never reset it.
    val showDialog = remember { mutableStateOf(true) }
    DeleteAddressDialog(
        visibleState = showDialog,
        onCloseClick = {},
        onConfirmClick = {}
    )
}
