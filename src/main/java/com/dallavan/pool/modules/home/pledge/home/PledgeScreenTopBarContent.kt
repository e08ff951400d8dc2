/*
 * Renders the pledge screen's top bar through ViaTopBar with the smart pledge title, an optional
 * help icon that opens the about-pledge dialog, and a back action that finishes the hosting
 * activity.
 */
package com.dallavan.pool.modules.home.pledge.home

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.ui.composable.ViaTopBar

internal class PledgeScreenTopBarContent(
    private val showIntroPledgePage: Boolean,
    private val pageLoadingStatus: ViaLoadState,
    private val context: Context,
    private val showAboutPledgeDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        ViaTopBar(
            stringResource(id = R.string.smart_pledge),
            if (!showIntroPledgePage && pageLoadingStatus == ViaLoadState.Success) {
                R.drawable.home_help_icon
            } else {
                0
            },
            remember {
                {
                    showAboutPledgeDialog.value = true
                }
            },
            onBack = remember(context) {
                {
                    (context as Activity).finish()
                }
            }
        )
    }
}
