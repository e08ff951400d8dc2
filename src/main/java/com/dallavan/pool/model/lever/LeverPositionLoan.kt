/*
 * Holds maximum and minimum loan amounts as strings, both defaulting to "0".
 */
package com.dallavan.pool.model.lever

class LeverPositionLoan {
    var max_loan: String? = "0"
    var min_loan: String? = "0"
}
