/*
 * Draws a full-width outlined button with no elevation, taking its fill, text and border colors
 * from an OutlineButtonStyle. While the button is held down, it swaps the fill and text colors to
 * the style's press colors. It creates its own interaction source and hands it to OutlinedButton,
 * so the press state it reads is the same one the button reports. A preview stacks disabled and
 * enabled variants with spacing between them.
 */
package com.dallavan.pool.ui.composable.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.viaShapes
import com.dallavan.pool.ui.theme.ViaTypography

/**
 * The 44dp height and full width come only from the default modifier, so a caller passing any
 * modifier must set its own size.
 */
@Composable
fun ViaOutlineButton(
    modifier: Modifier = Modifier
        .height(44.dp)
        .fillMaxWidth(),
    text: String = stringResource(id = R.string.common_sure),
    enabled: Boolean = true,
    style: OutlineButtonStyle = OutlineButtonStyle.LightBrand,
    onClick: () -> Unit = {}
) {
    // Remembered so the same source survives recomposition and keeps reporting a gesture in
    // progress.
    val interactionSource = remember { MutableInteractionSource() }
    // Becomes true while a press lasts and triggers recomposition, so a held LightBrand button
    // shows pressColor and textPressColor.
    val isPressed by interactionSource.collectIsPressedAsState()
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = viaShapes.extraLarge,
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = if (isPressed) style.pressColor else style.normalColor,
            contentColor = if (isPressed) style.textPressColor else style.textNormalColor,
            disabledContentColor = style.textDisableColor,
            disabledContainerColor = style.disableColor
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            focusedElevation = 0.dp,
            hoveredElevation = 0.dp,
            disabledElevation = 0.dp
        ),
        border = BorderStroke(
            width = 1.dp,
            color = if (enabled) {
                // The border color depends on enabled alone, so it does not change while the
                // button is pressed.
                style.outlineNormalColor
            } else {
                style.outlineDisableColor
            }
        ),
        interactionSource = interactionSource
    ) {
        Text(
            text = text,
            style = ViaTypography.titleLarge
        )
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
private fun ViaOutlineButtonPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        ViaOutlineButton(enabled = false)
        Spacer(modifier = Modifier.height(10.dp))
        ViaOutlineButton()
        Spacer(modifier = Modifier.height(10.dp))
        // LightBrand is the default style, so this renders the same as the first disabled button.
        ViaOutlineButton(enabled = false, style = OutlineButtonStyle.LightBrand)
        Spacer(modifier = Modifier.height(10.dp))
        ViaOutlineButton(style = OutlineButtonStyle.Gray)
        Spacer(modifier = Modifier.height(10.dp))
    }
}
