/*
 * Maps each of three fill button variants to the theme colors for its background and its label in
 * the normal, pressed and disabled states. Each getter is a @Composable that takes a ColorScheme
 * and switches on the receiver with an exhaustive when. Adding a variant therefore fails to
 * compile until all six getters give it a color.
 */
package com.dallavan.pool.core.ui.composable.button

import androidx.annotation.Keep
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dallavan.pool.core.ui.theme.colorRed
import com.dallavan.pool.core.ui.theme.colorRedDisable
import com.dallavan.pool.core.ui.theme.colorRedPressed
import com.dallavan.pool.core.ui.theme.fixedWhite
import com.dallavan.pool.core.ui.theme.lightSurface
import com.dallavan.pool.core.ui.theme.maskBrand
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.core.ui.theme.primaryBluePressed
import com.dallavan.pool.core.ui.theme.primaryBlueUnable

@Keep
enum class FillButtonStyle {
    LightBlue,
    Gray,
    Red;

    @Composable
    fun getDisableColor(colorScheme: ColorScheme): Color {
        return when (this) {
            LightBlue -> colorScheme.primaryBlueUnable
            // Gray keeps the same lightSurface background whether disabled or normal, so its
            // disabled state shows only through the text color.
            Gray -> colorScheme.lightSurface
            Red -> colorScheme.colorRedDisable
        }
    }

    @Composable
    fun getNormalColor(colorScheme: ColorScheme): Color {
        return when (this) {
            LightBlue -> colorScheme.primaryBlue
            Gray -> colorScheme.lightSurface
            Red -> colorScheme.colorRed
        }
    }

    @Composable
    fun getPressColor(colorScheme: ColorScheme): Color {
        return when (this) {
            LightBlue -> colorScheme.primaryBluePressed
            // Gray is the only variant whose pressed background comes from maskBrand rather than
            // from a pressed shade of its normal color.
            Gray -> colorScheme.maskBrand
            Red -> colorScheme.colorRedPressed
        }
    }

    @Composable
    fun getTextDisableColor(colorScheme: ColorScheme): Color {
        return when (this) {
            // LightBlue and Red keep fixedWhite text in every state, so for them only the
            // background shows the state.
            LightBlue -> colorScheme.fixedWhite
            Gray -> colorScheme.primaryBlueUnable
            Red -> colorScheme.fixedWhite
        }
    }

    @Composable
    fun getTextNormalColor(colorScheme: ColorScheme): Color {
        return when (this) {
            LightBlue -> colorScheme.fixedWhite
            Gray -> colorScheme.primaryBlue
            Red -> colorScheme.fixedWhite
        }
    }

    @Composable
    fun getTextPressColor(colorScheme: ColorScheme): Color {
        return when (this) {
            LightBlue -> colorScheme.fixedWhite
            // Gray text stays primaryBlue when pressed, the same as normal, and turns
            // primaryBlueUnable only when disabled.
            Gray -> colorScheme.primaryBlue
            Red -> colorScheme.fixedWhite
        }
    }
}
