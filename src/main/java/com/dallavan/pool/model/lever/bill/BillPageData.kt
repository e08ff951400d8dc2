/*
 * Groups a page of BillItem records with lists of LeverMarketItem and Business entries, all
 * starting empty rather than null.
 */
package com.dallavan.pool.model.lever.bill

import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.lever.LeverMarketItem

class BillPageData {
    var markets: MutableList<LeverMarketItem> = ArrayList()
    var businesses: MutableList<Business> = ArrayList()
    var pageData: PageData<BillItem> = PageData()
}
