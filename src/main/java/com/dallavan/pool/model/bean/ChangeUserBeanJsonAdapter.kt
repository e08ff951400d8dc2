/*
 * Turns a JSON object into a ChangeUserBean and back with Moshi, reading ten known keys by their
 * position in a fixed option list and skipping any others. While reading, fromJson holds each
 * value in a local and clears one bit of a mask for each key it sees. The mask then picks either
 * the plain constructor or a reflected defaults constructor that fills the missing fields. The
 * three delegate adapters come from the Moshi passed in, and the reflected constructor is looked
 * up once and kept for later calls. toJson writes all ten keys in the same order as the option
 * list.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

/**
 * Reads and writes ChangeUserBean. id and token accept an explicit JSON null; every other key
 * rejects it.
 */
class ChangeUserBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ChangeUserBean>() {
    /**
     * selectName returns the index of a key in this list, so this order must match the when
     * branches in fromJson; a key not in the list gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "account", "account_type", "id", "token", "visible", "active_worker_count", "unactive_worker_count",
        "last_visit_coin", "last_visit_coin_hashrate", "remark"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "account")

    /**
     * This asks Moshi for the same String adapter as stringAdapter and only the Kotlin type
     * differs, so id and token may stay null after a read with no check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "visible")

    @Volatile
    private var constructorRef: Constructor<ChangeUserBean>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChangeUserBean)"
    }

    override fun fromJson(reader: JsonReader): ChangeUserBean {
        var account: String? = null
        var account_type: String? = null
        var id: String? = null
        var token: String? = null
        // visible starts as false rather than null, but it is the mask, not this value, that tells
        // whether the key was read.
        var visible: Boolean? = false
        var active_worker_count: String? = null
        var unactive_worker_count: String? = null
        var last_visit_coin: String? = null
        var last_visit_coin_hashrate: String? = null
        var remark: String? = null
        // Each bit cleared marks a field that was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice; the later value wins and its mask bit is
            // already clear.
            when (reader.selectName(options)) {
                0 -> {
                    account = this.stringAdapter.fromJson(reader)
                    // A JSON null for a required key throws a JsonDataException at once instead of
                    // building a bean.
                    if (account == null) {
                        val exception: JsonDataException = Util.unexpectedNull("account", "account", reader)
                        throw exception
                    }
                    mask = mask and -2
                }
                1 -> {
                    account_type = this.stringAdapter.fromJson(reader)
                    if (account_type == null) {
                        val exception: JsonDataException =
                            Util.unexpectedNull("account_type", "account_type", reader)
                        throw exception
                    }
                    mask = mask and -3
                }
                2 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    token = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    visible = this.booleanAdapter.fromJson(reader)
                    if (visible == null) {
                        val exception: JsonDataException =
                            Util.unexpectedNull("visible", "visible", reader)
                        throw exception
                    } else {
                        mask = mask and -17
                    }
                }
                5 -> {
                    active_worker_count = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("active_worker_count", "active_worker_count", reader)
                    mask = mask and -33
                }
                6 -> {
                    unactive_worker_count = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("unactive_worker_count", "unactive_worker_count", reader)
                    mask = mask and -65
                }
                7 -> {
                    last_visit_coin = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("last_visit_coin", "last_visit_coin", reader)
                    mask = mask and -129
                }
                8 -> {
                    last_visit_coin_hashrate = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("last_visit_coin_hashrate", "last_visit_coin_hashrate", reader)
                    mask = mask and -257
                }
                9 -> {
                    remark = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remark", "remark", reader)
                    mask = mask and -513
                }
                -1 -> {
                    // Unknown keys are dropped, both name and value, so extra fields in the JSON
                    // do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each field clears one bit: -2, -3, -5, ... -513 clear the bits worth 1, 2, 4, ... 512.
        // With all ten present, -1 minus those 1023 is -1024, and the plain constructor is used.
        return if (mask == -1024) {
            ChangeUserBean(
                account!!, account_type!!, id, token, visible!!, active_worker_count!!, unactive_worker_count!!,
                last_visit_coin!!, last_visit_coin_hashrate!!, remark!!
            )
        } else {
            // Missing fields are filled by the synthetic defaults constructor
            var constructor = constructorRef
            if (constructor == null) {
                // The parameter types must follow ChangeUserBean's primary constructor in order,
                // then an Int for the mask and the marker type; changing the bean's fields means
                // changing this list and the arguments below together.
                constructor = ChangeUserBean::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }
            // Set bits in mask tell the defaults constructor which parameters take their declared
            // defaults; the trailing null fills the marker slot.
            constructor!!.newInstance(
                account, account_type, id, token, visible, active_worker_count, unactive_worker_count,
                last_visit_coin, last_visit_coin_hashrate, remark, mask, null as Any?
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ChangeUserBean?) {
        // Null beans are refused here; wrapping the adapter with nullSafe() handles them before
        // this method runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("account")
            this.stringAdapter.toJson(writer, value_.account)
            writer.name("account_type")
            this.stringAdapter.toJson(writer, value_.account_type)
            writer.name("id")
            // id and token go through the nullable adapter, so a null value reaches the writer,
            // whose serializeNulls setting decides whether the key is written.
            this.nullableStringAdapter.toJson(writer, value_.id)
            writer.name("token")
            this.nullableStringAdapter.toJson(writer, value_.token)
            writer.name("visible")
            this.booleanAdapter.toJson(writer, value_.visible)
            writer.name("active_worker_count")
            this.stringAdapter.toJson(writer, value_.active_worker_count)
            writer.name("unactive_worker_count")
            this.stringAdapter.toJson(writer, value_.unactive_worker_count)
            writer.name("last_visit_coin")
            this.stringAdapter.toJson(writer, value_.last_visit_coin)
            writer.name("last_visit_coin_hashrate")
            this.stringAdapter.toJson(writer, value_.last_visit_coin_hashrate)
            writer.name("remark")
            this.stringAdapter.toJson(writer, value_.remark)
            writer.endObject()
        }
    }
}
