/*
 * Does arithmetic, comparison and display formatting on numbers held as strings, using BigDecimal
 * so values keep their exact decimal digits. Most entry points first pass input through safeValue,
 * which turns null, empty, "null", "." and "0." into "0" and removes every comma. Parse failures
 * are logged with logE and replaced by a neutral result, "0" or a comparison of 0, rather than
 * thrown. The precision and legal-currency formatters both go through formatScale, and formatLegal
 * uses getScale, mulNoScale and compareWith to count leading fractional zeros.
 */
package com.dallavan.pool.utils

import com.dallavan.pool.core.common.log.logE
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 大数字处理 工具
 */
object BigDecimalUtil {
    //大数校验 空 null
    private fun isEmpty(value: String?): Boolean {
        // Treats "null" in any letter case as empty, so serialized nulls count as missing values.
        return (value == null || "" == value || "null".equals(value, ignoreCase = true))
    }

    private fun safeValue(value: String?): String {
        var value = value
        // A lone dot or "0." would make BigDecimal throw, so those become "0" too. Other malformed
        // text is left to the callers' catch blocks.
        if (isEmpty(value) || value == "." || value == "0.") value = "0"
        // The !! cannot fail because null was replaced above. Removing commas lets "1,234.5" parse
        // as 1234.5.
        return value!!.replace(",", "")
    }

    private fun scaleToPrecision(
        value: String?,
        precision: Int?,
        roundMode: RoundingMode
    ): String {
        // Null precision or empty input returns the input unchanged, with null becoming "".
        // Otherwise the value is rounded and then its trailing zeros are trimmed: floor of "1.201"
        // at 2 gives "1.20", then "1.2".
        return if (precision == null || isEmpty(value)) value ?: ""
        else subZeroAndDot(formatScale(value, precision, roundMode))
    }

    /**
     * 加
     *
     * @param value1
     * @param value2
     * @return
     */
    fun add(value1: String?, value2: String?, vararg optionalValues: String?): String {
        return try {
            // Any unparsable operand, including an optional one, aborts the whole sum, and the
            // catch returns "0".
            var sum = BigDecimal(safeValue(value1)).add(BigDecimal(safeValue(value2)))

            // 对任意数量的参数进行处理
            for (arg in optionalValues) {
                sum = sum.add(BigDecimal(safeValue(arg)))
            }

            // stripTrailingZeros drops zeros the inputs carried, so "1.50" + "2.50" yields "4"
            // rather than "4.00".
            sum.stripTrailingZeros().toPlainString()
        } catch (e: NumberFormatException) {
            logE("add failed for values: $value1, $value2, etc.", e)
            "0"
        }
    }


    /**
     * 向上取
     *
     * @param value
     * @param precision 保证多少位小数
     * @return
     */
    fun ceilToPrecision(
        value: String?,
        precision: Int?
    ): String {
        // RoundingMode.UP rounds away from zero, so "1.231" at 2 gives "1.24" and "-1.231" gives
        // "-1.24".
        return scaleToPrecision(value, precision, RoundingMode.UP)
    }

    /**
     * 大小比较
     *
     * @param value1
     * @param value2
     * @return
     */
    fun compareWith(value1: String?, value2: String?): Int {
        val value1 = safeValue(value1)
        val value2 = safeValue(value2)
        return try {
            // Returns -1, 0 or 1. A parse failure also yields 0, so bad input reads as equal, and
            // max and min inherit this.
            BigDecimal(value1).compareTo(BigDecimal(value2))
        } catch (e: NumberFormatException) {
            logE("compareWith failed for values: $value1, $value2", e)
            0
        }
    }

    /**
     * 大小0比较
     *
     * @return
     */
    fun compareWithZero(value: String?): Int {
        val value = safeValue(value)
        return try {
            BigDecimal(value).compareTo(BigDecimal.ZERO)
        } catch (e: NumberFormatException) {
            logE("compareWithZero failed for value: $value", e)
            0
        }
    }

    /**
     * 除，根据实际情况使用，精度处理
     *
     */
    fun div(value1: String?, value2: String?, scale: Int): String {
        val dividend = safeValue(value1)
        val divisor = safeValue(value2)

        // A zero divisor returns "0" before any division. compareWithZero also gives 0 for
        // unparsable text, so such divisors take this path too.
        if (compareWithZero(divisor) == 0) return "0"
        return try {
                // Truncates toward zero at scale digits, then strips zeros: div("10", "3", 2)
                // gives "3.33", and div("1", "4", 4) gives 0.2500, shown as "0.25".
                BigDecimal(dividend).divide(BigDecimal(divisor), scale, RoundingMode.DOWN)
                    .stripTrailingZeros().toPlainString()
        } catch (e: NumberFormatException) {
            logE("div failed for values: $dividend, $divisor", e)
            "0"
        }catch (e: ArithmeticException){
            logE("div failed with ArithmeticException for values: $dividend, $divisor", e)
            "0"
        }
    }

