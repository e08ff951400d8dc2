/*
 * Shows a block of text clamped to a few lines with an ellipsis, with a label-and-arrow row
 * beneath it that expands or collapses the text. One remembered flag drives four things on each
 * recomposition: the body's line limit, its overflow mode, the label string and the arrow's target
 * angle. The flag is held with plain remember, so it starts collapsed again whenever the
 * composable leaves the composition or the activity is recreated.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.primaryBlue

/**
 * maxLines limits only the collapsed state. fontSize and lineHeight are shared by the body and the
 * toggle label, so the two stay the same size.
 */
@Composable
fun ViaExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 2,
    color: Color = MaterialTheme.colorScheme.gray02,
    expandColor: Color = MaterialTheme.colorScheme.primaryBlue,
    fontSize: TextUnit = 14.sp,
    lineHeight: TextUnit = 22.sp,
) {
    var isExpand by remember { mutableStateOf(false) }
    // The angle moves linearly over 300 ms, from 0 to 180 when expanding and back when collapsing.
    // If the user taps again mid-animation, it heads to the new target from the current angle.
    val arrowRotation by animateFloatAsState(
        targetValue = if (isExpand) 180f else 0f,
        animationSpec = tween(durationMillis = 300, easing = LinearEasing),
        label = ""
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When expanded, Int.MAX_VALUE removes the line cap. The toggle row below is drawn even if
        // the text already fits within maxLines.
        Text(
            text = text,
            color = color,
            fontSize = fontSize,
            lineHeight = lineHeight,
            overflow = if (isExpand) TextOverflow.Visible else TextOverflow.Ellipsis,
            maxLines = if (isExpand) Int.MAX_VALUE else maxLines
        )
        Row(
            modifier = Modifier
                .padding(top = 4.dp)
                .clickableNoRipple {
                    // Tapping the label area uses the no-ripple click, so the row shows no press
                    // feedback.
                    isExpand = !isExpand
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (isExpand) stringResource(R.string.txt_show_less) else stringResource(R.string.txt_see_more),
                modifier = Modifier.padding(end = 2.dp),
                color = expandColor,
                fontSize = fontSize,
                lineHeight = lineHeight
            )
            // The arrow has its own clickable, with the default indication, that flips the same
            // flag. A tap on the arrow therefore toggles just like a tap on the label.
            Image(
                painter = painterResource(R.drawable.ic_arrow_down),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .clickable {
                        isExpand = !isExpand
                    }
                    .rotate(arrowRotation),
                colorFilter = ColorFilter.tint(expandColor)
            )
        }
    }
}

/**
 * Preview only, showing the collapsed state with long sample text and 16 dp padding.
 */
@Composable
@Preview(showBackground = true)
private fun ViaExpandableTextPreview() {
    ViaExpandableText(text = stringResource(R.string.txt_lorem_ipsum), modifier = Modifier.padding(16.dp))
}
