/*
 * Puts a labelled checkbox for hiding zero-amount assets into a lazy list. It passes the checked
 * state and the change callback straight through without keeping any state of its own.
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

class PledgeBlocksCheckbox(
    private val hintZeroAsset: Boolean,
    private val onCheckedChange: () -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The callback takes no value, so its owner must flip hintZeroAsset itself. The box shows
        // a new state only when this item is rebuilt with the new flag.
        ViaBlocksLabeledCheckbox(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 20.dp),
            label = stringResource(id = R.string.hide_0_assets),
            checked = hintZeroAsset,
            onCheckedChange = onCheckedChange
        )
    }
}
