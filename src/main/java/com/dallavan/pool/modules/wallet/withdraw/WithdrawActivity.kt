/*
 * Shows one of three withdrawal screens for a single coin and refreshes it whenever the coin's
 * balance detail changes. The coin and an integer withdraw type come from the launch extras: 0 is
 * on-chain, 1 is internal transfer, 2 is external transfer. initDatas subscribes to withdraw
 * completions and to two LiveData streams, then asks WithdrawViewModel for the balance detail and
 * coin info. Each balance-detail emission is passed to displayFragmentContent, which hides the
 * other two fragments and either adds or updates the one for the current type. The title bar opens
 * a coin picker fed by supportCoins, and picking a new coin triggers another balance fetch.
 */
package com.dallavan.pool.modules.wallet.withdraw

import android.text.TextUtils
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.databinding.ActivityWithdrawBinding
import com.dallavan.pool.modules.wallet.model.BalanceDetailBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.dialog.ProgressDialogFragment
import com.dallavan.pool.router.RouteBuilder
import kotlinx.coroutines.launch

@Router(path = WithdrawActivity.PAGE)
class WithdrawActivity : BaseWithCoinSelectorActivity<ActivityWithdrawBinding>() {

    /**
     * Starts empty and is set from the intent in dealIntent, then replaced by the picker; every
     * balance fetch and fragment update uses it.
     */
    var currentCoin: String = ""

    /**
     * Coins offered by the title picker; while it is empty, tapping the title does nothing.
     */
    private val supportCoins: MutableList<String> = ArrayList()

    /**
     * Type 0, 1 or 2 picks the screen; any other value shows the on-chain description in
     * initViews, but displayFragmentContent has no branch for it and adds no fragment.
     */
    var currentWithdrawType = 0
    /**
     * The manager and transaction are reassigned before every add, show or hide, because each
     * transaction is begun and committed once.
     */
    private var mFragmentManager: FragmentManager? = null
    private var mFragmentTransaction: FragmentTransaction? = null

    /**
     * Each of the three fragments is created on the first balance detail for its type and reused
     * for later emissions.
     */
    private var mNormalWithdrawFragment: NormalWithdrawFragment? = null
    private var mInnerTransferFragment: InnerTransferFragment? = null
    private var mTransfer2CoinExFragment: Transfer2CoinExFragment? = null

