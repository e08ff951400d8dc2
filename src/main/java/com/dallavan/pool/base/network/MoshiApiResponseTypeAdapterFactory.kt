/*
 * Reads a server envelope object into an ApiResponse when Moshi asks for a parameterized
 * ApiResponse type. The factory takes the first type argument as the type of the data field and
 * gets Moshi's next adapter for it. The wrapping adapter then reads the envelope's code, message
 * and data fields and picks Success or BizError from the code.
 */
package com.dallavan.pool.base.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.rawType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class MoshiApiResponseTypeAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val rawType = type.rawType
        // A raw ApiResponse with no type argument also returns null at the next step, so other
        // factories handle it.
        if (rawType != ApiResponse::class.java) return null
        // 内部泛型T
        val dataType = (type as? ParameterizedType)?.actualTypeArguments?.firstOrNull() ?: return null
        // nextAdapter skips this factory, so the data adapter is the one Moshi would otherwise
        // choose for that type, and the lookup does not recurse.
        return ApiResponseTypeAdapter(rawType, moshi.nextAdapter<Any>(this, dataType, annotations))
    }

    class ApiResponseTypeAdapter<T> constructor(
        private val outerType: Type,
        private val dataTypeAdapter: JsonAdapter<T>
    ) : JsonAdapter<T>() {
        override fun fromJson(reader: JsonReader): T? {
            var code: String? = null
            var message: String? = null
            var data: T? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "code" -> code = reader.nextString()
                    "message" -> message = reader.nextString()
                    "data" -> {
                        // nullSafe makes a JSON null in data give null without calling the inner
                        // adapter.
                        data = dataTypeAdapter.nullSafe().fromJson(reader)
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Example: code "0" or "3004" gives Success with message defaulting to "Success"; code
            // "12" gives BizError(12, …); a missing or non-numeric code such as "abc" gives
            // BizError(-1, message or "N/A").
            val result: ApiResponse<Any?> = if (code?.toIntOrNull() == 0 || code?.toIntOrNull() == 3004) {
                ApiResponse.Success(message ?: "Success", data)
            } else {
                ApiResponse.BizError(code?.toIntOrNull() ?: -1, message ?: "N/A", data)
            }
            @Suppress("UNCHECKED_CAST")
            return result as T?
        }

        override fun toJson(writer: JsonWriter, value: T?) {
        }
    }
}
