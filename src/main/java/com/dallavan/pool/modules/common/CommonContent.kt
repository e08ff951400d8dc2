/*
 * Lays out caller content above one full-width button inside a padded column, with a fixed gap
 * between them.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dallavan.pool.core.ui.composable.button.ViaFillButton

/**
 * Sheet body used by the default content of CustomBottomSheet and InfoBottomSheet: the content,
 * then one full-width button.
 */
@Composable
internal fun CommonContent(
    modifier: Modifier = Modifier,
    buttonText: String,
    onButtonClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Width fill and 16dp side padding are added after the caller's modifier and apply to both the
    // content and the button.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center
    ) {
        // Runs in ColumnScope, so its children stack vertically above the gap.
        content()
        Spacer(Modifier.height(16.dp))
        ViaFillButton(
            modifier = Modifier.fillMaxWidth(),
            text = buttonText,
            onClick = onButtonClick
        )
    }
}
