/*
 * Draws a custom on/off switch on a Canvas as a rounded track with a circular thumb that slides,
 * animated, between two horizontal positions whenever `checked` changes. The switch keeps no state
 * of its own: a tap only calls onCheckedChange, so the caller must flip `checked` for anything to
 * move.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dallavan.pool.ui.theme.primaryBlueColor
import com.dallavan.pool.ui.theme.pureWhite
import com.dallavan.pool.ui.theme.thumbTrackOff

@Composable
fun ViaSwitch(
    checked: Boolean = false,
    onCheckedChange: () -> Unit = {},
    width: Dp = 40.dp,
    height: Dp = 22.dp,
    checkedTrackColor: Color = primaryBlueColor,
    uncheckedTrackColor: Color = thumbTrackOff,
    thumbColor: Color = pureWhite,
    thumbPadding: Dp = 2.dp
) {
    // A corner radius of half the height makes both track ends fully round.
    val trackRoundSize = height / 2
    // Radius of the thumb circle
    val thumbSize = (height - thumbPadding * 2) / 2

    // This is the thumb's centre x. With the defaults the radius is (22 - 4) / 2 = 9dp, so it is
    // 40 - 9 - 2 = 29dp when checked and 9 + 2 = 11dp when unchecked, leaving 2dp from each edge.
    val thumbOffsetPx = if (checked) {
        with(LocalDensity.current) { (width - thumbSize - thumbPadding).toPx() }
    } else {
        with(LocalDensity.current) { (thumbSize + thumbPadding).toPx() }
    }

    // The thumb glides to the new target over several frames, while the track colour changes at
    // once.
    val animatePosition by animateFloatAsState(targetValue = thumbOffsetPx, label = "")

    // Keying pointerInput on the callback restarts tap detection whenever a different lambda is
    // passed.
    Canvas(
        modifier = Modifier
            .size(width = width, height = height)
            .pointerInput(onCheckedChange) { detectTapGestures { onCheckedChange() } },
        onDraw = {
            drawRoundRect(
                color = if (checked) checkedTrackColor else uncheckedTrackColor,
                cornerRadius = CornerRadius(
                    x = trackRoundSize.toPx(),
                    y = trackRoundSize.toPx()
                )
            )

            drawCircle(
                color = thumbColor,
                center = Offset(x = animatePosition, y = size.height / 2),
                radius = thumbSize.toPx()
            )
        }
    )
}

@Preview
@Composable
fun ViaSwitchFalsePreview() {
    ViaSwitch(false)
}

@Preview
@Composable
fun ViaSwitchTruePreview() {
    ViaSwitch(true)
}
