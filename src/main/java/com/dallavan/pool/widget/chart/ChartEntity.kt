/*
 * Holds a chart series's values, unit, scale and colour strings, and parses the strings into
 * Android colour ints on request.
 */
package com.dallavan.pool.widget.chart

import android.graphics.Color

class ChartEntity(
    val yValues: List<Float>?,
    val unit: String,
    val scale: Int = 2,
    private val lineColorStr: Array<String>? = null,
    val lineColor: String? = null
) {
    fun getLineColors(): IntArray? {
        if (lineColorStr == null || lineColorStr.isEmpty()) return null
        // Only the first two strings become colours; any later entries are ignored.
        val colors = IntArray(2)
        colors[0] = Color.parseColor(lineColorStr[0])
        colors[1] = Color.parseColor(lineColorStr[1])
        return colors
    }
}
