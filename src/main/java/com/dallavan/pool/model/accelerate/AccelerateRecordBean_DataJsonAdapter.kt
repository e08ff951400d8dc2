/*
 * Converts AccelerateRecordBean.Data, one entry of the record list, to and from JSON, mapping keys
 * such as pay_fee_cny onto camelCase properties. fromJson collects values into locals and clears
 * one mask bit for each of the eight keys it sees. It calls the constructor directly only when
 * every key appeared. Otherwise it passes the mask to the defaults constructor, which it finds by
 * reflection and caches in constructorRef, so that absent properties are left to the constructor's
 * defaults. toJson writes the eight keys back in a fixed order.
 */
package com.dallavan.pool.model.accelerate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.dallavan.pool.model.accelerate.AccelerateRecordBean.Data
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccelerateRecordBean_DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {
    /**
     * Positions 0 to 7 here are the branch numbers in fromJson, so both must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "pay_coin", "pay_fee", "pay_fee_cny",
            "pay_fee_usd", "status", "time", "txid"
        )

    /**
     * Both id and txid are read through this adapter, and a null result for either ends in
     * Util.missingProperty instead of reaching the bean.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * This adapter serves the five optional string keys, so a JSON null becomes a null property.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "payCoin")

    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "time")

    override fun toString() = "GeneratedJsonAdapter(${"AccelerateRecordBean.Data"})"

    override fun fromJson(reader: JsonReader): Data {
        // A null or 0L here is only a placeholder; if the key is absent its bit stays set, and the
        // constructor takes its own default instead of this value.
        var id: String? = null
        var payCoin: String? = null
        var payFee: String? = null
        var payFeeCny: String? = null
        var payFeeUsd: String? = null
        var status: String? = null
        var time: Long? = 0L
        var txid: String? = null

        reader.beginObject()
        // Bits 0x1 to 0x80 follow the eight keys in options order; a bit left set tells the
        // defaults constructor to use the default at that position.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.missingProperty("id", "id", reader)

                    mask = mask and 0x1.inv()
                }

                1 -> {
                    // An explicit null still clears the bit, unlike an absent key, so the property
                    // becomes null rather than taking its default.
                    payCoin = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x2.inv()
                }

                2 -> {
                    payFee = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x4.inv()
                }

                3 -> {
                    payFeeCny = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x8.inv()
                }

                4 -> {
                    payFeeUsd = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x10.inv()
                }

                5 -> {
                    status = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x20.inv()
                }

                6 -> {
                    time = longAdapter.fromJson(reader)
                        ?: throw Util.missingProperty("time", "time", reader)

                    mask = mask and 0x40.inv()
                }

                7 -> {
                    txid = stringAdapter.fromJson(reader)
                        ?: throw Util.missingProperty("txid", "txid", reader)

                    mask = mask and 0x80.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -256 is ~0xFF, the value with all eight bits cleared. For example, a payload missing
        // only status leaves 0x20 set, giving -224, so the reflective path supplies the default
        // for status.
        return if (mask == -256) {
            // All parameters with defaults are set, invoke the constructor directly
            Data(
                id = id as String,
                payCoin = payCoin,
                payFee = payFee,
                payFeeCny = payFeeCny,
                payFeeUsd = payFeeUsd,
                status = status,
                time = time as Long,
                txid = txid as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Data> = this.constructorRef
                ?: AccelerateRecordBean.Data::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments follow the looked-up types: the eight property values, then the Int
            // mask, then null for the marker parameter.
            localConstructor.newInstance(
                id, payCoin, payFee, payFeeCny, payFeeUsd,
                status, time, txid, mask, null
            )
        }
    }

    @Volatile
    private var constructorRef: Constructor<Data>? = null

    /**
     * A null value throws rather than writing a JSON null; the nullable string properties are
     * passed through as they are.
     */
    override fun toJson(writer: JsonWriter, value: Data?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("pay_coin")
        nullableStringAdapter.toJson(writer, value.payCoin)
        writer.name("pay_fee")
        nullableStringAdapter.toJson(writer, value.payFee)
        writer.name("pay_fee_cny")
        nullableStringAdapter.toJson(writer, value.payFeeCny)
        writer.name("pay_fee_usd")
        nullableStringAdapter.toJson(writer, value.payFeeUsd)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.name("txid")
        stringAdapter.toJson(writer, value.txid)
        writer.endObject()
    }
}
