/*
 * Computes the y-axis maxima, ranges and tick steps for a line chart with one or two axes, using
 * its entities' y values. The init block rounds each raw maximum up to a readable axis top and
 * derives each range against a zero minimum. getYMax, getYRange and getYStep then read that state
 * by axis index, and resetYMax and forceResetYMax let callers change a maximum afterwards. Index 0
 * is the left axis and index 1 the right; with one axis, every index reads the left values.
 */
package com.dallavan.pool.widget.chart

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.pow

class ChartData(val yAxisCount: Int, val entities: List<ChartEntity>,
                                          var yLeftAxisScale: Int = 2, var yRightAxisScale: Int = 2,
                                          val highlights: LinkedHashMap<String, String> = LinkedHashMap(),
                                          val interval: String = "min", val time: Long = 0,
                                          val resetLeftMax: Boolean = false,
                                          val resetRightMax: Boolean = false) {
    /**
     * This is never reassigned here, so each range is simply its maximum minus zero.
     */
    private var yMin: Float = 0f
    private var yLeftMax: Float = 1f
    private var yLeftRange: Float = 1f
    private var yRightMax: Float = 1f
    private var yRightRange: Float = 1f

    /**
     * Rounds up to a multiple of five, never below five: 12 gives ceil(2.4)=3, so 15, and 0.3
     * gives 5.
     */
    private fun getIntAxisMax(value: Float): Float {
        return 5 * max(1f, ceil(value / 5))
    }

    /**
     * Rounds up by the leading digit of the integer part: 237 has three digits, so divider 100,
     * factor (337/100).toInt()=3, result 300. An exact 300 gives 400, and any value below 1 gives
     * 1.
     */
    private fun getMaxYValue(value: Float): Float {
        var divider = 10.0.pow(value.toLong().toString().length.toDouble() - 1)
        val factor = ((value + divider) / divider).toInt()
        divider *= factor.toDouble()
        return divider.toFloat()
    }

    fun getYMax(yIndex: Int): Float {
        return when (yAxisCount) {
            1 -> yLeftMax
            2 -> if (yIndex == 0) yLeftMax else yRightMax
            else -> yLeftMax
        }
    }

    fun getYRange(yIndex: Int): Float {
        return when (yAxisCount) {
            1 -> yLeftRange
            2 -> if (yIndex == 0) yLeftRange else yRightRange
            else -> yLeftRange
        }
    }

    fun forceResetYMax(yIndex: Int, value: Float) {
        when (yIndex) {
            0 -> {
                yLeftMax = value
                yLeftRange = yLeftMax - yMin
            }
            1 -> {
                yRightMax = value
                yRightRange = yRightMax - yMin
            }
        }
    }

    /**
     * Only raises the maximum and the range, whereas forceResetYMax overwrites both and can shrink
     * them. Indices other than 0 and 1 are ignored.
     */
    fun resetYMax(yIndex: Int, value: Float) {
        when (yIndex) {
            0 -> {
                yLeftMax = max(yLeftMax, value)
                yLeftRange = max(yLeftRange, yLeftMax - yMin)
            }
            1 -> {
                yRightMax = max(yRightMax, value)
                yRightRange = max(yRightRange, yRightMax - yMin)
            }
        }
    }

    fun getYStep(yIndex: Int): Float {
        val scale = if (yIndex == 0) yLeftAxisScale else yRightAxisScale
        if (scale > 0) return 0f

        var step = getYMax(yIndex) / 5
        // With two axes the step is rounded up to a whole number of at least 1: a max of 300 gives
        // 60, and a max of 1 gives 1 instead of 0.2.
        step = if (yAxisCount == 1) step else max(1f, ceil(step))
        return step
    }

    fun resetYAxisScale(yIndex: Int, scale: Int) {
        if (yIndex == 0) {
            yLeftAxisScale = scale
        } else {
            yRightAxisScale = scale
        }
    }

    init {
        if (yAxisCount == 1) {
            // get entities max y values
            val mLeftMax = entities.mapNotNull { it.yValues?.maxOrNull() ?: 1f }.maxOrNull()
            yLeftMax = mLeftMax ?: 1f
        } else {
            // Two-axis mode indexes the first two entities directly, so the list must hold at
            // least two.
            yLeftMax = entities[0].yValues?.maxOrNull() ?: 1f
            yRightMax = entities[1].yValues?.maxOrNull() ?: 1f
        }
        // A single-axis chart with scale 0 rounds to multiples of five, and a non-positive max
        // becomes 5. All other cases use getMaxYValue, and a non-positive max becomes 1.
        yLeftMax = if (yLeftMax <= 0) if (yAxisCount == 1 && yLeftAxisScale == 0) 5f else 1f
            else if (yAxisCount == 1 && yLeftAxisScale == 0) getIntAxisMax(yLeftMax) else getMaxYValue(yLeftMax)
        if (resetLeftMax && yLeftMax < 5) yLeftMax = 5f

        yRightMax = if (yRightMax <= 0) if (resetRightMax) 5f else 1f else getMaxYValue(yRightMax)
        if (resetRightMax && yRightMax < 5) yRightMax = 5f

        // Every branch above leaves each maximum at 1 or more, so with yMin at zero these clamps
        // leave the ranges unchanged.
        yLeftRange = yLeftMax - yMin
        if (yLeftRange < 1) yLeftRange = 1f

        yRightRange = yRightMax - yMin
        if (yRightRange < 1) yRightRange = 1f
    }
}
