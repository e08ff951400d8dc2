/*
 * Adds app text styles to Material Typography. Each getter ignores its receiver and builds a new
 * TextStyle on every access, so any field it does not set stays Unspecified.
 */
package com.dallavan.pool.core.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * No size or line height is set here, so callers supply fontSize, for example through copy, or
 * else get the unspecified default.
 */
val Typography.amount: TextStyle
    get() = TextStyle(
        fontWeight = FontWeight.Normal,
        fontFamily = DallaVanAmountFamily
    )

val Typography.dialogTitle: TextStyle
    get() = TextStyle(
        fontSize = 18.sp,
        lineHeight = 22.sp,
        fontWeight = FontWeight.SemiBold
    )

val Typography.dialogContent: TextStyle
    get() = TextStyle(
        fontSize = 14.sp,
        lineHeight = 20.sp,
    )

val Typography.inputHint: TextStyle
    get() = TextStyle(
        fontSize = 12.sp,
        lineHeight = 20.sp,
        fontWeight = FontWeight.Normal
    )

val Typography.error: TextStyle
    get() = TextStyle(
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontWeight = FontWeight.Normal
    )
