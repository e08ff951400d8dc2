/*
 * Draws a full-width tappable row with a title, an optional gray subtitle under it and an optional
 * trailing "selected" image. The whole row sends taps to onClick, and the caller marks the
 * selection by passing showIcon. Nothing is stored here, so each call draws only from its
 * arguments. Two previews show the row with and without a subtitle.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.ViaTypography
import com.dallavan.pool.core.ui.unit.spacing

@Composable
fun ViaSelectableItem(
    titleText: String,
    subtitleText: String = "",
    showIcon: Boolean = false,
    onClick: () -> Unit = {},
) {
    // Because clickable comes before padding, the tap area includes the padded margin, not just
    // the text.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(
                horizontal = MaterialTheme.spacing.medium,
                vertical = 20.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width left after the icon, so long titles wrap
        // and the icon stays at the end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = titleText,
                color = MaterialTheme.colorScheme.onBackground,
                style = ViaTypography.labelLarge
            )
            // An empty subtitle is skipped, but a subtitle made only of spaces is still drawn.
            if (subtitleText.isNotEmpty()) {
                Text(
                    text = subtitleText,
                    color = MaterialTheme.colorScheme.gray03,
                    style = ViaTypography.labelSmall
                )
            }
        }
        if (showIcon) {
            // A null contentDescription makes accessibility services treat the icon as decorative.
            Image(
                painter = painterResource(id = R.drawable.ic_selected),
                contentDescription = null
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ViaSelectableItemLightPreview() {
    ViaSelectableItem(titleText = stringResource(R.string.language_en), showIcon = true)
}

@Preview(showBackground = true)
@Composable
fun ViaSelectableItemSystemPreview() {
    // The empty trailing lambda is passed as onClick and does the same as the default.
    ViaSelectableItem(
        titleText = stringResource(R.string.theme_follow_system),
        subtitleText = stringResource(R.string.theme_follow_system_description),
        showIcon = true
    ) {
    }
}
