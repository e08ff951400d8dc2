/*
 * Two composables that draw outlined buttons. All their colors come from an OutlineButtonStyle,
 * chosen by whether the button is pressed or enabled. Each one remembers a
 * MutableInteractionSource, reads its pressed state, and passes the same source to OutlinedButton
 * so the colors follow real presses. ViaOutlineButton always fills the width with a fixed 44 dp
 * minimum height. ViaOutlinedTextButton takes its size, shape and font as parameters and drops
 * repeated clicks within 500 ms. Both run inside NoMinInteractiveSize, and each has a preview.
 */
package com.dallavan.pool.core.ui.composable.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.core.ui.R

@Composable
fun ViaOutlineButton(
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.sure),
    enabled: Boolean = true,
    style: OutlineButtonStyle = OutlineButtonStyle.LightBrand,
    onClick: () -> Unit = {},
) {
    // Remembered so the same source survives recomposition; handing this exact instance to
    // OutlinedButton is what lets isPressed see this button's presses.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Read once here and passed to every style getter below, so all colors in one composition come
    // from the same scheme.
    val colorScheme = MaterialTheme.colorScheme
    NoMinInteractiveSize {
        // The caller's modifier goes first, then a 44 dp minimum height and full width. Elevation
        // is zero in every state, and the border color depends only on enabled, not on pressed.
        OutlinedButton(
            onClick = onClick,
            modifier = Modifier
                .then(modifier)
                .defaultMinSize(minHeight = 44.dp)
                .fillMaxWidth(),
            enabled = enabled,
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = if (isPressed) style.getPressColor(colorScheme) else style.getNormalColor(colorScheme),
                contentColor = if (isPressed) style.getTextPressColor(colorScheme) else style.getTextNormalColor(colorScheme),
                disabledContainerColor = style.getDisableColor(colorScheme),
                disabledContentColor = style.getTextDisableColor(colorScheme),
            ),
            elevation = ButtonDefaults.buttonElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
            border = BorderStroke(1.dp, if (enabled) style.getOutlineNormalColor(colorScheme) else style.getOutlineDisableColor(colorScheme)),
            interactionSource = interactionSource,
        ) {
            // The text color is set straight from getTextNormalColor, so the label keeps that
            // color whether the button is pressed or disabled, whatever contentColor says.
            Text(
                text,
                color = style.getTextNormalColor(colorScheme),
                fontSize = 16.sp,
                lineHeight = 20.sp,
            )
        }
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
private fun ViaOutlineButtonPreview() {
    // Shows the disabled and enabled states of the default LightBrand style and the Gray style,
    // with 10 dp gaps between them.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        ViaOutlineButton(enabled = false)
        Spacer(modifier = Modifier.height(10.dp))
        ViaOutlineButton()
        Spacer(modifier = Modifier.height(10.dp))
        ViaOutlineButton(enabled = false, style = OutlineButtonStyle.LightBrand)
        Spacer(modifier = Modifier.height(10.dp))
        ViaOutlineButton(style = OutlineButtonStyle.Gray)
        Spacer(modifier = Modifier.height(10.dp))
    }
}

@Composable
fun ViaOutlinedTextButton(
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.sure),
    enabled: Boolean = true,
    height: Dp = ButtonStyle.Heights.medium,
    shape: Shape = ButtonStyle.Shapes.large,
    fontWeight: FontWeight = FontWeight.W500,
    fontSize: TextUnit = ButtonStyle.FontSize.medium,
    style: OutlineButtonStyle = OutlineButtonStyle.LightBrand,
    onClick: () -> Unit = {},
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    NoMinInteractiveSize {
        // Starts at 0, so the first click always passes, since the current time minus 500 is far
        // above zero. It is remembered inside the NoMinInteractiveSize content and kept across
        // recompositions.
        var lastClickTime by remember { mutableLongStateOf(0L) }
        OutlinedButton(
            // Ignore clicks that come within 500 ms of the last accepted one
            onClick = {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - 500L >= lastClickTime) {
                    // Worked example: a click at 1000 ms is accepted. A click at 1300 ms is
                    // dropped because 800 < 1000. A click at 1500 ms passes because 1000 >= 1000.
                    // Only accepted clicks update lastClickTime, so dropped clicks do not push the
                    // window further out.
                    onClick()
                    // Set after onClick returns, so if onClick throws, the time is not recorded
                    // and the next click is not held back.
                    lastClickTime = currentTimeMillis
                }
            },
            modifier = modifier.heightIn(min = height),
            enabled = enabled,
            shape = shape,
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = if (isPressed) style.getPressColor(MaterialTheme.colorScheme) else style.getNormalColor(MaterialTheme.colorScheme),
                contentColor = if (isPressed) style.getTextPressColor(MaterialTheme.colorScheme) else style.getTextNormalColor(MaterialTheme.colorScheme),
                disabledContainerColor = style.getDisableColor(MaterialTheme.colorScheme),
                disabledContentColor = style.getTextDisableColor(MaterialTheme.colorScheme),
            ),
            border = BorderStroke(
                width = 1.dp,
                color = if (enabled) style.getOutlineNormalColor(MaterialTheme.colorScheme) else style.getOutlineDisableColor(MaterialTheme.colorScheme)
            ),
            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 4.dp),
            interactionSource = interactionSource,
        ) {
            // The line height equals the font size, so the text box is no taller than the glyphs.
            // The color rule is the same as in ViaOutlineButton.
            Text(
                text,
                color = style.getTextNormalColor(MaterialTheme.colorScheme),
                fontSize = fontSize,
                fontWeight = fontWeight,
                lineHeight = fontSize
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ViaOutlinedTextButtonPreview() {
    // Uses every default: LightBrand style, enabled, and the R.string.sure label.
    ViaOutlinedTextButton()
}
