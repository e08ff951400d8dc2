package com.dallavan.pool.modules.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dallavan.pool.R

/**
 * Default 152.dp height, empty body, and a Got it button that does nothing.
 */
@Composable
fun InfoBottomSheet() {
    CustomBottomSheet(sheetContent = {
        CommonContent(
            buttonText = stringResource(R.string.btn_got_it),
            onButtonClick = { },
            content = { }
        )
    })
}
