package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.getGray06

/**
 * Shared composable lambdas of the top bar composables.
 */
@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$ViaTopBarKt` {
    // Top bar variants separated by 10dp gray dividers.
    internal var `lambda$_179772162`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Default bar with no arguments.
            ViaTopBar()
            // Each divider is full width, 10dp tall and gray-06. Its height constrains the box
            // that the background fills.
            Spacer(
                modifier = Modifier.fillMaxWidth()
                    .background(getGray06(MaterialTheme.colorScheme))
                    .height(10.dp),
            )
            val title = stringResource(id = R.string.term_of_services)
            // Bar with a title only.
            ViaTopBar(title = title)
            Spacer(
                modifier = Modifier.fillMaxWidth()
                    .background(getGray06(MaterialTheme.colorScheme))
                    .height(10.dp),
            )
            val startIcon = R.drawable.right_arrow_24
            // Start icon plus a literal action text.
            ViaTopBar(startIcon = startIcon, actionText = "BTC")
            Spacer(
                modifier = Modifier.fillMaxWidth()
                    .background(getGray06(MaterialTheme.colorScheme))
                    .height(10.dp),
            )
            val actionText = "BTC"
            // Action text alone, with no title or start icon.
            ViaTopBar(actionText = actionText)
        }
    }
        private set
}
