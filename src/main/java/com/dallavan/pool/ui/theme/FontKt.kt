/*
 * Builds a font family holding only the bundled din_alternate_bold resource and exposes it through
 * a read-only getter.
 */
package com.dallavan.pool.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.dallavan.pool.R

private val DallaVanAmountFamily = FontFamily(Font(R.font.din_alternate_bold))

val dallaVanAmountFamily: FontFamily
    get() = DallaVanAmountFamily
