/*
 * Converts InterestDetailItem to and from a JSON object by hand, using Moshi's streaming reader
 * and writer. fromJson matches each key against options by index and reads it with the int, string
 * or long adapter into a nullable local. It builds the item only after the object is closed.
 * toJson writes the six fields back under the same snake_case keys in a fixed order. Every field
 * is required, so an explicit null or an absent key both end in an exception.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class InterestDetailItemJsonAdapter(moshi: Moshi) : JsonAdapter<InterestDetailItem>() {
    /**
     * The order of these names sets the indexes that selectName returns, and fromJson's branches
     * depend on them; reordering one without the other sends values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "coin", "create_time", "principal", "interest_rate", "interest")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "id")
    /**
     * This one string adapter is shared by coin, principal, interestRate and interest; the last
     * argument only names the property in error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "coin")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "createTime")

    override fun fromJson(reader: JsonReader): InterestDetailItem {
        var id: kotlin.Int? = null
        var coin: kotlin.String? = null
        var createTime: kotlin.Long? = null
        var principal: kotlin.String? = null
        var interestRate: kotlin.String? = null
        var interest: kotlin.String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws unexpectedNull here, while an absent key is caught later
                    // by missingProperty; a repeated key simply overwrites the earlier value.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                }

                1 -> {
                    coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "coin", "coin", reader
                    )
                }

                2 -> {
                    createTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createTime", "create_time", reader
                    )
                }

                3 -> {
                    principal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "principal", "principal", reader
                    )
                }

                4 -> {
                    interestRate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "interestRate", "interest_rate", reader
                    )
                }

                5 -> {
                    interest = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "interest", "interest", reader
                    )
                }

                -1 -> {
                    // Keys outside options are consumed together with their values, so extra
                    // fields in the response are ignored and parsing goes on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field still null at this point never appeared in the object, so the first missing
        // one aborts with both its Kotlin name and its JSON name.
        return InterestDetailItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
            createTime = createTime ?: throw Util.missingProperty("createTime", "create_time", reader),
            principal = principal ?: throw Util.missingProperty("principal", "principal", reader),
            interestRate = interestRate ?: throw Util.missingProperty("interestRate", "interest_rate", reader),
            interest = interest ?: throw Util.missingProperty("interest", "interest", reader)
        )
    }

    /**
     * A null is rejected rather than written; callers that need null output must wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: InterestDetailItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("create_time")
        longAdapter.toJson(writer, value_.createTime)
        writer.name("principal")
        stringAdapter.toJson(writer, value_.principal)
        writer.name("interest_rate")
        stringAdapter.toJson(writer, value_.interestRate)
        writer.name("interest")
        stringAdapter.toJson(writer, value_.interest)
        writer.endObject()
    }

    override fun toString(): kotlin.String = buildString(40) {
        append("GeneratedJsonAdapter(")
        append("InterestDetailItem")
        append(')')
    }
}
