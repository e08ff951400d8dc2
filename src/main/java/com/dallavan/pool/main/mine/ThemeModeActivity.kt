package com.dallavan.pool.main.mine

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.dallavan.pool.modules.personal.ThemeModeScreen
import com.dallavan.pool.ui.theme.PoolTheme

/**
 * The dark theme is paired with the "dark" mode to match.
 */
@Preview
@Composable
private fun ThemeModeScreenPreview() {
    PoolTheme(isSystemInDarkTheme = true) {
        ThemeModeScreen("dark")
    }
}
