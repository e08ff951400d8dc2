package com.dallavan.pool.modules.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.modules.home.pledge.common.Intro2Pledge
import com.dallavan.pool.ui.theme.gray04

/**
 * Modal sheet with no drag handle and an 80% black scrim. Content sits in a fixed-height column
 * and is centred vertically.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomBottomSheet(
    sheetBackgroundColor: Color = MaterialTheme.colorScheme.gray04,
    sheetContentHeight: Dp = 152.dp,
    onDismiss: () -> Unit = {},
    sheetContent: @Composable () -> Unit = {
        CommonContent(
            modifier = Modifier.background(MaterialTheme.colorScheme.gray04),
            buttonText = stringResource(R.string.action_confirm),
            onButtonClick = {},
            content = {
                Intro2Pledge()
            })
    }
) {
    // contentColor gray04 becomes the default colour for text and icons inside, so children that
    // must stand out set their own colour.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = sheetBackgroundColor,
        contentColor = MaterialTheme.colorScheme.gray04,
        dragHandle = null,
        scrimColor = Color.Black.copy(alpha = 0.8f)
    ) {
        // The height is fixed. Callers with taller content pass a larger value, as the date sheet
        // does with 302.dp.
        Column(
            modifier = Modifier.height(sheetContentHeight),
            verticalArrangement = Arrangement.Center
        ) {
            sheetContent()
        }
    }
}
