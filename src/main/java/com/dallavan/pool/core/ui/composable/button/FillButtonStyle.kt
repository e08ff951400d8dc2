package com.dallavan.pool.core.ui.composable.button

import androidx.annotation.Keep
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dallavan.pool.core.ui.theme.getColorRed
import com.dallavan.pool.core.ui.theme.getColorRedDisable
import com.dallavan.pool.core.ui.theme.getColorRedPressed
import com.dallavan.pool.core.ui.theme.getFixedWhite
import com.dallavan.pool.core.ui.theme.getLightSurface
import com.dallavan.pool.core.ui.theme.getMaskBrand
import com.dallavan.pool.core.ui.theme.getPrimaryBlue
import com.dallavan.pool.core.ui.theme.getPrimaryBluePressed
import com.dallavan.pool.core.ui.theme.getPrimaryBlueUnable

@Keep
enum class FillButtonStyle {
    LightBlue,
    Gray,
    Red;

    @Composable
    fun getDisableColor(colorScheme: ColorScheme): Color {
        return when (this) {
            LightBlue -> getPrimaryBlueUnable(colorScheme)
            // Gray keeps the same background when disabled as when normal; only its text color
            // from getTextDisableColor marks the disabled state.
            Gray -> getLightSurface(colorScheme)
            Red -> getColorRedDisable(colorScheme)
        }
    }

    @Composable
    fun getNormalColor(colorScheme: ColorScheme): Color {
        return when (this) {
            LightBlue -> getPrimaryBlue(colorScheme)
            Gray -> getLightSurface(colorScheme)
            Red -> getColorRed(colorScheme)
        }
    }

    @Composable
    fun getPressColor(colorScheme: ColorScheme): Color {
        return when (this) {
            LightBlue -> getPrimaryBluePressed(colorScheme)
            Gray -> getMaskBrand(colorScheme)
            Red -> getColorRedPressed(colorScheme)
        }
    }

    @Composable
    fun getTextDisableColor(colorScheme: ColorScheme): Color {
        return when (this) {
            LightBlue -> getFixedWhite(colorScheme)
            Gray -> getPrimaryBlueUnable(colorScheme)
            Red -> getFixedWhite(colorScheme)
        }
    }

    @Composable
    fun getTextNormalColor(colorScheme: ColorScheme): Color {
        return when (this) {
            LightBlue -> getFixedWhite(colorScheme)
            Gray -> getPrimaryBlue(colorScheme)
            Red -> getFixedWhite(colorScheme)
        }
    }

    /**
     * No entry changes its text color on press; only the background changes.
     */
    @Composable
    fun getTextPressColor(colorScheme: ColorScheme): Color {
        return when (this) {
            LightBlue -> getFixedWhite(colorScheme)
            Gray -> getPrimaryBlue(colorScheme)
            Red -> getFixedWhite(colorScheme)
        }
    }
}
