/*
 * Makes views grow with the system font scale, but never shrink below their design height.
 */
package com.dallavan.pool.base.extensions

import android.view.View
import android.view.ViewGroup
import kotlin.ranges.coerceAtLeast

/**
 * 判断系统字体是否大于1
 */
fun View.isLargeFontScale() = resources.configuration.fontScale > 1f


/**
 * 字体放大之后，控件高度需要按比例放大
 */
fun View.scaleHeightWithFontScale(heightDp: Float) {
    val fontScale = resources.configuration.fontScale
    // Scales below 1 are clamped to 1. For example, 40 dp at scale 1.3 becomes 52 dp, while at
    // scale 0.85 it stays 40 dp.
    val scaleRatio = fontScale.coerceAtLeast(1f)
    val layoutParams = layoutParams as ViewGroup.LayoutParams
    layoutParams.height = (heightDp * scaleRatio).dp2px()
    this.layoutParams = layoutParams
}
