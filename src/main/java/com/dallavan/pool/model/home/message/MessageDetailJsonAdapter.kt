/*
 * Converts a message detail JSON object to and from MessageDetail with Moshi. fromJson reads keys
 * in any order through the options table and checks each required field. It also keeps a bit mask
 * of whether last_message and next_message appeared, and that mask picks between the plain
 * constructor and a reflective one that fills the missing two from their defaults. The field
 * adapters are fetched once in the constructor and reused on every call.
 */
package com.dallavan.pool.model.home.message

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.dallavan.pool.model.home.message.MessageDetail.LastMessage
import com.dallavan.pool.model.home.message.MessageDetail.NextMessage
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
public class MessageDetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageDetail>() {
  /**
   * selectName returns a name's position in this list, and fromJson's when branches are keyed by
   * those positions, so reordering or inserting a name means renumbering the branches.
   */
  private val options: Options = Options.of("content", "id", "is_check", "last_message",
      "next_message", "time", "title", "user_id")

  /**
   * Shared by content and title, just as intAdapter serves both id and user_id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isCheck")

  /**
   * These two fields are the only ones where a JSON null is stored instead of thrown.
   */
  private val nullableLastMessageAdapter: JsonAdapter<LastMessage?> =
      moshi.adapter(LastMessage::class.java, emptySet(), "lastMessage")

  private val nullableNextMessageAdapter: JsonAdapter<NextMessage?> =
      moshi.adapter(NextMessage::class.java, emptySet(), "nextMessage")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "time")

  @Volatile
  private var constructorRef: Constructor<MessageDetail>? = null

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("MessageDetail").append(')') }

  public override fun fromJson(reader: JsonReader): MessageDetail {
    // All 32 bits start set; bit 3 (value 8) stands for lastMessage and bit 4 (value 16) for
    // nextMessage, and a bit still set at the end makes the constructor use that parameter's
    // default.
    var flags = -1
    reader.beginObject()
    var content: String? = null
    var id: Int? = null
    var isCheck: Boolean? = null
    var lastMessage: LastMessage? = null
    var nextMessage: NextMessage? = null
    var time: Long? = null
    var title: String? = null
    var userId: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws unexpectedNull, an absent key throws missingProperty after the
        // loop, and a repeated key overwrites the earlier value.
        0 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)

        1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        2 -> isCheck = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCheck",
            "is_check", reader)

        // The bit is cleared even when the value is JSON null, so an explicit null is kept rather
        // than replaced by the default.
        3 -> {
          lastMessage = nullableLastMessageAdapter.fromJson(reader)
          flags = flags and 0xfffffff7.toInt()
        }

        4 -> {
          nextMessage = nullableNextMessageAdapter.fromJson(reader)
          flags = flags and 0xffffffef.toInt()
        }

        5 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)

        6 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)

        7 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe7 is -1 with bits 3 and 4 cleared (8 + 16 = 24), reached only when both keys were
    // read.
    if (flags == 0xffffffe7.toInt()) {
      // Both lastMessage and nextMessage were read, so no defaults are needed
      return MessageDetail(
        content = content ?: throw Util.missingProperty("content", "content", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        isCheck = isCheck ?: throw Util.missingProperty("isCheck", "is_check", reader),
        lastMessage = lastMessage,
        nextMessage = nextMessage,
        time = time ?: throw Util.missingProperty("time", "time", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader)
      )
    }
    // Reflective variant of the call above with a mask argument
    val localConstructorRef = this.constructorRef
    // Example: with only last_message present, flags is 0xfffffff7, bit 4 is still set, so the
    // passed lastMessage is used and nextMessage takes its default in place of the null passed
    // here.
    return (localConstructorRef ?: MessageDetail::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        LastMessage::class.java, NextMessage::class.java, Long::class.javaPrimitiveType,
        String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(
        content ?: throw Util.missingProperty("content", "content", reader),
        id ?: throw Util.missingProperty("id", "id", reader),
        isCheck ?: throw Util.missingProperty("isCheck", "is_check", reader),
        lastMessage,
        nextMessage,
        time ?: throw Util.missingProperty("time", "time", reader),
        title ?: throw Util.missingProperty("title", "title", reader),
        userId ?: throw Util.missingProperty("userId", "user_id", reader),
        flags,
        /* DefaultConstructorMarker */ null)
  }

  /**
   * Writes the same snake_case names fromJson reads, always all eight in this order.
   */
  public override fun toJson(writer: JsonWriter, value_: MessageDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("is_check")
    booleanAdapter.toJson(writer, value_.isCheck)
    writer.name("last_message")
    nullableLastMessageAdapter.toJson(writer, value_.lastMessage)
    writer.name("next_message")
    nullableNextMessageAdapter.toJson(writer, value_.nextMessage)
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("user_id")
    intAdapter.toJson(writer, value_.userId)
    writer.endObject()
  }
}