    /**
     * 向下取
     *
     * @param value
     * @param precision 保持多少位小数
     * @return
     */
    fun floorToPrecision(
        value: String?,
        precision: Int?
    ): String {
        // RoundingMode.DOWN truncates toward zero, so "-1.239" at 2 gives "-1.23".
        return scaleToPrecision(value, precision, RoundingMode.DOWN)
    }

    /**
     * 金额格式化，向下取整，非正数返回 0
     *
     */
    fun formatAmount2Integer(value: String?): String {
        var value = value
        value = safeValue(value)
        // Zero, negatives and unparsable text give "0". Otherwise the fraction is cut off, so
        // "12.9" becomes "12".
        return if (compareWithZero(value) <= 0) "0" else formatScale(value, 0, RoundingMode.DOWN)
    }

    /**
     * 金额格式化，按 scale 位小数四舍五入，非正数返回 0
     *
     */
    fun formatAmount2StringWithScale(value: String?, scale: Int): String {
        var value = value
        value = safeValue(value)
        // HALF_UP keeps exactly scale decimals: "2.345" at 2 gives "2.35", and "3" gives "3.00".
        return if (compareWithZero(value) <= 0) "0" else formatScale(
            value,
            scale,
            RoundingMode.HALF_UP
        )
    }

    /**
     * 金额格式化，去掉多余的0，非正数返回 0
     *
     */
    fun formatAmount2StringWithoutScale(value: String?): String {
        var value = value
        value = safeValue(value)
        // Commas are already gone here, so "1,000.50" becomes "1000.5".
        return if (compareWithZero(value) <= 0) "0" else subZeroAndDot(value)
    }

    /**
     * 格式化法币
     *
     * @param value
     * @return
     */
    fun formatLegal(value: String?, scale: Int): String {
        // Non-positive values, and values of 1 or more, are simply rounded to scale places. Values
        // between 0 and 1 get one extra place per leading fractional zero, so small prices keep
        // scale significant digits.
        val value = safeValue(value)

        //价格小于等于0
        if (compareWithZero(value) <= 0) return formatScale(
            value,
            scale
        )

        //价格小于1
        if (compareWith(value, "1") < 0) {
            val offset = getScale(value)
            var v = value
            var count = 0
            // Multiplies by 10 at most getScale times and counts the steps that stay below 1. For
            // "0.00123" (scale 5), 0.0123 and 0.123 count 2, and 1.23 stops the loop.
            for (i in 0 until offset) {
                v = mulNoScale(v, "10")
                val result = compareWith(v, "1")
                if (result >= 0) {
                    break
                } else {
                    count++
                }
            }
            // With scale 2, the example rounds at 2 + 2 = 4 places, giving "0.0012".
            return formatScale(value, count + scale)
        }

        return formatScale(value, scale)
    }

    /**
     * 掉精度处理
     *
     */
    fun formatScale(
        value: String?,
        scale: Int,
        roundMode: RoundingMode = RoundingMode.HALF_UP
    ): String {
        val value = safeValue(value)

        try {
            // setScale pads as well as rounds, so "1.5" at 3 gives "1.500", and toPlainString
            // avoids exponent notation.
            return BigDecimal(value).setScale(scale, roundMode).toPlainString()
        } catch (e: NumberFormatException) {
            logE("formatScale failed for value: $value", e)
            return "0"
        }
    }

    /**
     * 字符串非科学计数法
     *
     * @param value
     * @return
     */
    fun formatValueWithoutScience(value: String?): String {
        val value = safeValue(value)
        return try {
            // "1E-7" becomes "0.0000001". This catch takes any Exception, not only parse failures.
            BigDecimal(value).toPlainString()
        } catch (e: Exception) {
            logE("formatValueWithoutScience failed for value: $value", e)
            "0"
        }
    }

    fun getScale(value: String?): Int {
        val value = safeValue(value)
        try {
            // Counts digits after the point as written, trailing zeros included: "1.2300" gives 4,
            // and "100" gives 0.
            return BigDecimal(value).scale()
        } catch (e: NumberFormatException) {
            logE("getScale failed for value: $value", e)
            return 0
        }
    }

    fun getTargetNumber(count: Int, number: Float): String {
        // Goes through Float.toString, so rounding applies to the float's shortest decimal text:
        // 1.005f reads as "1.005" and rounds to "1.01". A NaN or infinite float throws
        // NumberFormatException out of this method.
        return BigDecimal(number.toString())
            .setScale(count, RoundingMode.HALF_UP)
            .toString()
    }

