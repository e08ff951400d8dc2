/*
 * Returns the plain body text of an HTML string using Jsoup; empty input or any exception gives
 * "".
 */
package com.dallavan.pool.modules.home

import org.jsoup.Jsoup

object StringUtil {
    fun parseHtml(html: String): String {
        var desc = ""
        try {
            if (html.isNotEmpty()) {
                val doc = Jsoup.parse(html)
                desc = doc.body().text()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return desc
    }
}
