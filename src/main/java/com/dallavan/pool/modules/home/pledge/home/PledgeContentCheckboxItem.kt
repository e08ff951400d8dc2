/*
 * Renders a padded checkbox with the pledge intro hint label as one lazy-list entry. Its checked
 * state is fixed when the item is built, and the callback receives no value, so the box changes
 * only when the owner flips its own flag and builds a new item.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaBlocksLabeledCheckbox

private class PledgeContentCheckboxItem(
    private val hintZeroAsset: Boolean,
    private val onCheckedChange: () -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        ViaBlocksLabeledCheckbox(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 20.dp),
            label = stringResource(R.string.pledge_intro_checkbox_hint),
            checked = hintZeroAsset,
            onCheckedChange = onCheckedChange
        )
    }
}
