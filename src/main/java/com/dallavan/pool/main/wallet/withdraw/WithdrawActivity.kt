/*
 * Hosts a withdraw screen for one coin in one of three modes taken from the intent: 0 normal, 1
 * inner account, 2 transfer to CoinEx. dealIntent reads the coin and mode, and initDatas builds
 * the list of selectable coins, observes the view model and requests the balance. Each balance
 * result flows into displayFragmentContent, which adds that mode's fragment into fl_content on the
 * first result and shows and updates it on later ones. Picking another coin from the title popup,
 * or a successful withdraw event from EventBus, fetches the balance again and repeats that path.
 */
package com.dallavan.pool.main.wallet.withdraw

import android.text.TextUtils
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.trello.rxlifecycle3.components.support.RxFragment
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.databinding.ActivityWithdrawBinding
import com.dallavan.pool.main.wallet.event.CloseWithdrawEvent
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.utils.CheckData
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.SystemDataUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dallavan.pool.router.RouteBuilder

/**
 * The route path equals PAGE, which jump navigates to.
 */
@Router(path = "/pool/main/wallet/WithdrawActivity")
class WithdrawActivity : BaseWithCoinSelectorActivity<ActivityWithdrawBinding>() {
    // Creates the view model and registers it with the base activity's observers and store
    private val withdrawViewModel: WithdrawViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModelLazy = viewModels<WithdrawViewModel>()
        registerObs(viewModelLazy.value)
        mViewModelStore?.add(viewModelLazy.value)
        viewModelLazy.value
    }
    /**
     * Holds the selected coin and doubles as the toolbar title; it stays empty when the intent
     * carries no "currentCoin".
     */
    var currentCoin: String = ""
    /**
     * Filled by createCoins and by the coinInfo observer with coins allowed for the current mode;
     * the title popup opens only when it is not empty.
     */
    private val supportCoins: MutableList<String> = mutableListOf()
    /**
     * Selects the mode: 0 normal, 1 inner, 2 CoinEx. Any other value is labelled as normal, but it
     * matches no branch in createCoins, the coinInfo observer or displayFragmentContent.
     */
    var currentWithdrawType = 0
    /**
     * Both are reassigned before every add, hide or show, because a committed FragmentTransaction
     * cannot be reused.
     */
    private var mFragmentManager: FragmentManager? = null
    private var mFragmentTransaction: FragmentTransaction? = null

    /**
     * The normal withdraw fragment
     */
    private var mNormalWithdrawFragment: NormalWithdrawFragment? = null

    /**
     * The inner transfer fragment
     */
    private var mInnerTransferFragment: InnerTransferFragment? = null

    /**
     * The transfer to coinex account fragment
     */
    private var mTransfer2CoinExFragment: Transfer2CoinExFragment? = null

    /**
     * Missing extras fall back to an empty coin and mode 0.
     */
    override fun dealIntent() {
        val intent = this@WithdrawActivity.intent
        currentCoin = intent.getStringExtra("currentCoin") ?: ""
        currentWithdrawType = intent.getIntExtra("currentWithdrawType", 0)
    }

    override fun getTitleStr(): String {
        return currentCoin
    }

    override fun initViews() {
        binding.commonToolbar.tvCommonTitle.setDrawableEnd(R.drawable.arrow_down)
        binding.commonToolbar.tvCommonTitle.compoundDrawablePadding = 4
        // Fast repeated taps are dropped by ClickUtils, and nothing opens until supportCoins has
        // entries.
        binding.commonToolbar.tvCommonTitle.setOnClickListener {
            if (ClickUtils.isFastClick(it!!)) {
                return@setOnClickListener
            }
            if (supportCoins.isNotEmpty()) {
                showCoinSelectorPopupWindow(currentCoin, supportCoins, binding.commonToolbar.commonToolbar, object : BaseWithCoinSelectorActivity.OnCoinSelectedListener {
                    override fun onCoinSelected(selectedCoin: String) {
                        // Picking the coin already shown does nothing; a different coin, or any
                        // coin while the current one is empty, updates the title and refetches
                        // that coin's balance.
                        if (TextUtils.isEmpty(currentCoin) || currentCoin != selectedCoin) {
                            currentCoin = selectedCoin
                            binding.commonToolbar.tvCommonTitle.text = currentCoin
                            showProgressDialog(false)
                            withdrawViewModel.fetchBalanceDetail(currentCoin)
                        }
                    }
                })
            }
        }
        // Only the label is chosen here; the fragment itself is chosen later from the same mode
        // value.
        binding.tvWithdrawTypeDescribe.text = when (currentWithdrawType) {
            0 -> {
                getString(R.string.normal)
            }
            1 -> {
                getString(R.string.inner_account)
            }
            2 -> {
                getString(R.string.transfer_to_coinex_account)
            }
            else -> {
                getString(R.string.normal)
            }
        }
    }

    /**
     * Builds supportCoins from SystemDataUtil's coin list and per-coin flags for the current mode.
     * A null or empty list returns before the clear, so earlier entries stay. Coins with no info
     * are skipped.
     */
    private fun createCoins() {
        lifecycleScope.launch {
            //创建所有货币
            val allCoins: List<String>? = SystemDataUtil.getAllCoins()
            if (allCoins.isNullOrEmpty()) {
                return@launch
            }
            supportCoins.clear()
            for (token in allCoins) {
                val coinInfo = SystemDataUtil.getCoinTypeInfoByCoin(token)
                if (coinInfo != null) {
                    when (currentWithdrawType) {
                        0 -> {
                            //普通提币
                            if (coinInfo.isIs_withdraw) {
                                supportCoins.add(token)
                            }
                        }
                        1 -> {
                            //内部
                            if (coinInfo.isIs_inner_withdraw) {
                                supportCoins.add(token)
                            }
                        }
                        2 -> {
                            //CoinEx
                            val external = coinInfo.is_external_withdraw
                            // In mode 2 a coin is added only when its external map has data per
                            // CheckData, holds a "CoinEx" key, and that key maps to true;
                            // otherwise the loop moves on to the next coin.
                            if (!CheckData.hasData(external) || !external.containsKey("CoinEx")) {
                                continue
                            }
                            if (external["CoinEx"]!!) {
                                supportCoins.add(token)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initDatas() {
        // Registration comes before any fetch, so a withdraw success event can reach
        // onCloseWithdraw from the start.
        EventBus.getDefault().register(this)
        createCoins()
        mFragmentManager = supportFragmentManager
        mFragmentTransaction = mFragmentManager!!.beginTransaction()
        withdrawViewModel.balanceDetailBean.observe(this) {
            // Every balance result, first or later, goes to displayFragmentContent; a null value
            // fails the non-null assertion.
            this.displayFragmentContent(it!!) }
        withdrawViewModel.coinInfo.observe(this) {
            // Rebuilds supportCoins from the view model's coin map, using the same mode rules. If
            // the map lacks currentCoin, the whole rebuild is skipped: with keys BTC and ETH and
            // currentCoin "LTC", the previous list is kept.
            lifecycleScope.launch {
                val allCoins: List<String>? = SystemDataUtil.getAllCoins()
                if (allCoins.isNullOrEmpty() || !it.containsKey(currentCoin)) return@launch
                supportCoins.clear()
                for (token in allCoins) {
                    if (!it.containsKey(token)) continue
                    val coinInfo = it[token]
                    when (currentWithdrawType) {
                        0 -> {
                            //普通提币
                            if (coinInfo?.isWithdraw == true) {
                                supportCoins.add(token)
                            }
                        }
                        1 -> {
                            //内部
                            if (coinInfo?.isInnerWithdraw == true) {
                                supportCoins.add(token)
                            }
                        }
                        2 -> {
                            //CoinEx
                            val external = coinInfo?.isExternalWithdraw
                            // A token whose map entry is null is skipped in mode 2.
                            coinInfo ?: continue
                            if (external?.coinEx == true) {
                                supportCoins.add(token)
                            }
                        }
                    }
                }
            }
        }
        // The progress indicator goes up before both requests; their results arrive through the
        // two observers above.
        showProgress()
        // 查询可用余额
        withdrawViewModel.fetchBalanceDetail(currentCoin)
        withdrawViewModel.fetchCommonCoin()
    }

    /**
     * 显示相应地fragment
     */
    private fun displayFragmentContent(balanceDetailBean: BalanceDetailBean) {
        // Only the branch for currentWithdrawType runs. It first hides the other two fragments if
        // they are visible, then either adds its own fragment under a fixed tag or shows the
        // existing one and passes it the new coin and balance. Hiding instead of replacing keeps
        // each fragment instance and its state in memory.
        when (currentWithdrawType) {
            0 -> {
                //普通提币
                /**
                 * 如果当前不是normal withdraw，需要把当前的切换走
                 */
                if (mInnerTransferFragment?.isVisible == true) {
                    hideFragment(mInnerTransferFragment!!)
                }
                if (mTransfer2CoinExFragment?.isVisible == true) {
                    hideFragment(mTransfer2CoinExFragment!!)
                }
                /**
                 * 普通提币fragment，需要根据币种和当前币种余额去刷新页面
                 */
                if (mNormalWithdrawFragment == null) {
                    // The coin and balance are given at creation; a later result for the same mode
                    // goes through the else branch's updateBalanceDetail instead.
                    mNormalWithdrawFragment = NormalWithdrawFragment.createFragment(currentCoin, balanceDetailBean)
                    mFragmentManager = supportFragmentManager
                    mFragmentTransaction = mFragmentManager!!.beginTransaction()
                    mFragmentTransaction!!.add(R.id.fl_content, mNormalWithdrawFragment!!, "NormalWithdrawFragment")
                    // commitAllowingStateLoss does not throw when the balance arrives after the
                    // activity state was saved; the add may then be lost if the state is restored.
                    mFragmentTransaction!!.commitAllowingStateLoss()
                } else {
                    // Shown first, then updated, so the fragment reflects the current coin, which
                    // may have changed through the title popup.
                    showFragment(mNormalWithdrawFragment!!)
                    mNormalWithdrawFragment!!.updateBalanceDetail(currentCoin, balanceDetailBean)
                }
            }
            1 -> {
                //内部转账
                /**
                 * 如果当前不是inner transfer，需要把当前的切换走
                 */
                if (mNormalWithdrawFragment?.isVisible == true) {
                    hideFragment(mNormalWithdrawFragment!!)
                }
                if (mTransfer2CoinExFragment?.isVisible == true) {
                    hideFragment(mTransfer2CoinExFragment!!)
                }
                if (mInnerTransferFragment == null) {
                    mInnerTransferFragment = InnerTransferFragment.createFragment(currentCoin, balanceDetailBean)
                    mFragmentManager = supportFragmentManager
                    mFragmentTransaction = mFragmentManager!!.beginTransaction()
                    mFragmentTransaction!!.add(R.id.fl_content, mInnerTransferFragment!!, "InnerTransferFragment")
                    mFragmentTransaction!!.commitAllowingStateLoss()
                } else {
                    showFragment(mInnerTransferFragment!!)
                    mInnerTransferFragment!!.updateBalanceDetail(currentCoin, balanceDetailBean)
                }
            }
            2 -> {
                //转入CoinEx
                /**
                 * 如果当前不是transfer to CoinEx，需要把当前的切换走
                 */
                if (mNormalWithdrawFragment?.isVisible == true) {
                    hideFragment(mNormalWithdrawFragment!!)
                }
                if (mInnerTransferFragment?.isVisible == true) {
                    hideFragment(mInnerTransferFragment!!)
                }
                if (mTransfer2CoinExFragment == null) {
                    mTransfer2CoinExFragment = Transfer2CoinExFragment.createFragment(currentCoin, balanceDetailBean)
                    mFragmentManager = supportFragmentManager
                    mFragmentTransaction = mFragmentManager!!.beginTransaction()
                    mFragmentTransaction!!.add(R.id.fl_content, mTransfer2CoinExFragment!!, "Transfer2CoinExFragment")
                    mFragmentTransaction!!.commitAllowingStateLoss()
                } else {
                    showFragment(mTransfer2CoinExFragment!!)
                    mTransfer2CoinExFragment!!.updateBalanceDetail(currentCoin, balanceDetailBean)
                }
            }
        }
    }

    /**
     * 隐藏baseMainFragment
     */
    private fun hideFragment(baseMainFragment: RxFragment) {
        // Each call opens and commits its own transaction, so a hide and a show in one display
        // pass are separate commits.
        mFragmentManager = supportFragmentManager
        mFragmentTransaction = mFragmentManager!!.beginTransaction()
        mFragmentTransaction!!.hide(baseMainFragment)
        mFragmentTransaction!!.commitAllowingStateLoss()
    }

    /**
     * 显示baseMainFragment
     */
    private fun showFragment(baseMainFragment: RxFragment) {
        // Same pattern as hideFragment, with show in place of hide.
        mFragmentManager = supportFragmentManager
        mFragmentTransaction = mFragmentManager!!.beginTransaction()
        mFragmentTransaction!!.show(baseMainFragment)
        mFragmentTransaction!!.commitAllowingStateLoss()
    }

    /**
     * 提币成功后刷新余额
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseWithdraw(closeWithdrawEvent: CloseWithdrawEvent) {
        // Only a successful withdraw refetches the current coin's balance, which returns through
        // the balanceDetailBean observer into updateBalanceDetail.
        if (closeWithdrawEvent.isWithdrawSuccess) {
            withdrawViewModel.fetchBalanceDetail(currentCoin)
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in initDatas and runs before super.onDestroy.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        const val PAGE = "/pool/main/wallet/WithdrawActivity"
        /**
         * Uses the same extra keys that dealIntent reads, so the coin and mode passed here become
         * currentCoin and currentWithdrawType.
         */
        fun jump(currentCoin: String, currentWithdrawType: Int) {
            RouteBuilder.from(PAGE)
                    .withString("currentCoin", currentCoin)
                    .withInt("currentWithdrawType", currentWithdrawType)
                    .navigate()
        }
    }
}
