package com.dallavan.pool.modules.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray03

/**
 * The selected date is not passed to onConfirm, so callers read it from their own state.
 */
@Composable
fun DateSelectBottomSheet(
    onCancel: () -> Unit = {},
    onConfirm: () -> Unit = {},
    dateSelectView: @Composable (() -> Unit)? = null
) {
    // The 302.dp height holds the button row plus the picker. With no picker, the row alone is
    // centred in that height.
    CustomBottomSheet(
        sheetContentHeight = 302.dp,
        sheetContent = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                TextButton(onClick = onCancel) {
                    Text(
                        text = stringResource(R.string.btn_cancel),
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 16.sp
                    )
                }
                // The colour is set explicitly because the sheet's content colour is gray04.
                TextButton(onClick = onConfirm) {
                    Text(
                        text = stringResource(R.string.btn_ok),
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500
                    )
                }
            }
            dateSelectView?.invoke()
        }
    )
}
