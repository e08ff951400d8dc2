/*
 * Scales hash-rate strings by powers of 1000 and pairs them with a unit prefix, returned either as
 * one string or as a two-element [number, unit] array. Each formatter divides by 1000 until the
 * value drops below 1000, truncates it to the given scale and appends the matching prefix. The
 * coin-aware variants also add Sol/s or H/s. Zero or negative input skips scaling.
 */
package com.dallavan.pool.utils

import java.math.RoundingMode

/**
 * 算力数值按 1000 进位格式化并附加单位
 */
object HashRateFormatUtil {

    /**
     * Returns [number, prefix]; for input that compareWithZero puts at or below zero, it returns
     * ["0", ""].
     */
    @JvmStatic
    fun hashRateAndUnit3(value: String?, scale: Int): Array<String> {
        val result = arrayOf("", "")
        if (BigDecimalUtil.compareWithZero(value) <= 0) {
            result[0] = "0"
            result[1] = ""
            return result
        }

        val units = arrayOf("", "K", "M", "G", "T", "P")
        var number = value
        // Example: "1234567" with scale 2 is divided twice to 1.234567, stops at i=2 and is cut
        // down to 1.23 with prefix "M".
        for (i in 0..5) {
            if (BigDecimalUtil.compareWith(number, "1000") < 0) {
                result[0] = BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(number, scale, RoundingMode.DOWN))
                result[1] = units[i]
                return result
            } else {
                number = BigDecimalUtil.div(number, "1000")
            }
        }
        // Reached only after six divisions, so the value was at least 10^18. The number shown is
        // the value divided by 10^18 and can itself still be 1000 or more.
        result[0] = BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(number, scale, RoundingMode.DOWN))
        result[1] = "E"
        return result
    }

    fun hashRateAndUnit2(value: String?, scale: Int): String {
        if (BigDecimalUtil.compareWithZero(value) <= 0) {
            return "0"
        }

        val units = arrayOf("", "K", "M", "G", "T", "P")
        var number = value
        for (i in 0..5) {
            if (BigDecimalUtil.compareWith(number, "1000") < 0) {
                return BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(number, scale, RoundingMode.DOWN)) + " " + units[i]
            } else {
                number = BigDecimalUtil.div(number, "1000")
            }
        }
        return BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(number, scale, RoundingMode.DOWN)) + " E"
    }

    /** ZEN，ZEC  */
    fun hashRateUnit(coin: String): String {
        // Only exact, case-sensitive "ZEN" or "ZEC" gives Sol/s; any other coin gives H/s.
        return if (coin == "ZEN" || coin == "ZEC") "Sol/s" else "H/s"
    }

    fun hashRateAndUnit5(coin: String, value: String?, scale: Int): String {
        val hashUnit = if (coin == "ZEN" || coin == "ZEC") "Sol/s" else "H/s"
        if (BigDecimalUtil.compareWithZero(value) <= 0) {
            return "0 $hashUnit"
        }

        val units = arrayOf("", "K", "M", "G", "T", "P")
        var number = value
        for (i in 0..5) {
            if (BigDecimalUtil.compareWith(number, "1000") < 0) {
                // The prefix joins the unit with no space, giving for example "1.23 MH/s".
                return BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(number, scale, RoundingMode.DOWN)) + " " + units[i] + hashUnit
            } else {
                number = BigDecimalUtil.div(number, "1000")
            }
        }
        return BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(number, scale, RoundingMode.DOWN)) + " E" + hashUnit
    }

    fun hashRateAndUnit6(coin: String, value: String?, scale: Int): Array<String> {
        val result = arrayOf("", "")
        val hashUnit = if (coin == "ZEN" || coin == "ZEC") "Sol/s" else "H/s"
        if (BigDecimalUtil.compareWithZero(value) <= 0) {
            // The zero case still carries the unit, as ["0", "H/s"] or ["0", "Sol/s"].
            result[0] = "0"
            result[1] = hashUnit
            return result
        }

        val units = arrayOf("", "K", "M", "G", "T", "P")
        var number = value
        for (i in 0..5) {
            if (BigDecimalUtil.compareWith(number, "1000") < 0) {
                result[0] = BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(number, scale, RoundingMode.DOWN))
                result[1] = units[i] + hashUnit
                return result
            } else {
                number = BigDecimalUtil.div(number, "1000")
            }
        }
        result[0] = BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(number, scale, RoundingMode.DOWN))
        result[1] = "E$hashUnit"
        return result
    }

}
