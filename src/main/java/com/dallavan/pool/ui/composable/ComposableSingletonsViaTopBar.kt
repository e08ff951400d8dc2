/*
 * Stores one composable lambda that stacks two ViaTopBar variants in a full-width column, one
 * given only a title string and one given only an icon, split by a gray strip. Being an object
 * field, the lambda is one shared instance.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray06

object ComposableSingletonsViaTopBar {

    internal val `lambda-1`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            ViaTopBar(
                title = stringResource(id = R.string.menu_assets)
            )

            // Ten-dp band in the theme's gray06 color separates the two bars.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.gray06)
                    .height(10.dp)
            )

            // Title is omitted here, so ViaTopBar falls back to its default.
            ViaTopBar(
                iconRes = R.drawable.ic_left
            )
        }
    }
}
