/*
 * Font weights that FontUtil maps to resources and caches separately.
 */
package com.dallavan.pool.widget.textview

/**
 * des：字体类型
 */
enum class FontType {
    Regular,
    Medium,
    Semibold
}
