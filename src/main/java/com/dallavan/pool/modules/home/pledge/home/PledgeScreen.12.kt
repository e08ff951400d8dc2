package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * IDE preview only; showBackground adds a backdrop behind the tab bar.
 */
@Preview(showBackground = true)
@Composable
private fun PledgeTabBarPreview() {
    PledgeTabBar(selectIndex = 1)
}
