/*
 * Shows either a normal or a smart pool child fragment inside fl_main_pool, depending on whether
 * the current coin is a smart-mining coin. The coin starts from the fragment arguments and is then
 * replaced by account-change and selected-coin EventBus events. Each event sets mCurrentCoin and
 * mPoolType before calling showFragment. showFragment reuses the child that is already visible
 * when it matches the wanted type. Otherwise it hides both children and adds or shows the needed
 * one, looked up by tag in the child fragment manager.
 */
package com.dallavan.pool.main.pool.pool

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.dallavan.pool.R
import com.dallavan.pool.base.base.viewbinding.BaseMainViewBindingFragment
import com.dallavan.pool.databinding.FragmentMainPoolBinding
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.event.AccountChangeEvent
import com.dallavan.pool.event.SelectedCoinChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *fragment for Pool
 */
class PoolFragment : BaseMainViewBindingFragment<FragmentMainPoolBinding>() {
    private var mNormalPoolFragment: NormalPoolFragment? = null
    private var mSmartPoolFragment: SmartPoolFragment? = null
    private lateinit var mFragmentManager: FragmentManager
    private lateinit var mFragmentTransaction: FragmentTransaction
    /**
     * Default coin until the arguments or an event supply one.
     */
    private var mCurrentCoin: String = CoinUtil.COIN_BTC
    /**
     * Set from mCurrentCoin by the event handlers; showFragment switches on it.
     */
    private var mPoolType: PoolType = PoolType.NORMAL

    companion object {
        const val TAG = "PoolFragment"
        fun newInstance(coin: String): PoolFragment {
            val poolFragment = PoolFragment()
            val bundle = Bundle()
            bundle.putString("coin", coin)
            poolFragment.arguments = bundle
            return poolFragment
        }
    }

    override fun getBundleData() {
        super.getBundleData()
        // Falls back to BTC both when there is no bundle and when the key is absent.
        mCurrentCoin = mBundle?.getString("coin", CoinUtil.COIN_BTC) ?: CoinUtil.COIN_BTC
        mPoolType = PoolType.NORMAL
    }

    private fun displayCoin() {
        if (!CoinUtil.isSmartMining(mCurrentCoin)) { //当前不是smart mining
            mNormalPoolFragment?.displayCoin()
        }
    }

    private fun hideFragment() {
        mFragmentManager = childFragmentManager
        // hideFragment commits its own transaction, separate from the one showFragment opens right
        // after it.
        mFragmentTransaction = mFragmentManager.beginTransaction()
        mNormalPoolFragment?.run {
            if (isVisible) {
                mFragmentTransaction.hide(this)
            }
        }
        mSmartPoolFragment?.run {
            if (isVisible) {
                mFragmentTransaction.hide(this)
            }
        }
        // commitAllowingStateLoss does not throw when an event arrives after the host's state has
        // been saved.
        mFragmentTransaction.commitAllowingStateLoss()
    }

    private fun showFragment() {
        // Fast path: the wanted child is already on screen, so it is only refreshed with the new
        // coin.
        if (mNormalPoolFragment != null && mNormalPoolFragment!!.isVisible && mPoolType == PoolType.NORMAL) { //normal显示直接用
            mNormalPoolFragment?.onCoinChanged(mCurrentCoin)
            return
        }
        // The smart child is refreshed through onAccountChanged and is not handed the coin.
        if (mSmartPoolFragment != null && mSmartPoolFragment!!.isVisible && mPoolType == PoolType.SMART) { //smart显示直接用
            mSmartPoolFragment?.onAccountChanged()
            return
        }

        //当前要显示的和正在显示的不是一个
        hideFragment()
        when (mPoolType) {
            PoolType.NORMAL -> {
                mFragmentManager = childFragmentManager
                mFragmentTransaction = mFragmentManager.beginTransaction()
                // A tag lookup finds a child the manager already holds, such as one restored after
                // recreation, before a new one is created; add uses the same tag so later lookups
                // match.
                mNormalPoolFragment = mFragmentManager.findFragmentByTag("NormalPoolFragment") as? NormalPoolFragment
                if (mNormalPoolFragment == null) {
                    mNormalPoolFragment = NormalPoolFragment.newInstance(mCurrentCoin)
                    // newInstance gets the coin only at creation; an existing instance gets
                    // onCoinChanged instead.
                    mFragmentTransaction.add(R.id.fl_main_pool, mNormalPoolFragment!!, "NormalPoolFragment")
                } else {
                    mFragmentTransaction.show(mNormalPoolFragment!!)
                    mNormalPoolFragment?.onCoinChanged(mCurrentCoin)
                }
            }
            PoolType.SMART -> {
                mFragmentManager = childFragmentManager
                mFragmentTransaction = mFragmentManager.beginTransaction()
                mSmartPoolFragment = mFragmentManager.findFragmentByTag("SmartPoolFragment") as? SmartPoolFragment
                if (mSmartPoolFragment == null) {
                    mSmartPoolFragment = SmartPoolFragment.newInstance(mCurrentCoin)
                    mFragmentTransaction.add(R.id.fl_main_pool, mSmartPoolFragment!!, "SmartPoolFragment")
                } else {
                    mFragmentTransaction.show(mSmartPoolFragment!!)
                    mSmartPoolFragment?.onAccountChanged()
                }
            }
        }
        mFragmentTransaction.commitAllowingStateLoss()
    }

    fun displayAccount() {
        // Whichever children exist are updated, including a hidden one.
        mNormalPoolFragment?.displayAccount()
        mSmartPoolFragment?.displayAccount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeAccountEvent(changeAccountEvent: AccountChangeEvent) {
        mCurrentCoin = changeAccountEvent.coin
        // A coin for which isSmartMining is true gives SMART, so showFragment hides the normal
        // child and shows the smart one.
        mPoolType = if (CoinUtil.isSmartMining(mCurrentCoin)) PoolType.SMART else PoolType.NORMAL
        displayAccount()
        showFragment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedCoinChangeEvent(event: SelectedCoinChangeEvent) {
        mCurrentCoin = event.coin
        mPoolType = if (CoinUtil.isSmartMining(mCurrentCoin)) PoolType.SMART else PoolType.NORMAL
        showFragment()
    }

    override fun registerListener() {
        super.registerListener()
        // Handlers run on the main thread, where the fragment transactions must happen.
        EventBus.getDefault().register(this)
    }

    override fun requestDatas() {
        // The first display uses the coin read from the arguments.
        showFragment()
    }
}
