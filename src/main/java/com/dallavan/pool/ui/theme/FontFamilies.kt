package com.dallavan.pool.ui.theme

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.dallavan.pool.R

/**
 * App font families, each backed by a single bundled font resource.
 */
@StabilityInferred(parameters = 1)
object FontFamilies {
    /**
     * Each Font keeps the default weight, so weight is chosen by picking the family.
     */
    val regular     = FontFamily(Font(R.font.inter_regular))
    val medium      = FontFamily(Font(R.font.inter_medium))
    val semiBold    = FontFamily(Font(R.font.inter_semibold))
}
