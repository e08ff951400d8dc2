package com.dallavan.pool.modules.home.pledge.home

/**
 * @Description: 按 key 的数值降序比较 map 条目，无法解析的 key 按 0 处理
 */
class RateKeyDescComparator : Comparator<Map.Entry<String, Any>> {
    override fun compare(o1: Map.Entry<String, Any>, o2: Map.Entry<String, Any>): Int {
        // Keys are compared as numbers, so "10" sorts before "5".
        return (o2.key.toDoubleOrNull() ?: 0.0).compareTo(o1.key.toDoubleOrNull() ?: 0.0)
    }
}
