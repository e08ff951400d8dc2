/*
 * Copies the route arguments into InnerTransferFragment's currentCoin and balanceDetailBean
 * fields, reading the same keys that newInstance writes.
 */
package com.dallavan.pool.main.wallet.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dallavan.pool.model.wallet.BalanceDetailBean

class `InnerTransferFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as InnerTransferFragment
        // A missing currentCoin key keeps the field's existing value; a fragment with no arguments
        // makes both reads throw.
        substitute.currentCoin = substitute.arguments!!.getString("currentCoin", substitute.currentCoin)
        substitute.balanceDetailBean = substitute.getArguments()!!.getParcelable<BalanceDetailBean>("balanceDetailBean")
    }
}
