package com.dallavan.pool.event

/**
 * The hashrate fluctuation notice was turned on ([percent] is the rate in percent) or off.
 */
class ArithmeticNoticeEvent(val isOpen: Boolean, val percent: String?)
