/*
 * Holds one reusable composable lambda that draws the localized OK label in primary blue with the
 * large title text style.
 */
package com.dallavan.pool.ui.composable.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.primaryBlue
import com.dallavan.pool.ui.theme.ViaTypography

/**
 * Being a RowScope extension with no parameters, it fits row-scoped content slots, and one
 * instance serves every caller.
 */
internal val lambda_1_ViaBottomSelectorDialog: @Composable RowScope.() -> Unit =
    {
        Text(
            stringResource(R.string.Common_OK),
            color = MaterialTheme.colorScheme.primaryBlue,
            style = ViaTypography.titleLarge,
        )
    }
