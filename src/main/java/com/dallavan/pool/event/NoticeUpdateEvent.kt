package com.dallavan.pool.event

import com.dallavan.pool.model.arithnotice.NoticeBean

/**
 * A notice setting ("frequency", "email" or "mobile") of [bean] changed.
 */
class NoticeUpdateEvent(val type: String, val bean: NoticeBean.DataBean?)