    /**
     * 取两数中较大的值
     *
     * @param value1
     * @param value2
     * @return
     */
    fun max(value1: String?, value2: String?): String {
        // On a tie the cleaned value2 is returned, so "1.50" against "1.5" gives "1.5".
        return if (compareWith(value1, value2) > 0) {
            safeValue(value1)
        } else {
            safeValue(value2)
        }
    }

    /**
     * 取两数中较小的值
     *
     * @param value1
     * @param value2
     * @return
     */
    fun min(value1: String?, value2: String?): String {
        return if (compareWith(value1, value2) > 0) {
            safeValue(value2)
        } else {
            safeValue(value1)
        }
    }

    /**
     * 乘，根据实际情况使用，此处使用 4舍5入 ，取 scale 位小数
     *
     * @param value1
     * @param value2
     * @param scale
     * @return
     */
    fun mul(value1: String?, value2: String?, scale: Int): String {
        val value1 = safeValue(value1)
        val value2 = safeValue(value2)
        try {
            // The product is rounded HALF_UP to scale places: "1.25" × "1" at 1 gives "1.3".
            return BigDecimal(value1).multiply(BigDecimal(value2)).setScale(
                scale,
                RoundingMode.HALF_UP
            ).toPlainString()
        } catch (e: NumberFormatException) {
            logE("mul failed for values: $value1, $value2", e)
            return "0"
        }
    }

    /**
     * 乘，不处理精度
     *
     * @param value1
     * @param value2
     * @return
     */
    fun mulNoScale(value1: String?, value2: String?): String {
        // Delegates to the two-argument mul, so the product is not rounded but does lose its
        // trailing zeros. formatLegal relies on this when stepping by powers of ten.
        return mul(value1, value2)
    }

    /**
     * 减
     *
     * @param value1(被减数)
     * @param value2（减数）
     * @return
     */
    fun sub(value1: String?, value2: String?): String {
        val value1 = safeValue(value1)
        val value2 = safeValue(value2)
        try {
            // There is no rescaling, so the result keeps the larger input scale: "5.00" - "1"
            // gives "4.00".
            return BigDecimal(value1).subtract(BigDecimal(value2)).toPlainString()
        } catch (e: NumberFormatException) {
            logE("sub failed for values: $value1, $value2", e)
            return "0"
        }
    }

    /**
     * 过滤多余的0
     *
     * @param value
     * @return
     */
    fun subZeroAndDot(value: String?): String {
        val isEmptyV = isEmpty(value)
        if (isEmptyV) return "0"
        try {
            // Skips safeValue, so comma-grouped input fails to parse and yields "0".
            var s = BigDecimal(value).toPlainString()
            // Only strings with a fraction are trimmed, so integer zeros survive: "5.000" goes to
            // "5." and then "5", while "100" stays.
            if (s.indexOf(".") > 0) {
                s = s.replace("0+$".toRegex(), "")
                s = s.replace("\\.$".toRegex(), "") //如最后一位是.则去掉
            }
            return s
        } catch (e: NumberFormatException) {
            logE("subZeroAndDot failed for value: $value", e)
            return "0"
        }
    }

    /**
     * 减，根据实际情况使用，精度处理
     *
     * @param value1
     * @param value2
     * @param scale
     * @return
     */
    fun sub(value1: String?, value2: String?, scale: Int): String {
        val value1 = safeValue(value1)
        val value2 = safeValue(value2)
        try {
            // Truncates toward zero: "5" - "1.239" at 2 gives "3.76".
            return BigDecimal(value1).subtract(BigDecimal(value2)).setScale(
                scale,
                RoundingMode.DOWN
            ).toPlainString()
        } catch (e: NumberFormatException) {
            logE("sub failed for values: $value1, $value2 with scale: $scale", e)
            return "0"
        }
    }

    /**
     * 乘，去掉多余的0
     *
     * @param value1
     * @param value2
     * @return
     */
    fun mul(value1: String?, value2: String?): String {
        val value1 = safeValue(value1)
        val value2 = safeValue(value2)
        try {
            return BigDecimal(value1).multiply(BigDecimal(value2)).stripTrailingZeros()
                .toPlainString()
        } catch (e: NumberFormatException) {
            logE("mul failed for values: $value1, $value2", e)
            return "0"
        }
    }

    /**
     * 除，默认取 18位小数
     *
     * @param value1
     * @param value2
     * @return
     */
    fun div(value1: String?, value2: String?): String {
        // Fixed 18-place truncating division. Shorter results lose their padding zeros through the
        // stripping in div.
        return div(
            value1,
            value2,
            18
        )
    }

}
