/*
 * Decodes the JSON envelope into NetResponse by reading code, message and data from a raw JSON
 * object. A code of 0 counts as success, and its data must decode or the call throws. Any other
 * code keeps data only if it decodes, and otherwise uses null. Encoding is refused.
 */
package com.dallavan.pool.core.network

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 自定义解析器，处理非 0 结果、data 为空导致解析失败的异常情况。
 */
class NetResponseSerializer<T>(private val dataSerializer: KSerializer<T>) : KSerializer<NetResponse<T>> {

	private companion object {
		/**
		 * Used when code is missing or is not an int, so such responses take the failure path.
		 */
		const val UNKNOWN_CODE = -1
	}

	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("NetResponse") {
		element("code", Int.serializer().descriptor)
		element("message", String.serializer().descriptor)
		element("data", dataSerializer.descriptor, isOptional = true)
	}

	private fun decodeSuccessData(json: Json, dataNode: JsonElement?): T? {
		// Absent data on success passes only if the declared type can hold it: a nullable type
		// gives null and a JsonElement type gives JsonNull.
		if (dataNode == null) {
			if (dataSerializer.descriptor.isNullable) return null
			if (dataSerializer.descriptor == JsonElement.serializer().descriptor) {
				@Suppress("UNCHECKED_CAST")
				return JsonNull as T
			}
			throw SerializationException("响应 data 为空，但接口声明的 data 类型不可空")
		}
		return json.decodeFromJsonElement(dataSerializer, dataNode)
	}

	override fun deserialize(decoder: Decoder): NetResponse<T> {
		val jsonDecoder = decoder as? JsonDecoder
			?: throw SerializationException("NetResponse 仅支持 JSON 解析")
		val root = jsonDecoder.decodeJsonElement().jsonObject
		val code = root["code"]?.jsonPrimitive?.intOrNull ?: UNKNOWN_CODE
		val message = root["message"]?.jsonPrimitive?.contentOrNull.orEmpty()
		// An explicit JSON null is treated the same as a missing data key.
		val dataNode = root["data"]?.takeIf { it !is JsonNull }
		val data = when {
			code == 0 -> decodeSuccessData(jsonDecoder.json, dataNode)
			// On failure, a data body that does not match the type is dropped instead of throwing.
			dataNode != null -> runCatching {
				jsonDecoder.json.decodeFromJsonElement(dataSerializer, dataNode)
			}.getOrNull()
			else -> null
		}
		return NetResponse(code = code, message = message, data = data)
	}

	override fun serialize(encoder: Encoder, value: NetResponse<T>) {
		throw UnsupportedOperationException("NetResponse 只用于解析响应")
	}
}
