/*
 * Holds one referral coupon's fields as strings, with defaults so any missing field still decodes.
 * Equals and hashCode are written by hand so both use the contents of the nullable coins array,
 * and coupons that are equal get the same hash.
 */
package com.dallavan.pool.model.coupon

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ReferCoupon(
    val id: String = "",
    val name: String = "",
    val discount: String = "",
    val coins: Array<String>? = null,
    val duration: String = "",
    val status: String = "",
    val condition: String = ""
) {
    // Compare and hash the coins array by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ReferCoupon

        if (id != other.id) return false
        if (name != other.name) return false
        if (discount != other.discount) return false
        // Two null arrays count as equal. A null array never equals a non-null one, even an empty
        // one.
        if (coins != null) {
            if (other.coins == null) return false
            if (!coins.contentEquals(other.coins)) return false
        } else if (other.coins != null) return false
        if (duration != other.duration) return false
        if (status != other.status) return false
        if (condition != other.condition) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals compares, in declaration order, by multiplying by 31
        // at each step. A null coins array adds 0.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + discount.hashCode()
        result = 31 * result + (coins?.contentHashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + condition.hashCode()
        return result
    }
}
