/*
 * Serializable holder of account, id and remark strings; any field left out of the input decodes
 * as null.
 */
package com.dallavan.pool.modules.mine.accountmanage.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateAccountBean(
	val account: String? = null,
	val id: String? = null,
	val remark: String? = null
)
