package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.theme.getGray01
import com.dallavan.pool.core.ui.theme.getGray02

/**
 * Shared composable lambdas of the middle dialog composables.
 */
@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$CustomMiddleDialogKt` {
    /**
     * Success dialog body, stacked from the top and centered: icon, title, content, then the
     * confirm button.
     */
    internal var `lambda$253171896`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(id = R.drawable.ic_success),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Title and content are fixed literals rather than string resources, so they are not
            // localized.
            Text(
                text = "Title",
                color = getGray01(MaterialTheme.colorScheme),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
            )
            // Spacing is 16dp after the icon and after the title, and 24dp before the button.
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "Content",
                color = getGray02(MaterialTheme.colorScheme),
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The button receives only its label here.
            ViaFillButton(text = stringResource(id = R.string.got_it))
        }
    }
        private set
}
