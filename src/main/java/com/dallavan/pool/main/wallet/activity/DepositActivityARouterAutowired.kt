/*
 * Copies the "currentCoin" string extra from the launching intent into
 * DepositActivity.currentCoin. The field keeps its existing value when the intent has no extras or
 * lacks that key. ARouter calls inject with the activity as its target.
 */
package com.dallavan.pool.main.wallet.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DepositActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DepositActivity?
        substitute!!.currentCoin = if (null ==
				substitute.intent.extras) substitute.currentCoin else substitute.intent.extras!!.getString("currentCoin", substitute.currentCoin)
    }
}
