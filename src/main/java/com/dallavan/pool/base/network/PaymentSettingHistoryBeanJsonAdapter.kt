/*
 * Reads and writes PaymentSettingHistoryBean by hand and registers with Moshi through FACTORY.
 * Scalar fields are read directly. The fields before and after may hold any JSON value: they pass
 * through normalizeValue on reading and writeAny on writing, and both turn numbers into strings.
 */
package com.dallavan.pool.base.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.dallavan.pool.model.wallet.PaymentSettingHistoryBean

class PaymentSettingHistoryBeanJsonAdapter : JsonAdapter<PaymentSettingHistoryBean>() {

    companion object {
        /**
         * Matches only the exact class. Returning null lets Moshi ask its other factories for
         * every other type.
         */
        val FACTORY: JsonAdapter.Factory = JsonAdapter.Factory { type, _, _ ->
            if (type == PaymentSettingHistoryBean::class.java) {
                PaymentSettingHistoryBeanJsonAdapter()
            } else {
                null
            }
        }

        /**
         * Positions 0 to 4 here are the branch indexes used in fromJson.
         */
        private val OPTIONS: JsonReader.Options = JsonReader.Options.of(
            "time",
            "oper_type",
            "coin",
            "before",
            "after",
        )
    }

    override fun fromJson(reader: JsonReader): PaymentSettingHistoryBean {
        // Keys absent from the JSON keep these defaults: time 0, empty strings, and null for
        // before and after.
        var time: Long = 0L
        var operType = ""
        var coin = ""
        var before: Any? = null
        var after: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(OPTIONS)) {
                0 -> time = reader.nextLong()
                1 -> operType = reader.nextString()
                2 -> coin = reader.nextString()
                // readJsonValue yields a Double for every number, so {"limit": 5} is stored as
                // {"limit": "5.0"}.
                3 -> before = normalizeValue(reader.readJsonValue())
                4 -> after = normalizeValue(reader.readJsonValue())
                else -> {
                    // Unrecognised keys are skipped by both name and value so that reading
                    // continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentSettingHistoryBean(time, operType, coin, before, after)
    }

    override fun toJson(writer: JsonWriter, value: PaymentSettingHistoryBean?) {
        // A null bean is written as a JSON null rather than rejected.
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("time").value(value.time)
        writer.name("oper_type").value(value.operType)
        writer.name("coin").value(value.coin)
        writer.name("before")
        writeAny(writer, value.before)
        writer.name("after")
        writeAny(writer, value.after)
        writer.endObject()
    }

    // Recursively turns numbers into strings and drops map entries whose key is not a string.
    private fun normalizeValue(value: Any?): Any? {
        return when (value) {
            null -> null
            is Boolean -> value
            is Number -> value.toString()
            is String -> value
            is Map<*, *> -> buildMap {
                value.forEach { (k, v) ->
                    if (k is String) put(k, normalizeValue(v))
                }
            }
            is List<*> -> value.map { normalizeValue(it) }
            else -> value.toString()
        }
    }

    // Writes an arbitrary JSON-like value; numbers and unknown types are written as strings.
    private fun writeAny(writer: JsonWriter, value: Any?) {
        // Mirrors normalizeValue, so writing a decoded bean emits the same strings it produced.
        // For example, "5.0" stays quoted instead of becoming a number again.
        when (value) {
            null -> writer.nullValue()
            is Boolean -> writer.value(value)
            is Number -> writer.value(value.toString())
            is String -> writer.value(value)
            is Map<*, *> -> {
                writer.beginObject()
                value.forEach { (k, v) ->
                    if (k is String) {
                        writer.name(k)
                        writeAny(writer, v)
                    }
                }
                writer.endObject()
            }
            is List<*> -> {
                writer.beginArray()
                value.forEach { writeAny(writer, it) }
                writer.endArray()
            }
            else -> writer.value(value.toString())
        }
    }
}
