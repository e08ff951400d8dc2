/*
 * Converts TxAccelerateFreeBean to and from JSON through three nullable string keys. fromJson
 * clears one mask bit for each key it sees. If all three appeared, it calls the constructor
 * directly; otherwise it passes the mask to the cached reflective defaults constructor, so each
 * absent key takes the bean's default "0". toJson writes the three keys back in order.
 */
package com.dallavan.pool.model.accelerate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TxAccelerateFreeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<TxAccelerateFreeBean>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("hour_num", "rest_num", "total_num")

    /**
     * One adapter serves all three keys, so a JSON null is accepted and stored as null.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "hourNum")

    override fun toString() = "GeneratedJsonAdapter(${"TxAccelerateFreeBean"})"

    override fun fromJson(reader: JsonReader): TxAccelerateFreeBean {
        // These nulls are placeholders; an absent key keeps its bit set, and the constructor
        // substitutes "0" for it.
        var hourNum: String? = null
        var restNum: String? = null
        var totalNum: String? = null

        reader.beginObject()
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hourNum = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x1.inv()
                }

                1 -> {
                    restNum = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x2.inv()
                }

                2 -> {
                    totalNum = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x4.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is ~0x7, the value with all three bits cleared. Example: {"rest_num":"3"} gives -1 &
        // ~0x2 = -3, so the reflective path builds hourNum "0", restNum "3" and totalNum "0".
        return if (mask == -8) {
            // All parameters with defaults are set, invoke the constructor directly
            TxAccelerateFreeBean(
                hourNum = hourNum,
                restNum = restNum,
                totalNum = totalNum
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<TxAccelerateFreeBean> = this.constructorRef
                ?: TxAccelerateFreeBean::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask fills the Int slot after the three strings, and the trailing null fills the
            // marker parameter.
            localConstructor.newInstance(hourNum, restNum, totalNum, mask, null)
        }
    }

    @Volatile
    private var constructorRef: Constructor<TxAccelerateFreeBean>? = null

    /**
     * A null bean throws, while null properties inside a bean are handed to the nullable adapter.
     */
    override fun toJson(writer: JsonWriter, value: TxAccelerateFreeBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hour_num")
        nullableStringAdapter.toJson(writer, value.hourNum)
        writer.name("rest_num")
        nullableStringAdapter.toJson(writer, value.restNum)
        writer.name("total_num")
        nullableStringAdapter.toJson(writer, value.totalNum)
        writer.endObject()
    }
}
