/*
 * Fills a Transfer2CoinExFragment's two fields from its arguments Bundle when inject is called.
 * currentCoin keeps its present value if the key is absent. The arguments must be non-null, or the
 * !! throws.
 */
package com.dallavan.pool.main.wallet.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dallavan.pool.model.wallet.BalanceDetailBean

/**
 * The keys read here must match the ones written by Transfer2CoinExFragment.createFragment.
 */
class `Transfer2CoinExFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val t = target as Transfer2CoinExFragment
        t.currentCoin = t.arguments!!.getString("currentCoin", t.currentCoin)
        t.balanceDetailBean = t.arguments!!.getParcelable<BalanceDetailBean>("balanceDetailBean")
    }
}
