package com.dallavan.pool.utils

/**
 * Balances, fees and rates as the wallet and pool screens show them. Same number rules as
 * NumberUtils: null, empty or non-numeric text counts as 0.
 */
object AmountUtils {

    @JvmStatic
    fun add(value1: Any?, value2: Any?): String = NumberUtils.add(value1, value2)

    @JvmStatic
    fun subtract(value1: Any?, value2: Any?): String = NumberUtils.subtract(value1, value2)

    @JvmStatic
    fun multiply(value1: Any?, value2: Any?, scale: Int): String = NumberUtils.multiply(value1, value2, scale)

    /** The quotient cut to 8 decimals; "0" when dividing by zero. */
    @JvmStatic
    fun divide(value1: Any?, value2: Any?): String = NumberUtils.divide(value1, value2, 8)

    @JvmStatic
    fun compare(value1: Any?, value2: Any?): Int = NumberUtils.compare(value1, value2)

    @JvmStatic
    fun compareToZero(value: Any?): Int = NumberUtils.signum(value)

    @JvmStatic
    fun signum(value: Any?): Int = NumberUtils.signum(value)

    @JvmStatic
    fun toDouble(value: Any?): Double = NumberUtils.toDouble(value)

    @JvmStatic
    fun parse(value: Any?): Double = NumberUtils.toDouble(value)

    /** Sign of a rate: -1, 0 or 1. */
    @JvmStatic
    fun parseRate(value: Any?): Int = NumberUtils.signum(value)

    @JvmStatic
    fun setScale(value: Any?, scale: Int): String = NumberUtils.setScale(value, scale)

    @JvmStatic
    fun format(value: Any?): String = NumberUtils.formatAmount(value)

    @JvmStatic
    fun format(value: Any?, scale: Int, roundingMode: Int): String = NumberUtils.format(value, scale, roundingMode)

    /** A coin amount: at most 8 decimals (cut), without trailing zeros. */
    @JvmStatic
    fun formatAmount(value: Any?): String = NumberUtils.formatAmount(value)

    @JvmStatic
    fun formatBalance(value: Any?): String = NumberUtils.formatAmount(value)

    @JvmStatic
    fun formatDisplay(value: Any?): String = NumberUtils.formatAmount(value)

    /** value × multiple, cut to scale decimals and without trailing zeros ("0.1234", "100", 2 is "12.34"). */
    @JvmStatic
    fun formatRatio(value: Any?, multiple: Any?, scale: Int): String = NumberUtils.multiply(value, multiple, scale)

    /** A fraction as a percentage with scale decimals: "0.0123" at 2 is "1.23%". */
    @JvmStatic
    fun formatRate(value: Any?, scale: Int): String = NumberUtils.multiply(value, "100", scale) + "%"
}
