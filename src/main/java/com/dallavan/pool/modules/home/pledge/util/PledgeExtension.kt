/*
 * Provides string formatting helpers for pledge values, built on BigDecimal and BigDecimalUtil.
 * Each helper takes a numeric string and returns display text. On blank or unparsable input, most
 * return their input unchanged, while toPercent returns "--" for null or blank input.
 */
package com.dallavan.pool.modules.home.pledge.util

import com.dallavan.pool.utils.BigDecimalUtil
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 格式化币种最大可抵押价值
 * 
 * @param coinValueMax 币种与最大可抵押价值的映射表
 * @return 格式化后的字符串
 */
fun formatCoinValueMax(coinValueMax: Map<String, String>?): String {
    // Entries are joined with no separator, and blank values are dropped, e.g. {"BTC" to " 1.5 ",
    // "ETH" to ""} gives "BTC1.5"; null or empty maps give "".
    return coinValueMax
        ?.takeIf { it.isNotEmpty() }
        ?.mapNotNull { (coin, value) -> value.trim().takeIf { it.isNotEmpty() }?.let { "$coin$it" } }
        ?.joinToString(separator = "")
        ?: ""
}

/**
 * 将科学计数法的大数字转换为普通小数格式（去掉科学计数法）
 * 例如：1.295900000000000000E+5 -> 129590
 * 
 * @receiver 可能包含科学计数法的字符串
 * @return 转换后的普通小数格式字符串
 */
fun String.formatDecimalFromScientific(): String {
    return BigDecimalUtil.formatValueWithoutScience(this)
}

/**
 * 处理精度值，只保留指定位数的小数，不四舍五入
 * 例如：0.0300000000 -> 0.03（保留2位小数）
 * 
 * @receiver 原始值
 * @param decimalPlaces 保留的小数位数（默认2位）
 * @return 处理后的值
 */
fun String.formatDecimalTruncate(decimalPlaces: Int = 2): String {
    return try {
        val trimmed = this.trim()
        if (trimmed.isEmpty()) return this
        
        // Non-numeric text throws NumberFormatException, caught below to return the untrimmed
        // original; a value with fewer decimals is padded, "0.5" becoming "0.50".
        val bigDecimal = BigDecimal(trimmed)
        // 不四舍五入，直接向下取整到指定小数位
        val truncated = bigDecimal.setScale(decimalPlaces, java.math.RoundingMode.DOWN)
        truncated.toString()
    } catch (e: NumberFormatException) {
        this
    }
}

/**
 * 去除数字末尾的0，同时处理科学计数法
 * 例如：1.295900000000000000E+5 -> 129590
 * 
 * @receiver 原始值
 * @return 处理后的值
 */
fun String.removeTrailingZeros(): String {
    return try {
        val trimmed = this.trim()
        if (trimmed.isEmpty()) return this
        
        // 先转换科学计数法
        val converted = trimmed.formatDecimalFromScientific()
        // 然后去除末尾的0
        val bigDecimal = BigDecimal(converted)
        // stripTrailingZeros can yield an exponent form ("100" becomes 1E+2), so toPlainString
        // turns it back into "100".
        bigDecimal.stripTrailingZeros().toPlainString()
    } catch (e: NumberFormatException) {
        // 如果转换失败，尝试直接去除末尾的0
        if (this.contains(".")) {
            // Zeros are trimmed only when a dot is present, so "100" is not cut to "1"; "x.500"
            // becomes "x.5".
            this.trimEnd('0').trimEnd('.')
        } else {
            this
        }
    }
}

// 扩展函数：百分比显示
// - decimals: 小数位
// - showZeroAsDash: 当值为0时是否显示“--”
// - truncate: true 使用RoundingMode.DOWN；false 使用BigDecimalUtil.mul
fun String?.toPercent(decimals: Int = 0, showZeroAsDash: Boolean = false, truncate: Boolean = true): String {
    val s = this?.trim()?.takeIf { it.isNotEmpty() }
    if (s == null) return "--"
    // A zero value becomes "0%" or "--" without any scaling.
    return if (BigDecimalUtil.compareWithZero(s) == 0) {
        if (showZeroAsDash) "--" else "0%"
    } else if (truncate) {
        // With decimals 2, "0.12345" becomes 12.345, is cut to "12.34" and yields "12.34%"; "0.5"
        // gives "50.00", trimmed to "50%".
        BigDecimal(s).multiply(BigDecimal("100"))
            .setScale(decimals, java.math.RoundingMode.DOWN).toString()
            .let { if (it.contains(".")) it.trimEnd('0').trimEnd('.') else it } + "%"
    } else {
        // The same trimming is applied, so padded zeros from mul are dropped before "%".
        BigDecimalUtil.mul(s, "100", decimals).let { if (it.contains(".")) it.trimEnd('0').trimEnd('.') else it } + "%"
    }
}
