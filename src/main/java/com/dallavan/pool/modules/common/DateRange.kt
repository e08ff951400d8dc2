/*
 * Bundles a start date, an end date and a default date, each as year, month and day integers.
 */
package com.dallavan.pool.modules.common

internal data class DateRange(
    val startYear: Int,
    val startMonth: Int,
    val startDay: Int,
    val endYear: Int,
    val endMonth: Int,
    val endDay: Int,
    val defaultYear: Int,
    val defaultMonth: Int,
    val defaultDay: Int
)
