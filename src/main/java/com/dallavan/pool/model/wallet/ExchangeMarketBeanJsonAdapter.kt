/*
 * Reads and writes ExchangeMarketBean as a JSON object, handing the two nested limit objects to
 * their own adapters and the strings and boolean to shared Moshi adapters fetched once at
 * construction. fromJson walks the keys in any order and holds each value in a local, then builds
 * the bean after endObject. is_exchange is optional, and a bit mask records whether it was seen;
 * the mask picks the plain constructor or a cached defaults constructor. toJson writes all seven
 * keys in a fixed order.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExchangeMarketBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExchangeMarketBean>() {
    /**
     * Each position here is a when-branch number in fromJson (auto_exchange is 0, is_exchange is
     * 6), so adding or reordering names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("auto_exchange", "coin",
            "manual_exchange", "money", "name", "price", "is_exchange")

    private val autoExchangeAdapter: JsonAdapter<ExchangeMarketBean.AutoExchange> =
            moshi.adapter(ExchangeMarketBean.AutoExchange::class.java, emptySet(), "autoExchange")

    /**
     * A single string adapter serves coin, money, name and price.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "coin")

    private val manualExchangeAdapter: JsonAdapter<ExchangeMarketBean.ManualExchange> =
            moshi.adapter(ExchangeMarketBean.ManualExchange::class.java, emptySet(),
            "manualExchange")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isExchange")

    /**
     * Caches the defaults constructor after its first reflective lookup. Volatile makes a stored
     * reference visible to other threads, but two threads may each look it up before either stores
     * it.
     */
    @Volatile
    private var constructorRef: Constructor<ExchangeMarketBean>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ExchangeMarketBean").append(')')
    }

    override fun fromJson(reader: JsonReader): ExchangeMarketBean {
        var autoExchange: ExchangeMarketBean.AutoExchange? = null
        var coin: String? = null
        var manualExchange: ExchangeMarketBean.ManualExchange? = null
        var money: String? = null
        var name: String? = null
        var price: String? = null
        // Starts at false to match the property default, but the mask, not this value, decides
        // whether the default applies.
        var isExchange: Boolean? = false
        // All bits are set, and bit 6 (0x40) stays set until is_exchange is read, meaning "use the
        // default".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the whole value, including any nested object or array, so
                    // extra keys don't break parsing.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws at once, while a missing key is caught only
                    // after endObject. A repeated key overwrites the earlier value.
                    autoExchange = autoExchangeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoExchange", "auto_exchange", reader)
                }
                1 -> {
                    coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin", reader)
                }
                2 -> {
                    manualExchange = manualExchangeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manualExchange", "manual_exchange", reader)
                }
                3 -> {
                    money = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("money", "money", reader)
                }
                4 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                5 -> {
                    price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                }
                6 -> {
                    isExchange = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExchange", "is_exchange", reader)
                    // Clears bit 6: -1 and the inverse of 0x40 gives 0xFFFFFFBF, marking
                    // is_exchange as supplied.
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()

        // This is true only when is_exchange was read, which also means isExchange was assigned,
        // so the ordinary constructor runs. Required fields are checked in parameter order, so the
        // first missing one is reported.
        if (mask0 == 0x40.inv()) {
            return ExchangeMarketBean(
                    autoExchange = autoExchange ?: throw Util.missingProperty("autoExchange", "auto_exchange", reader),
                    coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
                    manualExchange = manualExchange ?: throw Util.missingProperty("manualExchange", "manual_exchange", reader),
                    money = money ?: throw Util.missingProperty("money", "money", reader),
                    name = name ?: throw Util.missingProperty("name", "name", reader),
                    price = price ?: throw Util.missingProperty("price", "price", reader),
                    isExchange = isExchange!!)
        } else {
            // Otherwise bit 6 is still set, so Kotlin's defaults constructor is used. It takes the
            // seven values, an int mask in which a set bit means "use the default", and a marker
            // passed as null.
            val localConstructor = this.constructorRef ?: ExchangeMarketBean::class.java.getDeclaredConstructor(
                    ExchangeMarketBean.AutoExchange::class.java,
                    String::class.java,
                    ExchangeMarketBean.ManualExchange::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // isExchange is passed as false, but it is ignored because bit 6 is set, so the
            // declared default false applies.
            return localConstructor.newInstance(
                    autoExchange ?: throw Util.missingProperty("autoExchange", "auto_exchange", reader),
                    coin ?: throw Util.missingProperty("coin", "coin", reader),
                    manualExchange ?: throw Util.missingProperty("manualExchange", "manual_exchange", reader),
                    money ?: throw Util.missingProperty("money", "money", reader),
                    name ?: throw Util.missingProperty("name", "name", reader),
                    price ?: throw Util.missingProperty("price", "price", reader),
                    isExchange,
                    mask0,
                    null)
        }
    }

    /**
     * is_exchange is always written, even when false, so output read back by fromJson takes the
     * plain-constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: ExchangeMarketBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("auto_exchange")
        autoExchangeAdapter.toJson(writer, value_.autoExchange)
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("manual_exchange")
        manualExchangeAdapter.toJson(writer, value_.manualExchange)
        writer.name("money")
        stringAdapter.toJson(writer, value_.money)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price)
        writer.name("is_exchange")
        booleanAdapter.toJson(writer, value_.isExchange)
        writer.endObject()
    }
}