    // The view model is also registered with the base activity and kept in its view model store
    private val withdrawViewModel: WithdrawViewModel by lazy {
        // On first access, the viewModels() delegate yields the activity-scoped instance, which is
        // then registered and stored exactly once.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: WithdrawViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    /**
     * The title is the coin code, so it is blank when the intent carried no coin.
     */
    override fun getTitleStr(): String = currentCoin

    override fun dealIntent() {
        intent.let {
            // Missing extras default to an empty coin and type 0.
            currentCoin = it.getStringExtra("currentCoin") ?: ""
            currentWithdrawType = it.getIntExtra("currentWithdrawType", 0)
        }
    }

    override fun initViews() {
        binding.commonToolbar.apply {
            this.tvCommonTitle.apply {
                setDrawableEnd(R.drawable.ic_arrow_down)
                compoundDrawablePadding = 4
                this.setOnClickListener {
                    // A fast repeat tap is ignored, so two pickers are not opened.
                    if (ClickUtils.isFastClick(this)) {
                        return@setOnClickListener
                    }
                    if (supportCoins.isNotEmpty()) {
                        showCoinSelectorPopupWindow(
                            currentCoin,
                            supportCoins,
                            commonToolbar,
                            object : BaseWithCoinSelectorActivity.OnCoinSelectedListener {
                                override fun onCoinSelected(selectedCoin: String) {
                                    // Re-picking the current coin is ignored; if currentCoin is
                                    // still empty, any pick goes through.
                                    if (!TextUtils.isEmpty(currentCoin) && currentCoin == selectedCoin) {
                                        return
                                    }
                                    currentCoin = selectedCoin
                                    binding.commonToolbar.tvCommonTitle.text = currentCoin
                                    // The progress dialog does not dim the screen; the fetched
                                    // detail then updates the existing fragment with the new coin.
                                    showNoDimProgressDialog()
                                    withdrawViewModel.fetchBalanceDetail(currentCoin)
                                }
                            }
                        )
                    }
                }
            }
        }
        binding.tvWithdrawTypeDescribe.text =
            when (currentWithdrawType) {
                0 -> getString(R.string.pool_withdraw_onchain)
                2 -> getString(R.string.pool_teams_transfer_2_coinex_or_take_out)
                1 -> getString(R.string.withdraw_inner_trans)
                else -> getString(R.string.pool_withdraw_onchain)
            }
    }

    override fun initDatas() {
        // Runs for the activity's lifecycle, so every completion reported by the repository
        // refetches the current coin's balance.
        lifecycleScope.launch {
            WithdrawRepository.get().withdrawCompletions.collect { onWithdrawCompleted() }
        }

        // Fills the picker from cached coin type info, so it has a list before the network coin
        // info arrives.
        createCoins()

        mFragmentManager = supportFragmentManager
        // This first transaction is never committed; every later fragment operation begins its
        // own.
        mFragmentTransaction = mFragmentManager!!.beginTransaction()

        withdrawViewModel.balanceDetailBean.observe(this) {
            // The non-null assertion means a null balance detail would throw here.
            displayFragmentContent(it!!)
        }
        withdrawViewModel.coinInfo.observe(this) { coinInfoBeans ->
            lifecycleScope.launch {
                val allCoins = SystemDataUtil.getAllCoins()
                // The list is replaced only if both sources are non-empty and the map holds the
                // current coin; otherwise the list from createCoins stays. For example, with
                // allCoins [A, B, C], a map holding A and B, type 0, and withdraw allowed only for
                // A, the result is [A].
                if (!allCoins.isNullOrEmpty() && coinInfoBeans.containsKey(currentCoin)) {
                    supportCoins.clear()
                    allCoins.forEach {
                        if (coinInfoBeans.containsKey(it)) {
                            val coinTypeInfoBean = coinInfoBeans[it]
                            // Order follows allCoins, and the map only filters it; this pass and
                            // createCoins each clear the list, so the pass that finishes later
                            // decides its contents.
                            if (currentWithdrawType == 0) {
                                if (coinTypeInfoBean?.isWithdraw == true) {
                                    supportCoins.add(it)
                                }
                            } else if (1 == currentWithdrawType) {
                                // 支持内部转账
                                if (coinTypeInfoBean?.isInnerWithdraw == true) {
                                    supportCoins.add(it)
                                }
                            } else if (2 == currentWithdrawType) {
                                // 支持外部转账
                                coinTypeInfoBean?.isExternalWithdraw?.let { externalWithdraw ->
                                    if (externalWithdraw.CoinEx) {
                                        supportCoins.add(it)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Progress is shown before both requests; the balance detail response then drives which
        // fragment is shown.
        showProgress()
        withdrawViewModel.fetchBalanceDetail(currentCoin)
        withdrawViewModel.fetchCommonCoin()
    }

    /**
     * Builds supportCoins from per-coin cached type info; coins with no cached info are skipped.
     */
    private fun createCoins() {
        lifecycleScope.launch {
            val allTicket = SystemDataUtil.getAllCoins()
            // With no coins the existing list is kept untouched.
            if (allTicket.isNullOrEmpty()) return@launch
            supportCoins.clear()
            allTicket.forEach {
                SystemDataUtil.getCoinTypeInfoByCoin(it)?.let {
                    coinTypeInfoBean ->
                    if (0 == currentWithdrawType) {
                        if (coinTypeInfoBean.isIs_withdraw) {
                            supportCoins.add(it)
                        }
                    } else if (1 == currentWithdrawType) {
                        // 支持内部转账
                        if (coinTypeInfoBean.isIs_inner_withdraw) {
                            supportCoins.add(it)
                        }
                    } else if (2 == currentWithdrawType) {
                        coinTypeInfoBean.is_external_withdraw?.let { externalWithdraw ->
                            if (externalWithdraw.isNotEmpty() && externalWithdraw.containsKey("CoinEx")) {
                                // The key is checked just above, so this lookup reads the stored
                                // flag.
                                if (externalWithdraw["CoinEx"]!!) {
                                    supportCoins.add(it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called for each completion collected in initDatas.
     */
    private fun onWithdrawCompleted() {
        withdrawViewModel.fetchBalanceDetail(currentCoin)
    }

    /**
     * For type 1, the first emission hides any visible type 0 or type 2 fragment, then adds
     * InnerTransferFragment to fl_container under its tag. Later emissions show it and pass in the
     * new coin and balance. Types 0 and 2 follow the same pattern with their own fragments.
     */
    private fun displayFragmentContent(balanceDetailBean: BalanceDetailBean) {
        when (currentWithdrawType) {
            1 -> {
                if (null != mNormalWithdrawFragment && mNormalWithdrawFragment!!.isVisible) {
                    hideFragment(mNormalWithdrawFragment!!)
                }

                if (null != mTransfer2CoinExFragment && mTransfer2CoinExFragment!!.isVisible) {
                    hideFragment(mTransfer2CoinExFragment!!)
                }

                if (null == mInnerTransferFragment) {
                    mInnerTransferFragment =
                        InnerTransferFragment.createFragment(currentCoin, balanceDetailBean)
                    mFragmentManager = supportFragmentManager
                    mFragmentTransaction = mFragmentManager!!.beginTransaction()
                    mFragmentTransaction!!.add(
                        R.id.fl_container,
                        mInnerTransferFragment!!,
                        "InnerTransferFragment"
                    )
                    // commitAllowingStateLoss does not throw after state has been saved, but that
                    // add can be lost if the activity is restored.
                    mFragmentTransaction!!.commitAllowingStateLoss()
                } else {
                    showFragment(mInnerTransferFragment!!)
                    mInnerTransferFragment!!.updateBalanceDetail(currentCoin, balanceDetailBean)
                }
            }
            2 -> {
                if (null != mNormalWithdrawFragment && mNormalWithdrawFragment!!.isVisible) {
                    hideFragment(mNormalWithdrawFragment!!)
                }

                if (null != mInnerTransferFragment && mInnerTransferFragment!!.isVisible) {
                    hideFragment(mInnerTransferFragment!!)
                }

                if (null == mTransfer2CoinExFragment) {
                    mTransfer2CoinExFragment =
                        Transfer2CoinExFragment.createFragment(currentCoin, balanceDetailBean)
                    mFragmentManager = supportFragmentManager
                    mFragmentTransaction = mFragmentManager!!.beginTransaction()
                    mFragmentTransaction!!.add(
                        R.id.fl_container,
                        mTransfer2CoinExFragment!!,
                        "Transfer2CoinExFragment"
                    )
                    mFragmentTransaction!!.commitAllowingStateLoss()
                } else {
                    showFragment(mTransfer2CoinExFragment!!)
                    mTransfer2CoinExFragment!!.updateBalanceDetail(currentCoin, balanceDetailBean)
                }
            }
            0 -> {
                if (null != mInnerTransferFragment && mInnerTransferFragment!!.isVisible) {
                    hideFragment(mInnerTransferFragment!!)
                }

                if (null != mTransfer2CoinExFragment && mTransfer2CoinExFragment!!.isVisible) {
                    hideFragment(mTransfer2CoinExFragment!!)
                }

                if (null == mNormalWithdrawFragment) {
                    mNormalWithdrawFragment =
                        NormalWithdrawFragment.createFragment(currentCoin, balanceDetailBean)
                    mFragmentManager = supportFragmentManager
                    mFragmentTransaction = mFragmentManager!!.beginTransaction()
                    mFragmentTransaction!!.add(
                        R.id.fl_container,
                        mNormalWithdrawFragment!!,
                        "NormalWithdrawFragment"
                    )
                    mFragmentTransaction!!.commitAllowingStateLoss()
                } else {
                    showFragment(mNormalWithdrawFragment!!)
                    mNormalWithdrawFragment!!.updateBalanceDetail(currentCoin, balanceDetailBean)
                }
            }
        }
    }

    /**
     * An existing dialog is reused as is, so the no-dim instance is created only when none exists
     * yet.
     */
    private fun showNoDimProgressDialog() {
        if (null == mProgressDialog) {
            mProgressDialog = ProgressDialogFragment.newInstance(null, dimEnabled = false)
        }
        showProgressDialog(false)
    }

    /**
     * Builds and commits a single-use transaction just for this show.
     */
    private fun showFragment(baseMainFragment: Fragment) {
        mFragmentManager = supportFragmentManager
        mFragmentTransaction = mFragmentManager!!.beginTransaction()
        mFragmentTransaction!!.show(baseMainFragment)
        mFragmentTransaction!!.commitAllowingStateLoss()
    }

    /**
     * Same as showFragment, but hides the fragment instead.
     */
    private fun hideFragment(baseMainFragment: Fragment) {
        mFragmentManager = supportFragmentManager
        mFragmentTransaction = mFragmentManager!!.beginTransaction()
        mFragmentTransaction!!.hide(baseMainFragment)
        mFragmentTransaction!!.commitAllowingStateLoss()
    }

    companion object {
        const val PAGE = "/pool/main/wallet/WithdrawActivity"

        /**
         * Puts the same extra keys that dealIntent reads and starts the page at PAGE.
         */
        fun jump(currentCoin: String, currentWithdrawType: Int) {
            RouteBuilder.build(PAGE)
                .putString("currentCoin", currentCoin)
                .putInt("currentWithdrawType", currentWithdrawType)
                .start()
        }
    }
}
