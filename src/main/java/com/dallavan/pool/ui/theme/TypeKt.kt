/*
 * Defines the app's typography as a Material 3 Typography. Its headline and title styles are
 * medium weight, and its body and label styles repeat the same size ladder at the default weight.
 * Extension properties on Typography add styles for dialog, hint, error and amount text. These
 * extensions ignore the receiver's values and build a new TextStyle on every read, so they return
 * the same style whichever Typography instance they are read from.
 */
@file:JvmName("TypeKt")

package com.dallavan.pool.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Within each group, sizes run 28, 20, 18, 16, 14 and 12 sp, each with a line height 4 sp larger
 * (for example, 28 sp text on a 32 sp line). Every style uses 0.5 sp letter spacing, and any style
 * not listed keeps the Typography default.
 */
val ViaTypography =
  Typography(
    headlineLarge = TextStyle(
      fontWeight = FontWeight.Medium,
      fontSize = 28.sp,
      lineHeight = 32.sp,
      letterSpacing = 0.5.sp
    ),
    headlineMedium = TextStyle(
      fontWeight = FontWeight.Medium,
      fontSize = 20.sp,
      lineHeight = 24.sp,
      letterSpacing = 0.5.sp
    ),
    headlineSmall = TextStyle(
      fontWeight = FontWeight.Medium,
      fontSize = 18.sp,
      lineHeight = 22.sp,
      letterSpacing = 0.5.sp
    ),
    titleLarge = TextStyle(
      fontWeight = FontWeight.Medium,
      fontSize = 16.sp,
      lineHeight = 20.sp,
      letterSpacing = 0.5.sp
    ),
    titleMedium = TextStyle(
      fontWeight = FontWeight.Medium,
      fontSize = 14.sp,
      lineHeight = 18.sp,
      letterSpacing = 0.5.sp
    ),
    titleSmall = TextStyle(
      fontWeight = FontWeight.Medium,
      fontSize = 12.sp,
      lineHeight = 16.sp,
      letterSpacing = 0.5.sp
    ),
    bodyLarge = TextStyle(
      fontSize = 28.sp,
      lineHeight = 32.sp,
      letterSpacing = 0.5.sp
    ),
    bodyMedium = TextStyle(
      fontSize = 20.sp,
      lineHeight = 24.sp,
      letterSpacing = 0.5.sp
    ),
    bodySmall = TextStyle(
      fontSize = 18.sp,
      lineHeight = 22.sp,
      letterSpacing = 0.5.sp
    ),
    labelLarge = TextStyle(
      fontSize = 16.sp,
      lineHeight = 20.sp,
      letterSpacing = 0.5.sp
    ),
    labelMedium = TextStyle(
      fontSize = 14.sp,
      lineHeight = 18.sp,
      letterSpacing = 0.5.sp
    ),
    labelSmall = TextStyle(
      fontSize = 12.sp,
      lineHeight = 16.sp,
      letterSpacing = 0.5.sp
    )
  )

val Typography.dialogTitle: TextStyle
  get() = TextStyle(
    fontWeight = FontWeight.SemiBold,
    fontSize = 18.sp,
    lineHeight = 22.sp
  )

val Typography.dialogContent: TextStyle
  get() = TextStyle(
    fontSize = 14.sp,
    lineHeight = 20.sp
  )

val Typography.inputHint: TextStyle
  get() = TextStyle(
    fontWeight = FontWeight.Normal,
    fontSize = 12.sp,
    lineHeight = 16.sp
  )

/**
 * Has the same values as inputHint, but the two are defined separately, so changing one does not
 * change the other.
 */
val Typography.error: TextStyle
  get() = TextStyle(
    fontWeight = FontWeight.Normal,
    fontSize = 12.sp,
    lineHeight = 16.sp
  )

val Typography.amount: TextStyle
  get() = TextStyle(
    fontFamily = dallaVanAmountFamily,
    fontWeight = FontWeight.Normal,
  )
