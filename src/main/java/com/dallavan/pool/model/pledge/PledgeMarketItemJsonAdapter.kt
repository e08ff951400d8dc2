/*
 * Converts PledgeMarketItem to and from JSON objects with Moshi, mapping each of the ten string
 * properties to a key of the same name. Reading matches keys against a prebuilt options list and
 * records in a bit mask which properties arrived. It then calls either the primary constructor or,
 * when any key was absent, a reflective constructor that fills the gaps with the class defaults.
 * That reflective constructor is looked up once and cached in a volatile field shared across
 * calls. Writing emits all ten keys in a fixed order.
 */
package com.dallavan.pool.model.pledge

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class PledgeMarketItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PledgeMarketItem>() {
    /**
     * Key order here fixes the indexes returned by selectName: 0 is add_pledge_rate and 9 is
     * user_total_borrow, matching the when branches in fromJson and the bit each branch clears.
     */
    private val options = JsonReader.Options.of("add_pledge_rate", "close_pledge_rate",
        "coin", "initial_pledge_rate", "money", "name", "trading_fee_rate", "user_max_borrow",
        "user_min_borrow", "user_total_borrow")

    /**
     * One String adapter with no qualifier annotations serves all ten properties, since every one
     * is a String.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "add_pledge_rate")

    @Volatile
    private var constructorRef: Constructor<PledgeMarketItem>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PledgeMarketItem").append(')')
    }

    /**
     * Returns a fully built item or throws; a JSON null for any known key fails through
     * Util.unexpectedNull instead of falling back to the empty-string default.
     */
    override fun fromJson(reader: JsonReader): PledgeMarketItem {
        var add_pledge_rate: String? = null
        var close_pledge_rate: String? = null
        var coin: String? = null
        var initial_pledge_rate: String? = null
        var money: String? = null
        var name: String? = null
        var trading_fee_rate: String? = null
        var user_max_borrow: String? = null
        var user_min_borrow: String? = null
        var user_total_borrow: String? = null
        // Starts with every bit set, and bit n is cleared when the key at options index n is read,
        // so a low bit still set afterwards marks a property that must take its default. A
        // repeated key overwrites the earlier value and clears the same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    add_pledge_rate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "add_pledge_rate",
                        "add_pledge_rate", reader)
                    mask0 = mask0 and (0x00000001).inv()
                }
                1 -> {
                    close_pledge_rate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "close_pledge_rate", "close_pledge_rate", reader
                    )
                    mask0 = mask0 and (0x00000002).inv()
                }
                2 -> {
                    coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin", reader)
                    mask0 = mask0 and (0x00000004).inv()
                }
                3 -> {
                    initial_pledge_rate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "initial_pledge_rate", "initial_pledge_rate", reader
                    )
                    mask0 = mask0 and (0x00000008).inv()
                }
                4 -> {
                    money = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "money", "money", reader)
                    mask0 = mask0 and (0x00000010).inv()
                }
                5 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and (0x00000020).inv()
                }
                6 -> {
                    trading_fee_rate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "trading_fee_rate", "trading_fee_rate", reader
                    )
                    mask0 = mask0 and (0x00000040).inv()
                }
                7 -> {
                    user_max_borrow = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "user_max_borrow", "user_max_borrow", reader
                    )
                    mask0 = mask0 and (0x00000080).inv()
                }
                8 -> {
                    user_min_borrow = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "user_min_borrow", "user_min_borrow", reader
                    )
                    mask0 = mask0 and (0x00000100).inv()
                }
                9 -> {
                    user_total_borrow = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "user_total_borrow", "user_total_borrow", reader
                    )
                    mask0 = mask0 and (0x00000200).inv()
                }
                -1 -> {
                    // Unknown keys are consumed together with their values, so the loop stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All ten properties were read, so the primary constructor can be used directly
        if (mask0 == 0xfffffc00.toInt()) {
            // Reached only when all ten low bits are clear, so every local was assigned and none
            // of the !! assertions can fail.
            return PledgeMarketItem(
                add_pledge_rate = add_pledge_rate!!,
            close_pledge_rate = close_pledge_rate!!,
            coin = coin!!,
            initial_pledge_rate = initial_pledge_rate!!,
            money = money!!,
            name = name!!,
            trading_fee_rate = trading_fee_rate!!,
            user_max_borrow = user_max_borrow!!,
            user_min_borrow = user_min_borrow!!,
            user_total_borrow = user_total_borrow!!
        )
        }
        // Kotlin's synthetic default-arguments constructor takes the ten values, an int mask and a
        // marker parameter; each set mask bit makes it substitute that property's default, here an
        // empty string.
        val localConstructorRef = constructorRef
            ?: PledgeMarketItem::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Example: a body holding only coin and name clears bits 2 and 5, leaving mask0 at
        // 0xFFFFFFDB, so the other eight properties become empty strings and the null locals
        // passed for them are ignored; the trailing null fills the marker slot.
        return localConstructorRef.newInstance(
            add_pledge_rate,
            close_pledge_rate,
            coin,
            initial_pledge_rate,
            money,
            name,
            trading_fee_rate,
            user_max_borrow,
            user_min_borrow,
            user_total_borrow,
            mask0,
            null
        )
    }

    /**
     * Writes every property, including empty strings, in the same key order as options; callers
     * must not pass null unless the adapter is wrapped with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: PledgeMarketItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("add_pledge_rate")
        stringAdapter.toJson(writer, value.add_pledge_rate)
        writer.name("close_pledge_rate")
        stringAdapter.toJson(writer, value.close_pledge_rate)
        writer.name("coin")
        stringAdapter.toJson(writer, value.coin)
        writer.name("initial_pledge_rate")
        stringAdapter.toJson(writer, value.initial_pledge_rate)
        writer.name("money")
        stringAdapter.toJson(writer, value.money)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("trading_fee_rate")
        stringAdapter.toJson(writer, value.trading_fee_rate)
        writer.name("user_max_borrow")
        stringAdapter.toJson(writer, value.user_max_borrow)
        writer.name("user_min_borrow")
        stringAdapter.toJson(writer, value.user_min_borrow)
        writer.name("user_total_borrow")
        stringAdapter.toJson(writer, value.user_total_borrow)
        writer.endObject()
    }
}
