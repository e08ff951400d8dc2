package com.dallavan.pool.main.mine

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.dallavan.pool.ui.theme.PoolTheme

/**
 * Preview renders only an empty PoolTheme, showing just the background.
 */
@Preview(showBackground = true)
@Composable
fun ExchangeRateScreenPreview() {
    PoolTheme {
    }
}
