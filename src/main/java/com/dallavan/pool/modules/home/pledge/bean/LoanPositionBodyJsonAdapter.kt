package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.f_2
import com.squareup.moshi.i_2
import com.squareup.moshi.p
import com.squareup.moshi.s_2
import q3.c_2

class LoanPositionBodyJsonAdapter(moshi: s_2) : f_2<LoanPositionBody>() {
    /**
     * The order of names here fixes the indices used by the when below.
     */
    private val options: i_2.b = i_2.b.a("auto_add", "position_id")
    private val booleanAdapter: f_2<Boolean> = moshi.f(Boolean::class.javaPrimitiveType!!, emptySet(), "autoAdd")
    private val stringAdapter: f_2<String> = moshi.f(String::class.java, emptySet(), "positionId")

    override fun toString(): String = StringBuilder(38).append("GeneratedJsonAdapter(").append("LoanPositionBody").append(')').toString()
    override fun fromJson(reader: i_2): LoanPositionBody {
        reader.beginObject()
        // Both start as null and there is no mask, because the class declares no defaults. A
        // missing key therefore fails at construction.
        var autoAdd: Boolean? = null
        var positionId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here, separately from the missing-key error below.
                0 -> autoAdd = booleanAdapter.fromJson(reader) ?: throw c_2.x("autoAdd", "auto_add", reader)
                1 -> positionId = stringAdapter.fromJson(reader) ?: throw c_2.x("positionId", "position_id", reader)
            }
        }
        reader.endObject()
        // Absent keys throw only here, after the whole object has been consumed.
        return LoanPositionBody(autoAdd = autoAdd ?: throw c_2.o("autoAdd", "auto_add", reader), positionId = positionId ?: throw c_2.o("positionId", "position_id", reader))
    }

    override fun toJson(writer: p, value_: LoanPositionBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.s("auto_add")
        booleanAdapter.toJson(writer, value_.autoAdd)
        writer.s("position_id")
        stringAdapter.toJson(writer, value_.positionId)
        writer.l()
    }
}
