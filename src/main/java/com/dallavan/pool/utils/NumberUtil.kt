/*
 * Small numeric string helpers: exact comparison, two styles of percentage formatting and removal
 * of trailing zeros from decimal strings.
 */
package com.dallavan.pool.utils

import java.math.BigDecimal
import java.text.DecimalFormat

object NumberUtil {
    /**
     * BigDecimal.compareTo ignores scale, so "1.0" versus "1.00" gives 0; text that is not numeric
     * throws NumberFormatException.
     */
    fun compareTo(x: String, y: String): Int {
        val bigX = BigDecimal(x)
        val bigY = BigDecimal(y)
        return bigX.compareTo(bigY)
    }

    fun formatPercentage(numberStr: String): String {
        return try {
            val number = numberStr.toDouble()
            // The % suffix makes DecimalFormat multiply by 100 and keep at most two decimals, so
            // "0.1234" gives "12.34%" and "0.5" gives "50%".
            val df = DecimalFormat("#.##%")
            df.format(number)
        } catch (e: NumberFormatException) {
            "Invalid number: $numberStr"
        }
    }

    fun formatToPercentage(numberStr: String): String {
        return try {
            val number = numberStr.toDouble()
            // Always two decimals, so "0.5" gives "50.00%", with the decimal separator taken from
            // the default locale.
            val percentage = "%.2f".format(number * 100)
            "$percentage%"
        } catch (e: NumberFormatException) {
            "Invalid number: $numberStr"
        }
    }

    fun subZeroAndDot(s: String): String {
        var s1 = s
        // Only strings with a dot after the first character are trimmed, so "1.500" gives "1.5"
        // and "2.000" gives "2", while "100" and ".50" are returned unchanged.
        if (s1.indexOf(".") > 0) {
            s1 = s1.replace("0+?$".toRegex(), "") // 去掉多余的0
            s1 = s1.replace("[.]$".toRegex(), "") // 如果最后一位是.则去掉
        }
        return s1
    }
}
