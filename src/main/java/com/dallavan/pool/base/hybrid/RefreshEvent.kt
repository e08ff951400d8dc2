/*
 * Event handled by WebActivity.onRefresh, carrying a URL to reload and finish hints.
 */
package com.dallavan.pool.base.hybrid

class RefreshEvent {
    var poolUrl = ""

    var isFinish = false

    val url: String

    constructor() {
        url = ""
    }

    constructor(url: String) {
        this.url = url
    }
}
