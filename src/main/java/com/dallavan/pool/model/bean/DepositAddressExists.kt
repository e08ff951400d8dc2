package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonClass

/**
 * 判断用户是否已经含有指定币种的地址
 */
@JsonClass(generateAdapter = true)
data class DepositAddressExists(
  val exists: Boolean = false
)
