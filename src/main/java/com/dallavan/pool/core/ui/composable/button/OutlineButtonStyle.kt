/*
 * Maps each outline-button style to its text, fill and border colors for the normal, pressed and
 * disabled states, taken from theme extensions on a ColorScheme. Callers pick a style and ask for
 * one part and one state; the getters share no state and need no call order. Only the normal text
 * color and the normal border color differ between the two styles.
 */
package com.dallavan.pool.core.ui.composable.button

import androidx.annotation.Keep
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray05
import com.dallavan.pool.core.ui.theme.maskBrand
import com.dallavan.pool.core.ui.theme.maskGray
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.core.ui.theme.transparent

@Keep
enum class OutlineButtonStyle {
    LightBrand, Gray;

    /** 文本颜色 */
    @Composable
    fun getTextNormalColor(colorScheme: ColorScheme): Color {
        return when (this) {
            // LightBrand uses the brand blue for normal text, while Gray uses gray02.
            LightBrand -> colorScheme.primaryBlue
            Gray -> colorScheme.gray02
        }
    }

    /** 文本颜色 */
    @Composable
    fun getTextDisableColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.gray02
        Gray -> colorScheme.gray02
    }

    @Composable
    fun getTextPressColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.primaryBlue
        Gray -> colorScheme.primaryBlue
    }

    @Composable
    fun getNormalColor(colorScheme: ColorScheme): Color = when (this) {
        // Both styles leave the fill transparent until the button is pressed or disabled.
        LightBrand -> colorScheme.transparent
        Gray -> colorScheme.transparent
    }

    @Composable
    fun getPressColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.maskBrand
        Gray -> colorScheme.maskBrand
    }

    @Composable
    fun getDisableColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.maskGray
        Gray -> colorScheme.maskGray
    }

    @Composable
    fun getOutlineNormalColor(colorScheme: ColorScheme): Color = when (this) {
        // Gray's resting border is gray05, which is also the disabled border for both styles.
        LightBrand -> colorScheme.primaryBlue
        Gray -> colorScheme.gray05
    }

    @Composable
    fun getOutlinePressColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.primaryBlue
        Gray -> colorScheme.primaryBlue
    }

    @Composable
    fun getOutlineDisableColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.gray05
        Gray -> colorScheme.gray05
    }
}
