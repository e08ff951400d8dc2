/*
 * Three risk levels, with ordinals rising from SAFE (0) to DANGEROUS (2).
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep

@Keep
enum class PledgeRiskLevel {
    SAFE,
    NORMAL,
    DANGEROUS
}
