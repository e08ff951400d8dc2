/*
 * Declares the one-font family that the amount text style uses.
 */
package com.dallavan.pool.core.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import com.dallavan.pool.core.ui.R

val DallaVanAmountFamily = FontFamily(
    Font(R.font.din)
)
