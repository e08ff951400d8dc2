/*
 * Copies the launching intent's values into an ObserverDetailActivity's fields when ARouter
 * injects it. currentType keeps its current value when the intent has no extras or no such key.
 * Both beans are read as Parcelable extras and become null when absent.
 */
package com.dallavan.pool.account.observer

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dallavan.pool.model.observer.ObserverBean
import com.dallavan.pool.model.observer.ObserverFavouritesBean

class `ObserverDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ObserverDetailActivity
        substitute.currentType =
            if (substitute.intent.extras == null
            ) substitute.currentType else substitute.intent.extras!!.getString(
                "currentType", substitute.currentType
            )
        substitute.observerFavouritesBean = substitute.intent
            .getParcelableExtra<ObserverFavouritesBean>("observerFavouritesBean")
        substitute.observerBean = substitute.intent.getParcelableExtra<ObserverBean>("observerBean")
    }
}
