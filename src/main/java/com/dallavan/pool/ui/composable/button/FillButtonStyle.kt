/*
 * Color palettes for filled buttons. Each constant bundles container and text colors for the
 * normal, pressed and disabled states, and ViaFillButton picks among them by press and enabled
 * state.
 */
package com.dallavan.pool.ui.composable.button

import androidx.annotation.Keep
import androidx.compose.ui.graphics.Color
import com.dallavan.pool.ui.theme.brand01
import com.dallavan.pool.ui.theme.brand02
import com.dallavan.pool.ui.theme.brand05
import com.dallavan.pool.ui.theme.error01
import com.dallavan.pool.ui.theme.error02
import com.dallavan.pool.ui.theme.lightSurface
import com.dallavan.pool.ui.theme.primaryBlueUnableColor
import com.dallavan.pool.ui.theme.pureWhite
import com.dallavan.pool.ui.theme.redDisableColor

@Keep
enum class FillButtonStyle(
    val normalColor: Color,
    val pressColor: Color,
    val disableColor: Color,
    val textNormalColor: Color,
    val textPressColor: Color,
    val textDisableColor: Color
) {
    LightBlue(brand02, brand01, primaryBlueUnableColor, pureWhite, pureWhite, pureWhite),
    /**
     * Gray uses lightSurface for both normal and disabled containers, so a disabled Gray button
     * differs only by its text color.
     */
    Gray(lightSurface, brand05, lightSurface, brand02, brand02, primaryBlueUnableColor),
    Red(error02, error01, redDisableColor, pureWhite, pureWhite, pureWhite)
}
