package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.theme.getGray01
import com.dallavan.pool.core.ui.theme.getGray09

/**
 * Shared composable lambdas of the IP restriction dialog composables.
 */
@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$IpRestrictionDialogKt` {
    /**
     * The body is read by name when this lambda runs, not when the object initializes. That is why
     * it can be declared after this property.
     */
    internal var `lambda$_1133982726`: @Composable () -> Unit = {
        PhoneDensity(
            composable = `lambda$_8450463`,
        )
    }
        private set

    /**
     * Modifier order matters. Width comes first, then the clip to the medium shape, then the
     * gray-09 background, so the fill follows the rounded corners. Padding is applied last, so it
     * sits inside the fill.
     */
    internal var `lambda$_8450463`: @Composable () -> Unit = {
        val dialogWidth = 320.dp
        val base = Modifier
        val sized = base.width(dialogWidth)
        val shape = MaterialTheme.shapes.medium
        val clipped = sized.clip(shape)
        val backgroundColor = getGray09(MaterialTheme.colorScheme)
        val modifier = clipped.background(backgroundColor)
        Column(
            modifier = modifier.padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Decorative icon, so a null description keeps it out of accessibility output.
            Image(
                painter = painterResource(id = R.drawable.ic_ip_restricted),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.height(20.dp))
            // A 24sp line height over 14sp text leaves about 10sp of extra leading per line.
            Text(
                text = stringResource(id = R.string.stacking_period_description),
                color = getGray01(MaterialTheme.colorScheme),
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
            )
        }
    }
        private set
}
