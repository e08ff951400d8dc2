/*
 * Copies the launching intent's extras into WithdrawAddressActivity's @Autowired fields. inject
 * casts its argument to that activity without a check, so it must only receive that type.
 */
package com.dallavan.pool.main.wallet.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class WithdrawAddressActivityARouterAutowired : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = `object` as WithdrawAddressActivity
        val extras: Bundle?
        extras = substitute.intent.extras
        // With no extras, or a missing or null string, each field keeps its current value, so the
        // empty defaults stay empty.
        substitute.currentCoin =
            if (null == extras) substitute.currentCoin else extras.getString(
                "currentCoin",
                substitute.currentCoin
            )
        substitute.currentAddress =
            if (null == extras) substitute.currentAddress else extras.getString(
                "currentAddress",
                substitute.currentAddress
            )
        substitute.operateBusiness =
            if (null == extras) substitute.operateBusiness else extras.getString(
                "operateBusiness",
                substitute.operateBusiness
            )
        // Read from the intent directly, defaulting to the field's current value when the extra is
        // absent.
        substitute.addressTypeIndex =
            substitute.intent.getIntExtra("currentAddressTypeIndex", substitute.addressTypeIndex)
    }
}
