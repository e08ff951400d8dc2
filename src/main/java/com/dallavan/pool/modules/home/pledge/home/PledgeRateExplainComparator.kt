/*
 * Sorts map entries by numeric key, largest first; keys that don't parse count as 0.0.
 */
package com.dallavan.pool.modules.home.pledge.home

/**
 * 比较器
 */
private class PledgeRateExplainComparator : Comparator<Map.Entry<String, *>> {
    override fun compare(
        o1: Map.Entry<String, *>,
        o2: Map.Entry<String, *>
    ): Int {
        // Reading o2 first is what makes the sort descending.
        val k1 = o2.key.toDoubleOrNull() ?: 0.0
        val k2 = o1.key.toDoubleOrNull() ?: 0.0
        return compareValues(k1, k2)
    }
}
