/*
 * Password input kinds, with type matched against the XML attribute.
 */
package com.dallavan.pool.widget.edittext

/**
 * 输入设置
 */
enum class PwdType(val type: Int) {
    /**
     * 密码，文本
     */
    TEXT(0),
    /**
     * Selects the numeric password input type.
     */
    NUMBER(1),
}
