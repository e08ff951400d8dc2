/*
 * Converts CreateAccountBean to and from a JSON object with the names account, id and remark,
 * using one shared nullable String adapter for all three. fromJson matches each name against a
 * prebuilt options table, stores the value in a local and builds the bean once the object closes.
 * toJson writes the three names in fixed order.
 */
package com.dallavan.pool.model.accountmanage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreateAccountBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CreateAccountBean>() {
    /**
     * selectName returns the index of a name in this list, so 0, 1 and 2 stand for account, id and
     * remark; reordering it would mismatch the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("account", "id", "remark")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "account")

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("CreateAccountBean").append(')') }

    override fun fromJson(reader: JsonReader): CreateAccountBean {
        // None of the names is required: a key absent from the input leaves its field null, so an
        // empty object yields a bean of three nulls.
        var account: String? = null
        var id: String? = null
        var remark: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; for example, {"id":"a","id":"b"} gives
            // id "b".
            when (reader.selectName(this.options)) {
                0 -> account = this.nullableStringAdapter.fromJson(reader)
                1 -> id = this.nullableStringAdapter.fromJson(reader)
                2 -> remark = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateAccountBean(
                account = account,
                id = id,
                remark = remark
                )
    }

    /**
     * The null values of the bean's fields are passed to the nullable String adapter, so only a
     * null bean itself reaches the exception below.
     */
    override fun toJson(writer: JsonWriter, value_: CreateAccountBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account")
        this.nullableStringAdapter.toJson(writer, value_.account)
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.name("remark")
        this.nullableStringAdapter.toJson(writer, value_.remark)
        writer.endObject()
    }

}
