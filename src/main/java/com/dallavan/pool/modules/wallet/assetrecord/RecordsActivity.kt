/*
 * Shows a coin's asset records as four tabs: bills, withdrawals, recharges and exchange history.
 * forward2Records starts it with coin and tab extras. dealIntent copies them into fields that
 * initViews and createCustomFragment then read, so those two depend on dealIntent having run
 * first. Each tab's fragment receives the coin, except exchange history.
 */
package com.dallavan.pool.modules.wallet.assetrecord

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseTabActivity
import com.dallavan.pool.databinding.ActivityAssetRecordsBinding
import com.dallavan.pool.modules.wallet.exchange.ExchangeHistoryFragment
import com.dallavan.pool.utils.CoinUtil

class RecordsActivity : BaseTabActivity<ActivityAssetRecordsBinding>() {


    private var mTabChecked = 0

    private var mCoin = CoinUtil.COIN_BTC

    companion object {
        fun forward2Records(context: Context, coin: String, tab: Int = 0) {
            val intent = Intent(context, RecordsActivity::class.java)
            intent.putExtra("coin", coin)
            // Out-of-range tabs fall back to 0, so tab=5 opens bills; 0..3 matches the four
            // positions in createCustomFragment.
            intent.putExtra("tab", if (tab in 0..3) tab else 0)
            context.startActivity(intent)
        }
    }

    override fun dealIntent() {
        // A missing coin extra falls back to BTC.
        mCoin = intent.getStringExtra("coin") ?: CoinUtil.COIN_BTC
        mTabChecked = intent.getIntExtra("tab", 0)
    }

    override fun getTitleStr(): String {
        return getString(R.string.asset_records)
    }

    override fun initViews() {
        selectTab(mTabChecked)
    }

    override fun initDatas() {
    }

    override fun getTabTitles(): List<String> {
        // Title order must match the positions in createCustomFragment, or labels sit over the
        // wrong lists.
        return resources.getStringArray(R.array.tab_records).toList()
    }

    override fun createCustomFragment(position: Int): Fragment {
        // Position 3 takes no coin, and any position above 3 gets a bills fragment.
        return when (position) {
            0 -> BillsDetailFragment.newInstance(mCoin)
            1 -> WithdrawFragment.newInstance(mCoin)
            2 -> RechargeFragment.newInstance(mCoin)
            3 -> ExchangeHistoryFragment.newInstance()
            else -> BillsDetailFragment.newInstance(mCoin)
        }
    }
}
