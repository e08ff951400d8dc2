/*
 * Defines a source-retained string annotation that limits a value to one of three business-type
 * constants, which mark the observer list an edit screen works on.
 */
package com.dallavan.pool.modules.observer.edit

import androidx.annotation.StringDef

/**
 * 编辑的业务类型的注解类
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(EditBusinessDef.FAVOURITE, EditBusinessDef.SHARED, EditBusinessDef.EXTERNAL_FAVOURITE)
annotation class EditBusinessDef {
    companion object {
        // 收藏
        const val FAVOURITE = "favourite"

        // 共享
        const val SHARED = "shared"

        // 外部收藏
        const val EXTERNAL_FAVOURITE = "external_favourite"
    }
}
