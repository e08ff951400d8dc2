package com.dallavan.pool.model.lever

/**
 * Amounts, rates and prices are kept as strings; parse them before doing arithmetic.
 */
class LeverPositionItem {
    var id: String? = ""
    var market: String? = ""
    // money is the primary coin and coin is the stock
    var money: String? = "" // active asset name
    var coin: String? = "" // passive asset name
    var debt_amount: String? = "" // total liabilities
    var debt_principal: String? = "" // primary liabilities
    var debt_interest: String? = "" // interest liabilities
    var borrow_amount: String? = "" // stock at yesterday
    var hedge_amount: String? = "" // lock amount
    var safety_level: String? = ""
    var maintenance_margin_rate: String? = ""
    var margin_rate: String? = ""
    var trading_price: String? = "" // "passive asset/active asset"
    var index_price: String? = ""
    var liquidation_price: String? = ""
    var status: String? = ""
    /**
     * Only non-null field here; it stays false unless set.
     */
    var auto_repayment: Boolean = false
}
