/*
 * Handles taps on the wallet guide by opening the BTC wallet detail screen and then removing the
 * guide through its controller.
 */
package com.dallavan.pool.modules.wallet

import android.view.View
import com.app.hubert.guide.core.Controller
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil

class WalletGuideClickListener(
    private val fragment: WalletFragment,
    private val controller: Controller,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Taps that ClickUtils flags as fast return early, without opening the screen or removing
        // the guide.
        if (ClickUtils.isFastClick(v)) return
        WalletDetailActivity.jump(fragment.requireContext(), CoinUtil.COIN_BTC)
        controller.remove()
    }
}
