package com.dallavan.pool.core.network

import kotlinx.serialization.Serializable

/**
 * 统一接口响应模型。兼容 code=0 成功、code≠0 失败，并为失败响应容错补 data=null。
 */
@Serializable(with = NetResponseSerializer::class)
data class NetResponse<out T>(
	val code: Int,
	val message: String,
	val data: T?,
)
