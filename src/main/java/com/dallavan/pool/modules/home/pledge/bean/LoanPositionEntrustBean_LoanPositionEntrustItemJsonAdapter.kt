/*
 * Converts between JSON objects and LoanPositionEntrustBean.LoanPositionEntrustItem using Moshi.
 * fromJson matches each key against a fixed options table and passes its value to a shared String
 * or Long adapter. It keeps each result in a local variable, then builds the item once the object
 * closes. toJson writes the ten properties back under the same snake_case keys. No property has a
 * default, so all ten keys must be present and non-null, or reading fails with Moshi's
 * JsonDataException.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LoanPositionEntrustBean_LoanPositionEntrustItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoanPositionEntrustBean.LoanPositionEntrustItem>() {
    /**
     * Capacity 69 is the exact length of the result: 21 characters of prefix, 47 of type name and
     * one closing parenthesis.
     */
    public override fun toString(): String = buildString(69) {
        append("GeneratedJsonAdapter(").append("LoanPositionEntrustBean.LoanPositionEntrustItem").append(')')
    }

    /**
     * The position of each key here is the index that selectName returns and that the when
     * branches below match on, so inserting or reordering a key means renumbering the branches to
     * match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "coin",
        "money", "repayment_type", "repayment_type_name", "create_time", "spent_coin_amount",
        "buy_back_money_amount", "repayment_amount", "remain_money_amount")

    /**
     * One String delegate serves all nine string properties; the third argument only labels the
     * lookup for Moshi's error reporting.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Fetched for the primitive long type, matching the non-null createTime property, which is the
     * only non-string field of the item.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "createTime")

    public override fun fromJson(reader: JsonReader):
            LoanPositionEntrustBean.LoanPositionEntrustItem {
        // Each local stays null until its key is read, so null after the loop means the key never
        // appeared; that separates missing keys from explicit JSON nulls, which already fail
        // inside the loop.
        var id: String? = null
        var coin: String? = null
        var money: String? = null
        var repaymentType: String? = null
        var repaymentTypeName: String? = null
        var createTime: Long? = null
        var spentCoinAmount: String? = null
        var buyBackMoneyAmount: String? = null
        var repaymentAmount: String? = null
        var remainMoneyAmount: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 when it matches none; a key that
            // appears twice is simply read again, so the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed, otherwise the reader would be
                    // left inside the unknown entry and the next selectName would misread it.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails at once through unexpectedNull, which reports the
                    // Kotlin property name first and the JSON key second.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin",
                        "coin", reader)
                }
                2 -> {
                    money = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("money",
                        "money", reader)
                }
                3 -> {
                    repaymentType = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("repaymentType", "repayment_type", reader)
                }
                4 -> {
                    repaymentTypeName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("repaymentTypeName", "repayment_type_name",
                                    reader)
                }
                5 -> {
                    createTime = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("createTime", "create_time", reader)
                }
                6 -> {
                    spentCoinAmount = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("spentCoinAmount", "spent_coin_amount", reader)
                }
                7 -> {
                    buyBackMoneyAmount = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("buyBackMoneyAmount", "buy_back_money_amount",
                                    reader)
                }
                8 -> {
                    repaymentAmount = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("repaymentAmount", "repayment_amount", reader)
                }
                9 -> {
                    remainMoneyAmount = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("remainMoneyAmount", "remain_money_amount",
                                    reader)
                }
            }
        }
        // Closing the object here moves the reader past it, so an enclosing adapter can continue
        // with the next token.
        reader.endObject()
        // Absent keys throw missingProperty in constructor argument order: for JSON lacking both
        // money and repayment_amount, the error names money, because it is checked first.
        return LoanPositionEntrustBean.LoanPositionEntrustItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
                money = money ?: throw Util.missingProperty("money", "money", reader),
                repaymentType = repaymentType ?: throw Util.missingProperty("repaymentType",
                        "repayment_type", reader),
                repaymentTypeName = repaymentTypeName ?:
                        throw Util.missingProperty("repaymentTypeName", "repayment_type_name",
                                reader),
                createTime = createTime ?: throw Util.missingProperty("createTime", "create_time",
                        reader),
                spentCoinAmount = spentCoinAmount ?:
                        throw Util.missingProperty("spentCoinAmount", "spent_coin_amount", reader),
                buyBackMoneyAmount = buyBackMoneyAmount ?:
                        throw Util.missingProperty("buyBackMoneyAmount", "buy_back_money_amount",
                                reader),
                repaymentAmount = repaymentAmount ?:
                        throw Util.missingProperty("repaymentAmount", "repayment_amount", reader),
                remainMoneyAmount = remainMoneyAmount ?:
                        throw Util.missingProperty("remainMoneyAmount", "remain_money_amount",
                                reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: LoanPositionEntrustBean.LoanPositionEntrustItem?) {
        // The non-null contract mirrors fromJson, which never returns null, so null handling is
        // left to a nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same spelling as the options table, so output read back
        // through fromJson yields the same property values.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("money")
        stringAdapter.toJson(writer, value_.money)
        writer.name("repayment_type")
        stringAdapter.toJson(writer, value_.repaymentType)
        writer.name("repayment_type_name")
        stringAdapter.toJson(writer, value_.repaymentTypeName)
        writer.name("create_time")
        longAdapter.toJson(writer, value_.createTime)
        writer.name("spent_coin_amount")
        stringAdapter.toJson(writer, value_.spentCoinAmount)
        writer.name("buy_back_money_amount")
        stringAdapter.toJson(writer, value_.buyBackMoneyAmount)
        writer.name("repayment_amount")
        stringAdapter.toJson(writer, value_.repaymentAmount)
        writer.name("remain_money_amount")
        stringAdapter.toJson(writer, value_.remainMoneyAmount)
        writer.endObject()
    }
}
