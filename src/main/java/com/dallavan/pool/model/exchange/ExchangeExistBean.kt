/*
 * Single-string model; Moshi reads and writes it through ExchangeExistBeanJsonAdapter.
 */
package com.dallavan.pool.model.exchange

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExchangeExistBean (val exist: String)
