/*
 * Copies the "currentCoin" string extra from a HashrateChangeAlertActivity's launch intent into
 * its currentCoin field when ARouter calls inject.
 */
package com.dallavan.pool.main.miner.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HashrateChangeAlertActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HashrateChangeAlertActivity
        // A missing extras bundle or an absent key both leave currentCoin at its existing value,
        // which serves as the default.
        substitute.currentCoin =  if (substitute.intent.extras == null) substitute.currentCoin else substitute.intent.extras!!.getString("currentCoin", substitute.currentCoin)
    }
}
