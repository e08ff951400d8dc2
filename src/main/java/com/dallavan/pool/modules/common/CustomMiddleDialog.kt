package com.dallavan.pool.modules.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02

/**
 * Centred dialog. The default content shows a warning icon, fixed "Title" and "Content" strings,
 * and an OK button with no click handler.
 */
@Composable
fun CustomMiddleDialog(
    content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.tips_warning),
                contentDescription = null,
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = "Title",
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = "Content",
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 16.sp,
                lineHeight = 24.sp,
                textAlign = TextAlign.Start
            )
            Spacer(Modifier.height(24.dp))
            ViaFillButton(text = stringResource(id = R.string.btn_ok))
        }
    },
) {
    // onDismissRequest does nothing, so back presses and outside taps leave the dialog open; it
    // closes only when the caller stops composing it. usePlatformDefaultWidth = false drops the
    // platform dialog width limit, so content sizes itself.
    Dialog(
        onDismissRequest = {}, DialogProperties(usePlatformDefaultWidth = false)
    ) {
        content()
    }
}
