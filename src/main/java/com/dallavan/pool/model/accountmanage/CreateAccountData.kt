package com.dallavan.pool.model.accountmanage

/**
 * The sub-account just created: its id and account name.
 */
data class CreateAccountData(
    var id: String? = null,
    var account: String? = null
)
