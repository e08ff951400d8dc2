/*
 * Moshi adapter that turns a JSON object with twelve snake_case keys into BlockRecordBean.Data and
 * back. The constructor gets one adapter per value type from the Moshi instance and keeps them,
 * with the key Options, for every later call. fromJson reads keys in any order into locals and
 * clears one bit per key in a mask. It then builds the object either with the primary constructor
 * or with a defaults constructor found by reflection and cached in a volatile field. toJson writes
 * every property under its JSON key in a fixed order.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BlockRecordBean_DataJsonAdapter(moshi: Moshi) : JsonAdapter<BlockRecordBean.Data>() {
    /**
     * Key table for selectName. The position of each name in Options.of is the branch number in
     * fromJson, so reordering the names without renumbering the branches would send values to the
     * wrong properties.
     */
    private val options: JsonReader.Options
    /**
     * Shared by blockHash, coin, diff, reward and url even though it is requested under the
     * blockHash label. fromJson rejects a null result from it with unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String>
    /**
     * Used for blockType and luck, the two string properties where a JSON null is accepted and
     * stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?>
    private val intAdapter: JsonAdapter<Int>
    /**
     * Shared by runningTime and time.
     */
    private val longAdapter: JsonAdapter<Long>
    private val booleanAdapter: JsonAdapter<Boolean>

    init {
        val options = JsonReader.Options.of(
            "block_hash", "block_type", "coin", "confirmations", "diff", "height", "luck",
            "reward", "running_time", "solo_block", "time", "url"
        )
        this.options = options

        val stringAdapter = moshi.adapter<String>(
            String::class.java, emptySet(), "blockHash"
        )
        this.stringAdapter = stringAdapter
        val nullableStringAdapter = moshi.adapter<String?>(
            String::class.java, emptySet(), "blockType"
        )
        this.nullableStringAdapter = nullableStringAdapter
        val intAdapter = moshi.adapter<Int>(
            Int::class.java, emptySet(), "confirmations"
        )
        this.intAdapter = intAdapter
        val longAdapter = moshi.adapter<Long>(
            Long::class.java, emptySet(), "runningTime"
        )
        this.longAdapter = longAdapter
        val booleanAdapter = moshi.adapter<Boolean>(
            Boolean::class.java, emptySet(), "soloBlock"
        )
        this.booleanAdapter = booleanAdapter
    }

    /**
     * Fixed label for debugging output; it has no effect on reading or writing.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(BlockRecordBean.Data)"
    }

    /**
     * Reads one JSON object. Unknown keys are skipped, and a JSON null for any property other than
     * blockType and luck throws via Util.unexpectedNull. A repeated key overwrites the earlier
     * value and clears the same bit again.
     */
    override fun fromJson(reader: JsonReader): BlockRecordBean.Data {
        var blockHash: String? = null
        var blockType: String? = null
        var coin: String? = null
        // Primitive-typed properties start at zero or false rather than null. These placeholders
        // are what the defaults constructor receives when a key is absent, and the set mask bit
        // tells it to use the declared default instead.
        var confirmations: Int? = 0
        var diff: String? = null
        var height: Int? = 0
        var luck: String? = null
        var reward: String? = null
        var runningTime: Long? = 0L
        var soloBlock: Boolean? = false
        var time: Long? = 0L
        var url: String? = null
        // Starts with all 32 bits set (-1). Each branch below clears the bit for its property once
        // that key is read, so a bit still set afterwards marks a key that never appeared.
        var mask: Int = 0x00000000.inv()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and its whole value, nested or not, are
                    // discarded.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    blockHash = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "blockHash",
                            "block_hash",
                            reader
                        )
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    // blockType clears no mask bit, so whether block_type is present never changes
                    // which constructor is chosen below.
                    blockType = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "coin",
                        "coin",
                        reader
                    )
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    confirmations = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "confirmations",
                            "confirmations",
                            reader
                        )
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    diff = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("diff", "diff", reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    height = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("height", "height", reader)
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    // luck accepts null but still clears bit 0x40, because an explicit null counts
                    // as the key being present.
                    luck = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000040.inv()
                }
                7 -> {
                    reward = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reward", "reward", reader)
                    mask = mask and 0x00000080.inv()
                }
                8 -> {
                    runningTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "runningTime",
                            "running_time",
                            reader
                        )
                    mask = mask and 0x00000100.inv()
                }
                9 -> {
                    soloBlock = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "soloBlock",
                            "solo_block",
                            reader
                        )
                    mask = mask and 0x00000200.inv()
                }
                10 -> {
                    time = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("time", "time", reader)
                    mask = mask and 0x00000400.inv()
                }
                11 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                    mask = mask and 0x00000800.inv()
                }
            }
        }
        reader.endObject()
        // Every field that has a default was read, so the primary constructor can be used directly
        if (mask == 0xfffff002.toInt())
            // The non-null assertions hold here because the mask match means every non-nullable
            // key was read, and each was checked against null when read.
            return BlockRecordBean.Data(
                blockHash!!, blockType, coin!!, confirmations!!, diff!!,
                height!!, luck, reward!!, runningTime!!, soloBlock!!, time!!,
                url!!
            )
        else {
            // Otherwise the defaults constructor is used. It takes the twelve values, then mask
            // marking which parameters get defaults, then a last parameter typed Util.DEFAULT_CONSTRUCTOR_MARKER, passed
            // null. The reflective lookup runs once and is cached.
            val constructorRef: Constructor<BlockRecordBean.Data> = this.constructorRef
                ?: BlockRecordBean.Data::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    String::class.java,
                    Int::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.java,
                    Boolean::class.java,
                    Long::class.java,
                    String::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // Concurrent calls may each run the lookup before either stores it. Whichever
                    // stores last wins, which is harmless because every stored value is the same
                    // constructor.
                    this.constructorRef = it
                }

            // mask is passed unchanged, so each bit still set tells the constructor to use that
            // parameter's declared default in place of the placeholder or null passed beside it.
            // The trailing null fills the marker parameter.
            return constructorRef.newInstance(
                blockHash, blockType, coin, confirmations, diff,
                height, luck, reward, runningTime, soloBlock, time,
                url, mask, null
            )
        }
    }

    @Volatile
    private var constructorRef: Constructor<BlockRecordBean.Data>? = null

    /**
     * Writes all twelve keys every time, in the same order as the Options table. blockType and
     * luck go through the nullable adapter, so a null property is handed to the writer as null.
     */
    override fun toJson(writer: JsonWriter, value_: BlockRecordBean.Data?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("block_hash")
        stringAdapter.toJson(writer, value_.blockHash)
        writer.name("block_type")
        nullableStringAdapter.toJson(writer, value_.blockType)
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("confirmations")
        intAdapter.toJson(writer, value_.confirmations)
        writer.name("diff")
        stringAdapter.toJson(writer, value_.diff)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("luck")
        nullableStringAdapter.toJson(writer, value_.luck)
        writer.name("reward")
        stringAdapter.toJson(writer, value_.reward)
        writer.name("running_time")
        longAdapter.toJson(writer, value_.runningTime)
        writer.name("solo_block")
        booleanAdapter.toJson(writer, value_.soloBlock)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
