package com.dallavan.pool.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Decimal arithmetic on the amounts, prices and rates the server sends as text. Values may be
 * strings or numbers; null, "", "null", "." and text that is not a number count as 0, and commas
 * are dropped ("1,234.5" is 1234.5). Results are plain decimal strings (never scientific
 * notation). A rounding mode given as an int is one of BigDecimal's ROUND_* values (1 = down).
 */
object NumberUtils {

    private fun decimal(value: Any?): BigDecimal {
        if (value is BigDecimal) return value
        val text = value?.toString()?.trim()?.replace(",", "") ?: return BigDecimal.ZERO
        if (text.isEmpty() || text == "." || text.equals("null", ignoreCase = true)) return BigDecimal.ZERO
        return try {
            BigDecimal(text)
        } catch (e: NumberFormatException) {
            BigDecimal.ZERO
        }
    }

    private fun plain(value: BigDecimal): String {
        val stripped = value.stripTrailingZeros()
        return if (stripped.signum() == 0) "0" else stripped.toPlainString()
    }

    private fun mode(roundingMode: Int): RoundingMode = RoundingMode.valueOf(roundingMode)

    // ---- comparison ----

    /** -1, 0 or 1 as value1 is below, equal to or above value2. */
    @JvmStatic
    fun compare(value1: Any?, value2: Any?): Int = decimal(value1).compareTo(decimal(value2))

    /** -1, 0 or 1 as the value is below, equal to or above zero. */
    @JvmStatic
    fun compareTo(value: Any?): Int = decimal(value).signum()

    @JvmStatic
    fun compareToZero(value: Any?): Int = decimal(value).signum()

    @JvmStatic
    fun compareWithZero(value: Any?): Int = decimal(value).signum()

    @JvmStatic
    fun sign(value: Any?): Int = decimal(value).signum()

    @JvmStatic
    fun signum(value: Any?): Int = decimal(value).signum()

    @JvmStatic
    fun max(value1: Any?, value2: Any?): String = plain(decimal(value1).max(decimal(value2)))

    @JvmStatic
    fun min(value1: Any?, value2: Any?): String = plain(decimal(value1).min(decimal(value2)))

    /**
     * Compares dotted version strings part by part as numbers ("1.10" is above "1.9"); a missing
     * part counts as 0.
     */
    @JvmStatic
    fun compareVersion(version1: String?, version2: String?): Int {
        val parts1 = version1.orEmpty().split(".")
        val parts2 = version2.orEmpty().split(".")
        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            val result = decimal(parts1.getOrNull(i)).compareTo(decimal(parts2.getOrNull(i)))
            if (result != 0) return result
        }
        return 0
    }

    // ---- arithmetic ----

    @JvmStatic
    fun add(value1: Any?, value2: Any?): String = plain(decimal(value1).add(decimal(value2)))

    @JvmStatic
    fun subtract(value1: Any?, value2: Any?): String = plain(decimal(value1).subtract(decimal(value2)))

    /** The difference cut (not rounded) to scale decimals. */
    @JvmStatic
    fun subtract(value1: Any?, value2: Any?, scale: Int): String =
        plain(decimal(value1).subtract(decimal(value2)).setScale(scale, RoundingMode.DOWN))

    @JvmStatic
    fun minus(value1: Any?, value2: Any?): String = subtract(value1, value2)

    @JvmStatic
    fun multiply(value1: Any?, value2: Any?): String = plain(decimal(value1).multiply(decimal(value2)))

    /** The product cut (not rounded) to scale decimals. */
    @JvmStatic
    fun multiply(value1: Any?, value2: Any?, scale: Int): String =
        plain(decimal(value1).multiply(decimal(value2)).setScale(scale, RoundingMode.DOWN))

    @JvmStatic
    fun mul(value1: Any?, value2: Any?): String = multiply(value1, value2)

    @JvmStatic
    fun mul(value1: Any?, value2: Any?, scale: Int): String = multiply(value1, value2, scale)

    @JvmStatic
    fun multiplyScaled(value1: Any?, value2: Any?, scale: Int): String = multiply(value1, value2, scale)

    /** The quotient cut (not rounded) to scale decimals; "0" when dividing by zero. */
    @JvmStatic
    fun divide(value1: Any?, value2: Any?, scale: Int): String {
        val divisor = decimal(value2)
        if (divisor.signum() == 0) return "0"
        return plain(decimal(value1).divide(divisor, scale, RoundingMode.DOWN))
    }

    @JvmStatic
    fun div(value1: Any?, value2: Any?, scale: Int): String = divide(value1, value2, scale)

    // ---- scale and format ----

    /** Rounded half-up to a whole number. */
    @JvmStatic
    fun round(value: Double): String = plain(decimal(value).setScale(0, RoundingMode.HALF_UP))

    /** Rounded half-up to scale decimals. */
    @JvmStatic
    fun round(value: Any?, scale: Int): String = plain(decimal(value).setScale(scale, RoundingMode.HALF_UP))

    /** Cut to scale decimals, keeping trailing zeros ("1.5" at 2 is "1.50"). */
    @JvmStatic
    fun setScale(value: Any?, scale: Int): String =
        decimal(value).setScale(scale, RoundingMode.DOWN).toPlainString()

    /** The value as plain text without trailing zeros ("1.500" is "1.5"). */
    @JvmStatic
    fun format(value: Any?): String = plain(decimal(value))

    /** Cut to scale decimals, keeping trailing zeros. */
    @JvmStatic
    fun format(value: Any?, scale: Int): String = setScale(value, scale)

    /** Set to scale decimals with the given BigDecimal rounding mode, keeping trailing zeros. */
    @JvmStatic
    fun format(value: Any?, scale: Int, roundingMode: Int): String =
        decimal(value).setScale(scale, mode(roundingMode)).toPlainString()

    @JvmStatic
    fun formatDecimal(value: Any?, scale: Int, roundingMode: Int): String = format(value, scale, roundingMode)

    @JvmStatic
    fun formatScale(value: Any?, scale: Int, roundingMode: Int): String = format(value, scale, roundingMode)

    /** A coin amount: at most 8 decimals (cut), without trailing zeros. */
    @JvmStatic
    fun formatAmount(value: Any?): String = plain(decimal(value).setScale(8, RoundingMode.DOWN))

    @JvmStatic
    fun formatNumber(value: Any?): String = format(value)

    @JvmStatic
    fun formatPlain(value: Any?): String = format(value)

    /** A price as given, without trailing zeros. */
    @JvmStatic
    fun formatPrice(value: Any?): String = format(value)

    @JvmStatic
    fun formatPrice(value: Any?, scale: Int, roundingMode: Int): String = format(value, scale, roundingMode)

    @JvmStatic
    fun stripZeros(value: Any?): String = plain(decimal(value))

    @JvmStatic
    fun stripTrailingZeros(value: Any?): String = plain(decimal(value))

    /** Number of decimals the value is written with ("1.250" has 3), 0 for whole numbers. */
    @JvmStatic
    fun getDecimalScale(value: Any?): Int = maxOf(decimal(value).scale(), 0)

    @JvmStatic
    fun toDouble(value: Any?): Double = decimal(value).toDouble()

    @JvmStatic
    fun parseDouble(value: Any?): Double = decimal(value).toDouble()

    /** Whole seconds in the value (fractions cut), 0 when it is not a number. */
    @JvmStatic
    fun parseSeconds(value: Any?): Long = decimal(value).toLong()
}
