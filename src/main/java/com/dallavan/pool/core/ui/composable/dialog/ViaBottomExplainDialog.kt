package com.dallavan.pool.core.ui.composable.dialog

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.dallavan.pool.core.ui.R

// Preview of the explain content with the miner-offline texts
@Preview
@Composable
private fun ViaBottomExplainContentPreview() {
    // Wrapped in MaterialTheme so theme lookups inside the content resolve while the preview
    // renders.
    MaterialTheme {
        ViaBottomExplainContent(
            stringResource(id = R.string.miner_offline),
            stringResource(id = R.string.miner_offline_tip),
        )
    }
}
