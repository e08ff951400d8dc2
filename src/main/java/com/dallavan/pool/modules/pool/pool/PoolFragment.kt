/*
 * Hosts one child NormalPoolFragment in fl_pool_type_container and keeps it pointed at the current
 * coin. The coin starts from the "coin" argument (BTC when absent). It is then replaced by each
 * account change from UserInfoManager and each selection from the activity-scoped MainViewModel.
 * showFragment either passes the new coin to a visible child, or finds or creates the child by tag
 * and shows it. Every transaction is committed allowing state loss, so events arriving after state
 * is saved do not throw.
 */
package com.dallavan.pool.modules.pool.pool

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.account.AccountChange
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.databinding.FragmentMainPoolBinding
import com.dallavan.pool.main.MainViewModel
import com.dallavan.pool.utils.CoinUtil
import kotlinx.coroutines.launch

class PoolFragment : BaseBindingFragment<FragmentMainPoolBinding>() {
    private lateinit var mFragmentManager: FragmentManager
    private lateinit var mFragmentTransaction: FragmentTransaction
    private var mNormalPoolFragment: NormalPoolFragment? = null
    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * The coin handed to the child. Each account or coin-selection event overwrites it.
     */
    private var mCurrentCoin: String = CoinUtil.COIN_BTC

    override fun dealArguments() {
        mCurrentCoin = arguments?.getString("coin", CoinUtil.COIN_BTC) ?: CoinUtil.COIN_BTC
    }

    /**
     * Hides the child only while it is visible, but still commits the transaction.
     */
    private fun hideFragment() {
        mFragmentManager = childFragmentManager
        mFragmentTransaction = mFragmentManager.beginTransaction()
        if (mNormalPoolFragment != null && mNormalPoolFragment?.isVisible == true) {
            mFragmentTransaction.hide(mNormalPoolFragment!!)
        }
        mFragmentTransaction.commitAllowingStateLoss()
    }

    override fun initViews() {
        // Each collect suspends for as long as its flow runs, so the two flows need separate
        // coroutines. Both are cancelled with lifecycleScope.
        lifecycleScope.launch {
            UserInfoManager.accountChanges.collect(::onAccountChanged)
        }
        lifecycleScope.launch {
            mainViewModel.selectedCoinChanges.collect(::onSelectedCoinChanged)
        }
    }

    /**
     * The account's hasDataCoin takes over as the current coin before the child refreshes its
     * account display and switches coin.
     */
    internal fun onAccountChanged(change: AccountChange) {
        mCurrentCoin = change.hasDataCoin
        displayAccount()
        showFragment()
    }

    internal fun onSelectedCoinChanged(coin: String) {
        mCurrentCoin = coin
        showFragment()
    }

    /**
     * A visible child only needs the new coin. Otherwise the lookup by tag reuses a child the
     * FragmentManager restored, so a second one is not added. A newly created child gets the coin
     * through newInstance, so onCoinChanged is called only on the reuse branch.
     */
    private fun showFragment() {
        if (mNormalPoolFragment?.isVisible == true) {
            mNormalPoolFragment?.onCoinChanged(mCurrentCoin)
            return
        }
        hideFragment()
        mFragmentManager = childFragmentManager
        mFragmentTransaction = mFragmentManager.beginTransaction()
        mNormalPoolFragment = mFragmentManager.findFragmentByTag("NormalPoolFragment") as? NormalPoolFragment
        if (mNormalPoolFragment == null) {
            mNormalPoolFragment = NormalPoolFragment.newInstance(mCurrentCoin)
            mFragmentTransaction.add(
                R.id.fl_pool_type_container,
                mNormalPoolFragment!!,
                "NormalPoolFragment"
            )
        } else {
            mFragmentTransaction.show(mNormalPoolFragment!!)
            mNormalPoolFragment?.onCoinChanged(mCurrentCoin)
        }
        mFragmentTransaction.commitAllowingStateLoss()
    }

    fun displayAccount() {
        mNormalPoolFragment?.displayAccount()
    }

    /**
     * Shows the child as soon as the view exists, before either flow emits.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showFragment()
    }

    override fun initDatas() {}

    companion object {
        const val TAG = "PoolFragment"

        /**
         * Puts the coin under "coin", the key that dealArguments reads back.
         */
        fun newInstance(coin: String): PoolFragment {
            val fragment = PoolFragment()
            val bundle = Bundle()
            bundle.putString("coin", coin)
            fragment.arguments = bundle
            return fragment
        }
    }
}
