/*
 * Draws a flat, rounded Material 3 button whose colors come from a FillButtonStyle. A remembered
 * interaction source is shared with the Button, so this function can read the pressed state and
 * swap the container and content colors itself. When enabled is false, Material uses the style's
 * disabled pair instead. The label is drawn with the resulting content color, and a preview shows
 * every style both disabled and enabled.
 */
package com.dallavan.pool.ui.composable.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.AutoResizedText
import com.dallavan.pool.ui.theme.viaShapes
import com.dallavan.pool.ui.theme.ViaTypography

@Composable
fun ViaFillButton(
    modifier: Modifier = Modifier
        .height(44.dp)
        .fillMaxWidth(),
    text: String = stringResource(id = R.string.button_ok),
    enabled: Boolean = true,
    style: FillButtonStyle = FillButtonStyle.LightBlue,
    onClick: () -> Unit = {}
) {
    // Remembered so the same source survives recomposition. The Button reports presses into it,
    // and collectIsPressedAsState recomposes this function when a press starts or ends.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState().value
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = viaShapes.extraLarge,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isPressed) {
                // Example: for LightBlue, holding a press gives brand01 behind the label, and
                // releasing returns it to brand02.
                style.pressColor
            } else {
                style.normalColor
            },
            contentColor = if (isPressed) {
                style.textPressColor
            } else {
                style.textNormalColor
            },
            disabledContainerColor = style.disableColor,
            disabledContentColor = style.textDisableColor
        ),
        elevation = ButtonDefaults.buttonElevation(
            0.dp,
            0.dp,
            0.dp,
            0.dp,
            0.dp
        ),
        interactionSource = interactionSource
    ) {
        // LocalContentColor carries the contentColor chosen above (or the disabled one), so the
        // label follows both the press and the enabled state.
        AutoResizedText(
            text = text,
            style = ViaTypography.titleLarge,
            color = LocalContentColor.current,
            maxLines = 2
        )
    }
}

/**
 * Stacks the disabled and enabled look of each style, separated by 10 dp spacers, on a white
 * background.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun ViaFillButtonPreview() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(modifier = Modifier.height(10.dp))
        ViaFillButton(enabled = false)
        Spacer(modifier = Modifier.height(10.dp))
        ViaFillButton()
        Spacer(modifier = Modifier.height(10.dp))
        ViaFillButton(enabled = false, style = FillButtonStyle.Gray)
        Spacer(modifier = Modifier.height(10.dp))
        ViaFillButton(style = FillButtonStyle.Gray)
        Spacer(modifier = Modifier.height(10.dp))
        ViaFillButton(enabled = false, style = FillButtonStyle.Red)
        Spacer(modifier = Modifier.height(10.dp))
        ViaFillButton(style = FillButtonStyle.Red)
        Spacer(modifier = Modifier.height(10.dp))
    }
}
