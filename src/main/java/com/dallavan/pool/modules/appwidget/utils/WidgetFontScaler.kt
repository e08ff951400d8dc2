/*
 * Scales widget font sizes by a fixed factor; forFigmaHeight ignores its height and returns factor
 * 1, so scale returns its input unchanged.
 */
package com.dallavan.pool.modules.appwidget.utils

import androidx.compose.runtime.Composable
import kotlin.math.roundToInt

/**
 * Widget 字号缩放。
 */
class WidgetFontScaler private constructor(
    private val factor: Float,
) {

    fun scale(baseSp: Int): Int {
        // Rounds to nearest, e.g. 12 sp at factor 1.45 gives 17.4, then 17.
        return (baseSp * factor).roundToInt()
    }

    companion object {
        /** 字号缩放上限。 */
        const val MAX_SCALE = 1.45f

        /** 运行时缩放开关，当前关闭。 */
        private const val ENABLED = false

        /**
         * 按 Figma 画布高度返回缩放器，当前固定为 1 倍。
         */
        @Composable
        fun forFigmaHeight(@Suppress("UNUSED_PARAMETER") height: Float): WidgetFontScaler {
            return WidgetFontScaler(1f)
        }
    }
}
