/*
 * Converts LoanPositionBody to and from a two-key JSON object. Both keys are required. Reading
 * skips unknown keys and throws on an explicit null. It also throws after the object ends if
 * either key never appeared. Writing emits both keys in a fixed order.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoanPositionBodyJsonAdapter(moshi: Moshi) : JsonAdapter<LoanPositionBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("auto_add", "position_id")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "autoAdd")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "positionId")

    override fun toString(): String = StringBuilder(38).append("GeneratedJsonAdapter(").append("LoanPositionBody").append(')').toString()
    override fun fromJson(reader: JsonReader): LoanPositionBody {
        reader.beginObject()
        // Both start as null and there is no mask, since neither property has a default; null
        // after the loop means the key was absent.
        var autoAdd: Boolean? = null
        var positionId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> autoAdd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoAdd", "auto_add", reader)
                1 -> positionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("positionId", "position_id", reader)
            }
        }
        reader.endObject()
        // Absence is only detected here, after endObject, so the error names a missing key rather
        // than a null value.
        return LoanPositionBody(autoAdd = autoAdd ?: throw Util.missingProperty("autoAdd", "auto_add", reader), positionId = positionId ?: throw Util.missingProperty("positionId", "position_id", reader))
    }

    /**
     * A null value throws; callers that want JSON null must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: LoanPositionBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("auto_add")
        booleanAdapter.toJson(writer, value_.autoAdd)
        writer.name("position_id")
        stringAdapter.toJson(writer, value_.positionId)
        writer.endObject()
    }
}
