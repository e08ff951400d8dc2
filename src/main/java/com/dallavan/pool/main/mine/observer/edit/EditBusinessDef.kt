/*
 * Holds the three business keys the edit screen accepts; the source-retained annotation only marks
 * strings meant to hold one of them.
 */
package com.dallavan.pool.main.mine.observer.edit

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class EditBusinessDef {
    companion object {
        const val SHARED = "shared"
        const val FAVOURITE = "favourite"
        const val EXTERNAL_FAVOURITE = "external_favourite"
    }
}
