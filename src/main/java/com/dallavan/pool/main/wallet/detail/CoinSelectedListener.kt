/*
 * Reacts to a coin picked in the selector by storing it on the wallet detail activity, then
 * refreshing that activity's menu, auto-withdraw section, balance request, coin info, title text,
 * address section and title image for the new coin.
 */
package com.dallavan.pool.main.wallet.detail

import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.utils.SystemDataUtil
import kotlinx.coroutines.launch

class CoinSelectedListener(val activity: WalletDetailActivity) :
    BaseWithCoinSelectorActivity.OnCoinSelectedListener {

    override fun onCoinSelected(selectedCoin: String) {
        activity.currentCoin = selectedCoin

        // The launched lookup does not block, so the calls below run without waiting for
        // curCoinTypeInfo to be assigned.
        activity.lifecycleScope.launch {
            activity.curCoinTypeInfo =
                SystemDataUtil.getCoinTypeInfoByCoin(activity.currentCoin)
        }

        activity.updateMenuUI()
        activity.updateAutoWithdrawUI()
        activity.viewModel.getBalanceDetail(activity.currentCoin)
        // Becomes null when allCoinInfo is null or has no entry for the coin.
        activity.currentCoinInfo = activity.allCoinInfo?.get(activity.currentCoin)
        activity.binding.commonToolbar.tvCommonTitle.text = activity.currentCoin
        activity.updateAddressInfoUI()
        activity.updateTitleCoinImg(activity.currentCoin)
    }
}
