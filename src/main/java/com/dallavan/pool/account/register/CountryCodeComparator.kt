/*
 * Orders country code items by first_letter alone, so items sharing a letter compare as equal.
 */
package com.dallavan.pool.account.register

import com.dallavan.pool.model.account.register.CountryCodeItem

class CountryCodeComparator : Comparator<CountryCodeItem> {
    override fun compare(o1: CountryCodeItem, o2: CountryCodeItem): Int {
        return compareValues(o1.first_letter, o2.first_letter)
    }
}
