/*
 * Three risk levels with ordinals from 0 for SAFE to 2 for DANGEROUS, kept from shrinking.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep

@Keep
enum class PledgeRiskLevel {
    SAFE, NORMAL, DANGEROUS
}
