/*
 * Color palettes for outlined buttons. Each constant holds background, outline and text colors for
 * the normal, pressed and disabled states, in that constructor order.
 */
package com.dallavan.pool.ui.composable.button

import androidx.annotation.Keep
import androidx.compose.ui.graphics.Color
import com.dallavan.pool.ui.theme.brand02
import com.dallavan.pool.ui.theme.brand05
import com.dallavan.pool.ui.theme.gray06_4D
import com.dallavan.pool.ui.theme.lightGray03
import com.dallavan.pool.ui.theme.lightGray05
import com.dallavan.pool.ui.theme.lightGray06
import com.dallavan.pool.ui.theme.transparent

@Keep
enum class OutlineButtonStyle(
    val normalColor: Color,
    val pressColor: Color,
    val disableColor: Color,
    val outlineNormalColor: Color,
    val outlinePressColor: Color,
    val outlineDisableColor: Color,
    val textNormalColor: Color,
    val textPressColor: Color,
    val textDisableColor: Color
) {
    /**
     * Outline and text stay brand02 when normal and pressed, so a press shows only through the
     * brand05 background.
     */
    LightBrand(
        transparent,
        brand05,
        gray06_4D,
        brand02,
        brand02,
        lightGray06,
        brand02,
        brand02,
        lightGray03
    ),
    /**
     * Differs from LightBrand only in its normal outline (lightGray05) and normal text
     * (lightGray03). Pressing switches both to brand02.
     */
    Gray(
        transparent,
        brand05,
        gray06_4D,
        lightGray05,
        brand02,
        lightGray06,
        lightGray03,
        brand02,
        lightGray03
    )
}
