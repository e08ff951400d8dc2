package com.dallavan.pool.base.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.rawType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.Properties

/**
 * Reads and writes JSON objects as [HashMap]. Double values read from JSON are stored as plain
 * decimal strings. A key that appears more than once makes deserialization fail.
 */
class HashMapJsonAdapter<K, V>(
    moshi: Moshi, keyType: Type, valueType: Type
) : JsonAdapter<HashMap<K, V>>() {
    private val keyAdapter: JsonAdapter<K> = moshi.adapter<Any>(keyType) as JsonAdapter<K>
    private val valueAdapter: JsonAdapter<V> = moshi.adapter<Any>(valueType) as JsonAdapter<V>

    override fun toString(): String {
        return "JsonAdapter($keyAdapter=$valueAdapter)"
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): HashMap<K, V> {
        val result = HashMap<K, V>()
        reader.beginObject()
        while (reader.hasNext()) {
            // Promoting the name lets keyAdapter read the object key as a value, so a key type
            // other than String can be parsed from the name text.
            reader.promoteNameToValue()
            val name = keyAdapter.fromJson(reader)
            var value: Any? = valueAdapter.fromJson(reader)
            // Doubles become plain decimal strings. For example, 1.5E10 becomes "15000000000" and
            // 1.0E-5 becomes "0.00001".
            if (value != null && value is Double) {
                val str = value.toDouble().toString()
                value = BigDecimal(str).toPlainString()
            }
            // put returns the earlier value for this key, and a non-null earlier value means the
            // key was repeated.
            val replaced = result.put(name as K, value as V)
            if (replaced != null) {
                throw JsonDataException(
                    "Map key '$name' has multiple values at path ${reader.path}: $replaced and $value"
                )
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value: HashMap<K, V>?) {
        writer.beginObject()
        // FACTORY wraps this adapter in nullSafe(), so a null map is written as JSON null before
        // it reaches here.
        for (entry in value!!.entries) {
            if (entry.key == null) {
                throw JsonDataException("Map key is null at ${writer.path}")
            }
            // Promoting makes keyAdapter's output the member name instead of a value.
            writer.promoteValueToName()
            keyAdapter.toJson(writer, entry.key)
            valueAdapter.toJson(writer, entry.value)
        }
        writer.endObject()
    }

    companion object {
        val FACTORY: JsonAdapter.Factory = JsonAdapter.Factory { type, annotations, moshi ->
            val rawType = type.rawType
            // Only unannotated types whose raw type is HashMap are handled here. Everything else
            // goes on to later factories.
            if (annotations.isNotEmpty()) return@Factory null
            if (rawType != HashMap::class.java) {
                return@Factory null
            }
            val keyAndValueTypes: Array<Type>
            if (type == Properties::class.java) {
                keyAndValueTypes = arrayOf(String::class.java, String::class.java)
            } else {
                // The declared key and value types are used. For String values (or a raw HashMap)
                // both are Any: Moshi's object adapter picks each value's form, so JSON numbers
                // arrive as Double and are kept as plain decimal strings.
                keyAndValueTypes = (type as? ParameterizedType)?.actualTypeArguments
                    ?.takeIf { it[1] != String::class.java }
                    ?: arrayOf(Any::class.java, Any::class.java)
            }
            val t = keyAndValueTypes[0]
            val v = keyAndValueTypes[1]
            HashMapJsonAdapter<Any, Any>(moshi, t, v).nullSafe()
        }
    }
}
