/*
 * Holds nullable account, id and remark strings, with a Moshi-generated JSON adapter.
 */
package com.dallavan.pool.model.accountmanage

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateAccountBean(
    val account: String?,
    val id: String?,
    val remark: String?
)
