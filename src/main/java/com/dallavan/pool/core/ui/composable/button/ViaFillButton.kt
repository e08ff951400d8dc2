/*
 * Draws two Compose buttons whose container and label colors come from a FillButtonStyle, chosen
 * by whether the button is pressed or disabled. Each one remembers a MutableInteractionSource and
 * passes it to the Material button, then reads press state back from it with
 * collectIsPressedAsState. Both buttons are wrapped in NoMinInteractiveSize. ViaFillButton is
 * full-width with a fixed rounded shape and no elevation, and it labels itself with
 * AutoResizedText. ViaTextButton lets callers set height, shape, font and padding, and it drops
 * clicks that arrive within 500 ms of the last accepted one.
 */
package com.dallavan.pool.core.ui.composable.button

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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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

import com.dallavan.pool.core.ui.R
import com.dallavan.pool.ui.composable.AutoResizedText

@Composable
fun ViaFillButton(
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.sure),
    enabled: Boolean = true,
    buttonStyle: FillButtonStyle = FillButtonStyle.LightBlue,
    onClick: () -> Unit = {}
) {
    // Remembered so the same source survives recomposition. The button emits press interactions
    // into it and pressState reads them back, so a fresh source on each recomposition would never
    // report a press.
    val interactionSource = remember { MutableInteractionSource() }
    val pressState = interactionSource.collectIsPressedAsState()

    // Read once so all six style lookups below use the same theme's color scheme.
    val colorScheme = MaterialTheme.colorScheme

    NoMinInteractiveSize {
        // The caller's modifier comes first, and the 44 dp default minimum height and fillMaxWidth
        // are appended after it. The button therefore always fills the available width, and the
        // minimum height only applies when incoming constraints set no minimum.
        Button(
            onClick = onClick,
            modifier = modifier
                .defaultMinSize(minHeight = 44.dp)
                .fillMaxWidth(),
            enabled = enabled,
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (pressState.value) {
                    // While pressState is true the container switches to the style's press color,
                    // and it returns to the normal color on release.
                    buttonStyle.getPressColor(colorScheme)
                } else {
                    buttonStyle.getNormalColor(colorScheme)
                },
                contentColor = if (pressState.value) {
                    buttonStyle.getTextPressColor(colorScheme)
                } else {
                    buttonStyle.getTextNormalColor(colorScheme)
                },
                disabledContainerColor = buttonStyle.getDisableColor(colorScheme),
                disabledContentColor = buttonStyle.getTextDisableColor(colorScheme)
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                focusedElevation = 0.dp,
                hoveredElevation = 0.dp,
                disabledElevation = 0.dp
            ),
            interactionSource = interactionSource
        ) {
            // The color is passed explicitly and checks enabled before press state. For example,
            // with enabled = false the label uses getTextDisableColor even if pressState is still
            // true, which matches the disabledContentColor given to the button.
            AutoResizedText(
                text = text,
                color = if (!enabled) buttonStyle.getTextDisableColor(colorScheme) else if (pressState.value) {
                    buttonStyle.getTextPressColor(colorScheme)
                } else {
                    buttonStyle.getTextNormalColor(colorScheme)
                },
                maxLines = 2
            )
        }
    }
}

/**
 * Renders each of LightBlue, Gray and Red as a disabled and then an enabled button, on a white
 * background with 10 dp spacers between them.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
)
@Composable
private fun ViaFillButtonPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(10.dp))

        ViaFillButton(enabled = false)

        Spacer(modifier = Modifier.height(10.dp))

        ViaFillButton()

        Spacer(modifier = Modifier.height(10.dp))

        val style = FillButtonStyle.Gray

        ViaFillButton(
            enabled = false,
            buttonStyle = style,
        )

        Spacer(modifier = Modifier.height(10.dp))

        ViaFillButton(
            buttonStyle = style,
        )


        Spacer(modifier = Modifier.height(10.dp))

        val style2 = FillButtonStyle.Red

        ViaFillButton(
            enabled = false,
            buttonStyle = style2,
        )

        Spacer(modifier = Modifier.height(10.dp))

        ViaFillButton(
            buttonStyle = style2,
        )

        Spacer(modifier = Modifier.height(10.dp))

    }
}

@Composable
fun ViaTextButton(
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.sure),
    enabled: Boolean = true,
    height: Dp = ButtonStyle.Heights.medium,
    shape: Shape = ButtonStyle.Shapes.extraLarge,
    fontWeight: FontWeight = FontWeight.W500,
    fontSize: TextUnit = ButtonStyle.FontSize.medium,
    buttonStyle: FillButtonStyle = FillButtonStyle.LightBlue,
    contentHorizontalPadding: Dp = 16.dp,
    contentVerticalPadding: Dp = 0.dp,
    onClick: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressState = interactionSource.collectIsPressedAsState()

    NoMinInteractiveSize {
        // The last accepted click time starts at 0. That makes the first click always pass,
        // because the current epoch millis minus 500 is well above 0.
        var lastClickTime by remember {
            mutableLongStateOf(0.toLong())
        }

        // Ignore clicks that come within 500 ms of the last accepted one
        val onClickNew: () -> Unit = {
            val resendClickTime = System.currentTimeMillis()
            if (resendClickTime - 500 >= lastClickTime) {
                onClick()
                // The time is set only after onClick returns, and rejected clicks never update it,
                // so the 500 ms window is measured from the last accepted click. For example, with
                // an accepted click at 10,000, a click at 10,400 gives 9,900 < 10,000 and is
                // ignored, while a click at 10,500 gives 10,000 >= 10,000 and is accepted.
                lastClickTime = resendClickTime
            }
        }

        // heightIn only sets a minimum, so content can make the button taller than height.
        // buttonColors is used here instead of the text-button defaults, so this TextButton gets a
        // filled container from buttonStyle.
        TextButton(
            onClick = onClickNew,
            modifier = modifier
                .heightIn(min = height),
            enabled = enabled,
            shape = shape,
            colors = ButtonDefaults.buttonColors(
                containerColor = if (pressState.value) {
                    buttonStyle.getPressColor(colorScheme = MaterialTheme.colorScheme)
                } else {
                    buttonStyle.getNormalColor(colorScheme = MaterialTheme.colorScheme)
                },
                contentColor = if (pressState.value) {
                    buttonStyle.getTextPressColor(colorScheme = MaterialTheme.colorScheme)
                } else {
                    buttonStyle.getTextNormalColor(colorScheme = MaterialTheme.colorScheme)
                },
                disabledContainerColor = buttonStyle.getDisableColor(colorScheme = MaterialTheme.colorScheme),
                disabledContentColor = buttonStyle.getTextDisableColor(colorScheme = MaterialTheme.colorScheme)
            ),
            contentPadding = PaddingValues(
                start = contentHorizontalPadding,
                top = contentVerticalPadding,
                end = contentHorizontalPadding,
                bottom = contentVerticalPadding,
            ),
            interactionSource = interactionSource
        ) {
            // The label takes the content color the button provides from buttonStyle's text
            // colors, so it follows the pressed and disabled states.
            Text(
                text = text,
                color = LocalContentColor.current,
                fontSize = fontSize,
                fontWeight = fontWeight,
                lineHeight = fontSize
            )
        }
    }
}

/**
 * Shows ViaTextButton with every parameter left at its default: LightBlue style, medium height and
 * font size, and the extraLarge shape.
 */
@Preview
@Composable
private fun ViaTextButtonPreview() {
    ViaTextButton()
}
