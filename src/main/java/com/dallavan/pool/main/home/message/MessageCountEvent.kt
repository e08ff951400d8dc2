/*
 * Wraps one read-only integer message count as an event object.
 */
package com.dallavan.pool.main.home.message

class MessageCountEvent(public val count:Int) {
}
