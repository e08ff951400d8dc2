/*
 * Converts PledgePositionItem to and from a JSON object with one key per field. fromJson reads the
 * keys in any order into local holders. It then builds a fresh item and copies over only the
 * values that were present, so absent keys keep the item's defaults. toJson writes all eighteen
 * keys in one fixed order. The three element adapters are fetched once from the Moshi instance at
 * construction and reused on every call.
 */
package com.dallavan.pool.model.pledge

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class PledgePositionItemJsonAdapter(moshi: Moshi) :
    JsonAdapter<PledgePositionItem>() {

    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson depend on this order. Inserting or reordering a name shifts every later branch;
     * for example, a name added before "id" would send "id" values into branch 10.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "add_pledge_rate",
            "auto_add",
            "available_coin_amount",
            "balance_amount",
            "borrow_amount",
            "borrow_order_num",
            "close_pledge_rate",
            "coin",
            "debt_amount",
            "id",
            "index_price",
            "initial_pledge_rate",
            "liquidation_price",
            "money",
            "pledge_amount",
            "pledge_rate",
            "safety_level",
            "status"
        )

    /**
     * Used for every non-nullable string field. A JSON null read through it comes back as null,
     * which fromJson turns into an exception.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "add_pledge_rate")

    /**
     * A JSON null here also ends in an exception. auto_add can therefore only be true, false, or
     * left at its default when the key is missing.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "auto_add")

    /**
     * Shared by id, liquidation_price and status, the only fields whose JSON null is accepted and
     * stored.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PledgePositionItem"})"
    }

    /**
     * Throws on a JSON null for any non-nullable field, naming that field in the error. If a key
     * appears twice, its last value wins, because each branch simply overwrites its holder.
     */
    override fun fromJson(reader: JsonReader): PledgePositionItem {
        var add_pledge_rateParsed: String? = null
        var auto_addParsed: Boolean? = null
        var available_coin_amountParsed: String? = null
        var balance_amountParsed: String? = null
        var borrow_amountParsed: String? = null
        var borrow_order_numParsed: String? = null
        var close_pledge_rateParsed: String? = null
        var coinParsed: String? = null
        var debt_amountParsed: String? = null
        var idParsed: String? = null
        // The IsSet flags exist because null is a legal value for id, liquidation_price and
        // status. For those fields a null holder alone cannot tell an absent key from a key
        // present with null.
        var idIsSet = false
        var index_priceParsed: String? = null
        var initial_pledge_rateParsed: String? = null
        var liquidation_priceParsed: String? = null
        var liquidation_priceIsSet = false
        var moneyParsed: String? = null
        var pledge_amountParsed: String? = null
        var pledge_rateParsed: String? = null
        var safety_levelParsed: String? = null
        var statusParsed: String? = null
        var statusIsSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 for a
            // key that is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both calls are needed: skipName drops the unmatched key and skipValue drops
                    // its value, leaving the reader at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Example for all non-nullable branches: {"add_pledge_rate": null} makes
                    // stringAdapter return null and the elvis throws. An absent key instead leaves
                    // the holder null, and the default "" is kept.
                    add_pledge_rateParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("add_pledge_rate", "add_pledge_rate", reader)
                }
                1 -> {
                    auto_addParsed = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("auto_add", "auto_add", reader)
                }
                2 -> {
                    available_coin_amountParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("available_coin_amount", "available_coin_amount", reader)
                }
                3 -> {
                    balance_amountParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("balance_amount", "balance_amount", reader)
                }
                4 -> {
                    borrow_amountParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("borrow_amount", "borrow_amount", reader)
                }
                5 -> {
                    borrow_order_numParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("borrow_order_num", "borrow_order_num", reader)
                }
                6 -> {
                    close_pledge_rateParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("close_pledge_rate", "close_pledge_rate", reader)
                }
                7 -> {
                    coinParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("coin", "coin", reader)
                }
                8 -> {
                    debt_amountParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("debt_amount", "debt_amount", reader)
                }
                9 -> {
                    // There is no null check here, so {"id": null} stores null and sets idIsSet.
                    // The built item then ends with id == null rather than its default "".
                    idParsed = nullableStringAdapter.fromJson(reader)
                    idIsSet = true
                }
                10 -> {
                    index_priceParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("index_price", "index_price", reader)
                }
                11 -> {
                    initial_pledge_rateParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("initial_pledge_rate", "initial_pledge_rate", reader)
                }
                12 -> {
                    liquidation_priceParsed = nullableStringAdapter.fromJson(reader)
                    liquidation_priceIsSet = true
                }
                13 -> moneyParsed = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "money",
                    "money",
                    reader
                )
                14 -> {
                    pledge_amountParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pledge_amount", "pledge_amount", reader)
                }
                15 -> {
                    pledge_rateParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pledge_rate", "pledge_rate", reader)
                }
                16 -> {
                    safety_levelParsed = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("safety_level", "safety_level", reader)
                }
                17 -> {
                    statusParsed = nullableStringAdapter.fromJson(reader)
                    statusIsSet = true
                }
            }
        }
        reader.endObject()
        // A new item is built, and only keys that were present override its field initializers.
        // For example, {"coin":"BTC"} yields coin "BTC" with every other field at "" or false.
        return PledgePositionItem().apply {
            // The elvis falls back to the property's own initializer, because the holder is null
            // only when the key was absent.
            add_pledge_rate = add_pledge_rateParsed ?: this.add_pledge_rate
            auto_add = auto_addParsed ?: this.auto_add
            available_coin_amount = available_coin_amountParsed ?: this.available_coin_amount
            balance_amount = balance_amountParsed ?: this.balance_amount
            borrow_amount = borrow_amountParsed ?: this.borrow_amount
            borrow_order_num = borrow_order_numParsed ?: this.borrow_order_num
            close_pledge_rate = close_pledge_rateParsed ?: this.close_pledge_rate
            coin = coinParsed ?: this.coin
            debt_amount = debt_amountParsed ?: this.debt_amount
            // Here the flag decides rather than the value, so an explicit JSON null overwrites the
            // default.
            if (idIsSet) this.id = idParsed
            index_price = index_priceParsed ?: this.index_price
            initial_pledge_rate = initial_pledge_rateParsed ?: this.initial_pledge_rate
            if (liquidation_priceIsSet) this.liquidation_price = liquidation_priceParsed
            money = moneyParsed ?: this.money
            pledge_amount = pledge_amountParsed ?: this.pledge_amount
            pledge_rate = pledge_rateParsed ?: this.pledge_rate
            safety_level = safety_levelParsed ?: this.safety_level
            if (statusIsSet) this.status = statusParsed
        }
    }

    /**
     * value_ must be non-null. Callers that may pass null have to use this adapter's nullSafe()
     * wrapper instead.
     */
    override fun toJson(writer: JsonWriter, value_: PledgePositionItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eighteen keys are written in the same order as options, so an item written here and
        // read back by fromJson keeps every value.
        writer.beginObject()
        writer.name("add_pledge_rate")
        stringAdapter.toJson(writer, value_.add_pledge_rate)
        writer.name("auto_add")
        booleanAdapter.toJson(writer, value_.auto_add)
        writer.name("available_coin_amount")
        stringAdapter.toJson(writer, value_.available_coin_amount)
        writer.name("balance_amount")
        stringAdapter.toJson(writer, value_.balance_amount)
        writer.name("borrow_amount")
        stringAdapter.toJson(writer, value_.borrow_amount)
        writer.name("borrow_order_num")
        stringAdapter.toJson(writer, value_.borrow_order_num)
        writer.name("close_pledge_rate")
        stringAdapter.toJson(writer, value_.close_pledge_rate)
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("debt_amount")
        stringAdapter.toJson(writer, value_.debt_amount)
        writer.name("id")
        // A null id is still handed to the nullable adapter. With the writer's serializeNulls off,
        // such a name and null value are dropped from the output.
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("index_price")
        stringAdapter.toJson(writer, value_.index_price)
        writer.name("initial_pledge_rate")
        stringAdapter.toJson(writer, value_.initial_pledge_rate)
        writer.name("liquidation_price")
        nullableStringAdapter.toJson(writer, value_.liquidation_price)
        writer.name("money")
        stringAdapter.toJson(writer, value_.money)
        writer.name("pledge_amount")
        stringAdapter.toJson(writer, value_.pledge_amount)
        writer.name("pledge_rate")
        stringAdapter.toJson(writer, value_.pledge_rate)
        writer.name("safety_level")
        stringAdapter.toJson(writer, value_.safety_level)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
