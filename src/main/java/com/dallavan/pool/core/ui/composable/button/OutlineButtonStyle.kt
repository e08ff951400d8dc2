package com.dallavan.pool.core.ui.composable.button

import androidx.annotation.Keep
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dallavan.pool.core.ui.theme.getGray02
import com.dallavan.pool.core.ui.theme.getGray05
import com.dallavan.pool.core.ui.theme.getMaskBrand
import com.dallavan.pool.core.ui.theme.getMaskGray
import com.dallavan.pool.core.ui.theme.getPrimaryBlue
import com.dallavan.pool.core.ui.theme.getTransparent

/**
 * Keep stops R8 or ProGuard from renaming or removing these constants, so lookups by name still
 * match.
 */
@Keep
enum class OutlineButtonStyle {
    /**
     * The two styles differ only in normal text and normal outline colour; every pressed, disabled
     * and background colour is shared.
     */
    LightBrand, Gray;

    /** 文本颜色 */
    @Composable
    fun getTextNormalColor(colorScheme: ColorScheme): Color {
        return when (this) {
            LightBrand -> colorScheme.getPrimaryBlue()
            Gray -> colorScheme.getGray02()
        }
    }

    /** 文本颜色 */
    @Composable
    fun getTextDisableColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.getGray02()
        Gray -> colorScheme.getGray02()
    }

    @Composable
    fun getTextPressColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.getPrimaryBlue()
        Gray -> colorScheme.getPrimaryBlue()
    }

    /**
     * The background is transparent when idle, so only the outline and text show the button's
     * bounds.
     */
    @Composable
    fun getNormalColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.getTransparent()
        Gray -> colorScheme.getTransparent()
    }

    @Composable
    fun getPressColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.getMaskBrand()
        Gray -> colorScheme.getMaskBrand()
    }

    @Composable
    fun getDisableColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.getMaskGray()
        Gray -> colorScheme.getMaskGray()
    }

    @Composable
    fun getOutlineNormalColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.getPrimaryBlue()
        Gray -> colorScheme.getGray05()
    }

    @Composable
    fun getOutlinePressColor(colorScheme: ColorScheme): Color = when (this) {
        // When pressed, the Gray outline turns blue, the same as LightBrand.
        LightBrand -> colorScheme.getPrimaryBlue()
        Gray -> colorScheme.getPrimaryBlue()
    }

    @Composable
    fun getOutlineDisableColor(colorScheme: ColorScheme): Color = when (this) {
        LightBrand -> colorScheme.getGray05()
        Gray -> colorScheme.getGray05()
    }
}
