package com.dallavan.pool.core.ui.extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Clickable without the press ripple: no indication is drawn.
 */
fun Modifier.clickableNoRipple(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * Unread badge: when [show], a small filled dot of [color] is drawn over the top-end corner of the
 * content; otherwise the modifier is unchanged.
 */
fun Modifier.unRead(show: Boolean, color: Color): Modifier =
    if (!show) this else drawWithContent {
        drawContent()
        val radius = 4.dp.toPx()
        drawCircle(color = color, radius = radius, center = Offset(size.width - radius, radius))
    }
