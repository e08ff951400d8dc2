/*
 * Shows a theme-mode picker: ThemeModeScreen gets a ThemeModeViewModel, collects its current mode
 * as lifecycle-aware state and hands it to ThemeModeContent together with a change callback.
 * ThemeModeContent draws three selectable rows, each tied to one of the keys "light", "dark" or
 * "default". A tap sends that row's key back through the callback to viewModel.updateTheme along
 * with the context. The new mode reaches the screen through the view model's flow, which
 * recomposes the rows.
 */
package com.dallavan.pool.modules.mine

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaSelectableItem
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.unit.spacing
import com.dallavan.pool.ui.composable.ViaTopBar

@Composable
private fun ThemeModeContent(
    mode: String,
    onModeSelected: (newMode: String) -> Unit = {},
) {
    // Keying remember on onModeSelected gives the rows the same lambda instances on every
    // recomposition until the callback itself changes.
    val onLightSelected = remember(onModeSelected) { { onModeSelected("light") } }
    val onDarkSelected = remember(onModeSelected) { { onModeSelected("dark") } }
    val onDefaultSelected = remember(onModeSelected) { { onModeSelected("default") } }
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(MaterialTheme.colorScheme.background)
                .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The mark appears only when mode equals this row's key. A mode string matching none of
        // the three keys leaves every row unmarked.
        ViaSelectableItem(
            titleText = stringResource(R.string.lightMode),
            showIcon = mode == "light",
            onClick = onLightSelected,
        )
        ViaThinDivider(modifier = Modifier.padding(horizontal = MaterialTheme.spacing.medium))
        ViaSelectableItem(
            titleText = stringResource(R.string.darkMode),
            showIcon = mode == "dark",
            onClick = onDarkSelected,
        )
        ViaThinDivider(modifier = Modifier.padding(horizontal = MaterialTheme.spacing.medium))
        ViaSelectableItem(
            titleText = stringResource(R.string.follow_system_title),
            subtitleText = stringResource(R.string.follow_system_desc),
            showIcon = mode == "default",
            onClick = onDefaultSelected,
        )
        // A divider also follows the last row, so the list ends with a rule under "follow system".
        ViaThinDivider(modifier = Modifier.padding(horizontal = MaterialTheme.spacing.medium))
    }
}

@Composable
fun ThemeModeScreen() {
    val context = LocalContext.current
    val viewModel: ThemeModeViewModel = viewModel()
    // Collection pauses while the lifecycle is below STARTED. Each new value recomposes the screen
    // and moves the mark to the matching row.
    val currentMode by viewModel.currentModeFlow.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(R.string.theme_mode),
                onBack = remember(context) { { (context as Activity).finish() } },
            )
        },
    ) { paddingValues ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .paint(
                        painter = painterResource(id = R.drawable.bg_primary_color),
                        contentScale = ContentScale.FillBounds,
                    )
                    .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The context is captured because updateTheme takes it. Remember is keyed on both
            // values so that a new view model or context builds a new lambda.
            val onModeChange =
                remember(viewModel, context) {
                    { targetMode: String ->
                        viewModel.updateTheme(context, targetMode)
                    }
                }
            Spacer(modifier = Modifier.height(8.dp))
            ThemeModeContent(currentMode, onModeChange)
        }
    }
}

@Preview
@Composable
private fun ThemeModeScreenPreview() {
    // The preview relies on the default no-op callback, so taps there change nothing.
    ThemeModeContent(mode = "light")
}
