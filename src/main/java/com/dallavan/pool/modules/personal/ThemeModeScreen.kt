/*
 * Renders the theme mode settings page. ThemeModeScreen obtains a ThemeModeViewModel, collects its
 * current mode in a lifecycle-aware way and passes it to ThemeModeContent, which draws three
 * selectable rows keyed "light", "dark" and "default". Tapping a row sends its key through
 * onChange to updateTheme. The resulting mode reaches the rows again through currentModeFlow. A
 * preview renders the content on its own.
 */
package com.dallavan.pool.modules.personal

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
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
import com.dallavan.pool.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.ui.unit.spacing

@Composable
fun ThemeModeScreen() {
    val context = LocalContext.current
    val viewModel: ThemeModeViewModel = viewModel()
    val currentMode by viewModel.currentModeFlow.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            ViaTopBar(
                stringResource(R.string.theme_mode),
                onBackPressed = { (context as Activity).finish() },
            )
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painterResource(id = R.drawable.chart_bg),
                    contentScale = ContentScale.FillBounds
                )
                .padding(it)
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            ThemeModeContent(
                currentMode,
                onChange = { mode ->
                    viewModel.updateTheme(context, mode)
                }
            )
        }
    }
}


/**
 * A row is checked only when currentTheme exactly equals its key, so any other value leaves all
 * three rows unchecked. onChange defaults to a no-op so callers such as the preview can omit it.
 */
@Composable
private fun ThemeModeContent(
    currentTheme: String,
    onChange: (mode: String) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(MaterialTheme.colorScheme.background)
            .padding(top = 12.dp)
    ) {
        ViaSelectableItem(
            stringResource(R.string.type_light_mode),
            checked = currentTheme == "light",
            onClicked = {
                onChange("light")
            }
        )
        ViaThinDivider(
            modifier = Modifier.padding(
                horizontal = MaterialTheme.spacing.medium
            )
        )
        ViaSelectableItem(
            stringResource(R.string.dark_mode),
            checked = currentTheme == "dark",
            onClicked = {
                onChange("dark")
            }
        )
        ViaThinDivider(
            modifier = Modifier.padding(
                horizontal = MaterialTheme.spacing.medium
            )
        )
        ViaSelectableItem(
            stringResource(R.string.default_mode),
            stringResource(R.string.default_mode_hint),
            checked = currentTheme == "default",
            onClicked = {
                onChange("default")
            }
        )
        ViaThinDivider(
            modifier = Modifier.padding(
                horizontal = MaterialTheme.spacing.medium
            )
        )
    }
}


@Preview
@Composable
private fun ThemeModeScreenPreview() {
    // Renders only the stateless content with the default no-op onChange, so no view model is
    // needed.
    ThemeModeContent(stringResource(R.string.type_light_mode))
}
