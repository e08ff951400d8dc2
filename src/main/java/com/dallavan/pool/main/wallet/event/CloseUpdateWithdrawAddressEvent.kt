/*
 * Carries the result of a withdraw address update; the no-arg constructor leaves it unsuccessful
 * with empty address and type.
 */
package com.dallavan.pool.main.wallet.event

class CloseUpdateWithdrawAddressEvent {
    var isUpdateSuccess = false
    var address: String = ""
    var addressType: String = ""

    constructor()
    constructor(isSuccess: Boolean, address: String, addressType: String) {
        isUpdateSuccess = isSuccess
        this.address = address
        this.addressType = addressType
    }
}
