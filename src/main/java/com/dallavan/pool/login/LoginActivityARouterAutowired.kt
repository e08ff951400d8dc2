/*
 * Copies the "targetPath" extra from a LoginActivity's launch intent into its targetPath field
 * when ARouter.inject runs; with no extras or no such key, the field keeps its current value.
 */
package com.dallavan.pool.login

import android.os.Bundle
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute: LoginActivity = `object` as LoginActivity
        var extras: Bundle? = substitute.intent.extras
        substitute.targetPath = (if (null === extras) substitute.targetPath else extras.getString("targetPath", substitute.targetPath))
    }

}
