package com.dallavan.pool.model.lever.bill

class BillItem {
    var id: String? = ""

    //ident of market
    var market: String? = ""

    //ident of coin
    var coin: String? = ""
    /**
     * Kept as a string, so no numeric parsing or rounding happens here.
     */
    var change: String? = ""
    var time: Long = 0

    //ident of business
    var business: String? = ""
    var business_name: String? = ""
    var object_id: String? = ""
}
