/*
 * Provides the screen that moves one coin between a pool account's coin balance and a leverage
 * market account. The market is built from the "coin" and "money" intent extras as "coin/money",
 * and the coin picker offers only those two. Loading combines three requests into the account
 * list, the leverage balances and the coin balances. Every render and check then reads those
 * cached lists through the current account, coin and direction. Submitting first checks the amount
 * against the available balance and the server's leverage-transfer check, then hands off to
 * FundTransferVerifyActivity. A TransferSuccessEvent closes the screen.
 */
package com.dallavan.pool.main.home.lever.operate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.ActivityLeverFundTransferBinding
import com.dallavan.pool.main.home.lever.event.TransferSuccessEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.lever.FundTransferData
import com.dallavan.pool.model.lever.LeverBalanceItem
import com.dallavan.pool.model.withdraw.BalanceInfo
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * Direction, selected account and coin live in fields, so every click path reads the same state
 * that the last load or swap left behind.
 */
@SuppressLint("CheckResult")
class FundTransferActivity : BaseViewBindingActivity<ActivityLeverFundTransferBinding>() {
    /**
     * Set only in handleIntent, so handleIntent must run before requestDatas or any click reads
     * this, or the lateinit access throws; a missing extra becomes an empty string.
     */
    private lateinit var mCoin: String

    private lateinit var mMoney: String
    private var mTransferStatus = 0 // 0是矿池-杠杆，1是杠杆-矿池
    private var mAccounts: List<ChangeUserBean>? = null //矿池账户列表
    private var mCurrentAccount: String? = null //矿池账户
    private var mCurrentCoin: String? = null //币种
    private var mLeverBalances: List<LeverBalanceItem>? = null //杠杆账户余额信息
    private var mAccountsBalances: List<BalanceInfo>? = null //币币账户余额信息
    override fun getLeftTitleId(): Int {
        return R.string.lever_fund_transfer
    }

    /**
     * Reads the extras written by forward2FundTransfer; the two values form the market key
     * "coin/money" used to find the leverage balance entry.
     */
    override fun handleIntent(intent: Intent) {
        mCoin = intent.getStringExtra("coin") ?: ""
        mMoney = intent.getStringExtra("money") ?: ""
    }

    /**
     * Kept in a field so onDestroy can remove the same instance it added.
     */
    private var etTransferAmountTextWatcher: TextWatcher? = null

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.txTransferCoin -> {
                // The picker lists only mCoin and mMoney; after a pick, only the displayed
                // available amount is recomputed from the cached lists, with no new request.
                CommonMoreDialogFragment.newInstance(arrayOf(mCoin, mMoney),
                        mCurrentCoin ?: "")
                        .setOnItemClickListener { position, item ->
                            mCurrentCoin = item
                            displayCoin()
                            onCoinChange()
                        }
                        .show(supportFragmentManager)
            }
            R.id.txAll -> {
                displayAll()
            }
            R.id.txPoolAccount -> {
                if (mAccounts == null) {
                    return
                }
                // The names are mapped from mAccounts in order, so the position handed back is a
                // valid index into mAccounts for onChangeAccount.
                CommonMoreDialogFragment.newInstance(ArrayList(mAccounts!!.map { item -> item.account }),
                        mCurrentAccount ?: UserInfoManager.account ?: "")
                        .setOnItemClickListener { position, item ->
                            mCurrentAccount = item
                            displayAccount()
                            onChangeAccount(position)
                        }
                        .show(supportFragmentManager)
            }
            // The amount is cleared first, so any value typed for the old source must be entered
            // again against the new source's balance.
            R.id.imageAccountSwap -> {
                binding?.let {
                    it.etTransferAmount?.setText("")
                    // Both rows move 48dp in opposite directions, so the pool and leverage rows
                    // trade places; the reverse branch animates them back to 0.
                    val distance = 48f.dp2px().toFloat()
                    if (mTransferStatus == 0) {
                        val animatorUp = ObjectAnimator.ofFloat(it.txPoolAccount, "translationY", 0f, distance)
                        val animatorBottom = ObjectAnimator.ofFloat(it.txLeverAccount, "translationY", 0f, -distance)

                        val animatorSet = AnimatorSet()
                        animatorSet.playTogether(animatorUp, animatorBottom)
                        animatorSet.duration = 300
                        animatorSet.start()
                        animatorSet.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // The direction flips only when the 300 ms animation ends, so
                                // until then submit and "all" still use the old source.
                                mTransferStatus = 1
                                displayAccountBalance()
                            }
                        })
                    } else {
                        val animatorUp = ObjectAnimator.ofFloat(it.txPoolAccount, "translationY", distance, 0f)
                        val animatorBottom = ObjectAnimator.ofFloat(it.txLeverAccount, "translationY", -distance, 0f)

                        val animatorSet = AnimatorSet()
                        animatorSet.playTogether(animatorUp, animatorBottom)
                        animatorSet.duration = 300
                        animatorSet.start()
                        animatorSet.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                mTransferStatus = 0
                                displayAccountBalance()
                            }
                        })
                    }
                }
            }
            R.id.txSubmit -> {
                // Repeated taps are dropped before any validation or request starts.
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                val amount = binding?.etTransferAmount?.text.toString()
                // Rejects zero and negative amounts before the balance lookup.
                if (BigDecimalUtil.compareWithZero(amount) <= 0) {
                    toast(this.getString(R.string.lever_amount_zero))
                    return
                }
                // The lookup below mirrors displayAccountBalance and displayAll, and keeps them in
                // step. Direction 0 reads available_balance of the current coin from the pool
                // balances. Direction 1 reads disposable of that coin inside the "coin/money"
                // market entry. If nothing is found, the limit stays "0".
                var availableCount = "0"
                if (mTransferStatus == 0) {
                    val findAccountBalance = mAccountsBalances?.firstOrNull { item ->
                        item.coin == mCurrentCoin
                    }
                    findAccountBalance?.let {
                        availableCount = it.available_balance ?: "0"
                    }
                } else {
                    val findLeverBalance = mLeverBalances?.firstOrNull { item ->
                        item.market == "$mCoin/$mMoney"
                    }
                    findLeverBalance?.let {
                        val findTransferBalance = it.balance?.firstOrNull { item ->
                            item.coin == mCurrentCoin
                        }
                        findTransferBalance?.let { item ->
                            availableCount = item.disposable ?: "0"
                        }
                    }
                }
                // Comparison is decimal, so with available "1.5", an entry of "1.50000001" is
                // refused while "1.5" passes.
                if (BigDecimalUtil.compareWith(amount, availableCount) > 0) {
                    toast(this.getString(R.string.lever_available_not_enough))
                    return
                }
                // Direction 0 is sent as "transfer_in" to the leverage account; direction 1 is
                // sent as "transfer_out".
                val tradeType = if (mTransferStatus == 0) {
                    "transfer_in"
                } else {
                    "transfer_out"
                }
                lifecycleScope.launch {
                    try {
                        // The check request runs on the IO dispatcher, and getOrThrow raises
                        // BizException when the server refuses, so the verify screen opens only
                        // after a passed check.
                        val result = withContext(Dispatchers.IO) {
                            NetRequestManager
                                    .getService(IPoolApi::class.java)
                                    .checkLeverageTransfer()
                        }
                        // 校验杠杆划转条件
                        result.getOrThrow()
                        val currentAccount = mCurrentAccount ?: ""
                        val finishedCoin = "$mCoin/$mMoney"
                        val currentCoin = mCurrentCoin ?: ""
                        // The verify screen receives the account, the "coin/money" market, the
                        // coin, the raw typed amount and the trade type; an empty string stands in
                        // for a null account or coin.
                        FundTransferVerifyActivity.forward2Verify(
                                this@FundTransferActivity,
                                currentAccount,
                                finishedCoin,
                                currentCoin,
                                amount,
                                tradeType)
                    } catch (e: BizException) {
                        // Only BizException is turned into a toast here.
                        toast(e.message)
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 校验输入金额合理性
     */
    private fun checkInputAmountLegality(s: Editable) {
        // Every branch reads amountString, the text as it was before any delete in this call. Each
        // delete changes the Editable, which makes the TextWatcher call afterTextChanged again, so
        // the next pass checks the trimmed text.
        try {
            val amountString = s.toString()
            // A leading dot is removed, so ".5" becomes "5".
            if (amountString.startsWith(".")) {
                s.delete(0, 1)
            }
            // 如果前缀有多个0， 则只保留1个，即小数的表现形式为0.
            if (amountString.length > 1 && amountString.startsWith("0")) {
                // Any character after a leading zero other than a dot deletes everything after
                // that zero, so "05" and "00" both become "0", while "0.3" is kept.
                if ("." != amountString.substring(1, 2)) {
                    s.delete(1, amountString.length)
                }
            }
            val dotIndex = amountString.indexOf(".")
            if (dotIndex != -1 && dotIndex + 1 < amountString.length) {
                // More than eight decimals drops the last character, so "1.123456789" becomes
                // "1.12345678".
                if (amountString.substring(dotIndex + 1).length > 8) {
                    s.delete(amountString.length - 1, amountString.length)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化矿池账户
     */
    private fun displayAccount() {
        binding?.let { it.txPoolAccount.text = mCurrentAccount }
    }

    /**
     * Shows the current source's available amount for the current coin, with "0" when the account,
     * market or coin entry is missing. It is called after load, coin change, account change and
     * swap end.
     */
    private fun displayAccountBalance() {
        var availableCount = "0"
        if (mTransferStatus == 0) {
            val findAccountBalance = mAccountsBalances?.firstOrNull { item ->
                item.coin == mCurrentCoin
            }
            findAccountBalance?.let {
                availableCount = it.available_balance ?: "0"
            }
        } else {
            val findLeverBalance = mLeverBalances?.firstOrNull { item ->
                item.market == "$mCoin/$mMoney"
            }
            findLeverBalance?.let {
                val findTransferBalance = it.balance?.firstOrNull { item ->
                    item.coin == mCurrentCoin
                }
                findTransferBalance?.let { balance ->
                    availableCount = balance.disposable ?: "0"
                }
            }
        }
        binding?.txAvailableTransferAmount?.text = this@FundTransferActivity.getString(R.string.current_available_transfer_amount, availableCount, mCurrentCoin)
    }

    /**
     * 全部资金
     */
    private fun displayAll() {
        var availableCount = "0"
        if (mTransferStatus == 0) {
            val findAccountBalance = mAccountsBalances?.firstOrNull { item ->
                item.coin == mCurrentCoin
            }
            findAccountBalance?.let {
                availableCount = it.available_balance ?: "0"
            }
        } else {
            val findLeverBalance = mLeverBalances?.firstOrNull { item ->
                item.market == "$mCoin/$mMoney"
            }
            findLeverBalance?.let {
                val findTransferBalance = it.balance?.firstOrNull { item ->
                    item.coin == mCurrentCoin
                }
                findTransferBalance?.let { balance ->
                    availableCount = balance.disposable ?: "0"
                }
            }
        }
        // Writes the whole available amount into the field; the text watcher then applies its
        // usual trimming to it.
        binding?.etTransferAmount?.setText(availableCount)
        // Puts the cursor after the inserted text.
        binding?.etTransferAmount?.setSelection(binding?.etTransferAmount?.text.toString().length)
    }

    /**
     * 初始化划转币种
     */
    private fun displayCoin() {
        binding?.let {
            it.txTransferCoin.text = mCurrentCoin
            it.txCoinType.text = mCurrentCoin
            // Loads the coin icon at size 16 from ResourceUtil's URL, with the default pool logo
            // as the placeholder.
            ImageUtils.loadImageWithUrl(this@FundTransferActivity,
                    ResourceUtil.getCoinIconUrl(mCurrentCoin, 16), it.imageCoinIcon, R.drawable.default_pool_logo)
        }
    }

    @SuppressLint("CheckResult")
    override fun requestDatas() {
        super.requestDatas()
        // The base coin is the default choice before the first load, so balances are first shown
        // for mCoin.
        mCurrentCoin = mCoin
        showProgress()
        getPageData()
    }

    /**
     * 获取页面数据
     */
    private fun getPageData() {
        // zip emits only when all three requests have answered, so the screen renders once with a
        // consistent set of lists.
        val api = HttpRequestManager.createApi(PoolApi::class.java)
        Observable.zip<HttpResult<List<LeverBalanceItem>>, HttpResult<List<BalanceInfo>>, HttpResult<List<ChangeUserBean>>, FundTransferData>(
                api.leverBalances(),
                api.balancesInfo("${mCoin},${mMoney}"),
                api.accounts(false),
                { leverBalances: HttpResult<List<LeverBalanceItem>>,
                  balances: HttpResult<List<BalanceInfo>>,
                  accounts: HttpResult<List<ChangeUserBean>> ->
                    val data = FundTransferData()
                    // The three lists are stored only if all three responses have code 0.
                    // Otherwise an error carrying the three server messages is raised.
                    if (leverBalances.code == 0 && balances.code == 0 && accounts.code == 0) {
                        data.leverBalances = leverBalances.data as MutableList<LeverBalanceItem>
                        data.accountBalances = balances.data as MutableList<BalanceInfo>
                        data.accounts = accounts.data as MutableList<ChangeUserBean>
                    } else {
                        // Throwing inside the zip function sends this joined message into the
                        // observer's error path.
                        throw Throwable("${leverBalances.message},${balances.message},${accounts.message}")
                    }
                    return@zip data
                })
                .compose(HttpRequestManager.createDefaultTransformer(this@FundTransferActivity))
                .subscribe(object : HttpRequestManager.SimpleObserver<FundTransferData>(this@FundTransferActivity) {
                    // The lists are cached first, and only then are the account, coin and balance
                    // drawn, since displayAccountBalance reads the cached lists.
                    override fun onSuccess(t: FundTransferData) {
                        showContent()
                        mAccounts = t.accounts
                        mLeverBalances = t.leverBalances
                        mAccountsBalances = t.accountBalances
                        // The selected pool account starts as the logged-in account from
                        // UserInfoManager.
                        mCurrentAccount = UserInfoManager.account
                        displayAccount()
                        displayCoin()
                        displayAccountBalance()
                    }

                    // A failed load switches the page to its network-error state and shows the
                    // message.
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        showNetError()
                        toast(responseThrowable?.message)
                    }
                })
    }

    /**
     * 切换账户
     */
    private fun onChangeAccount(index: Int) {
        // Returns early if the list is missing or the chosen entry has no account name.
        if (mAccounts == null) {
            return
        }
        val account = mAccounts!![index].account
        if (account.isNullOrEmpty()) {
            return
        }
        showProgressDialog(false)
        // Only the coin balances for the chosen account are fetched again; the leverage balances
        // keep the values from the first load.
        HttpRequestManager.createApi(PoolApi::class.java)
                .balancesInfo("$mCoin,$mMoney", account)
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<List<BalanceInfo>>>(this) {
                    override fun onSuccess(t: HttpResult<List<BalanceInfo>>) {
                        dismissProgressDialog()
                        // A non-zero code keeps the previous balances and shows the server
                        // message.
                        if (t.code == 0) {
                            mAccountsBalances = t.data as MutableList<BalanceInfo>
                            displayAccountBalance()
                        } else {
                            toast(t.message)
                        }
                    }

                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        dismissProgressDialog()
                        toast(responseThrowable?.message)
                    }
                })
    }

    /**
     * 币种切换
     */
    private fun onCoinChange() {
        // Switching coin needs no request, since both cached lists already cover mCoin and mMoney.
        displayAccountBalance()
    }

    /**
     * Finishes this screen when a TransferSuccessEvent is posted, and runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClose(closeTransferEvent: TransferSuccessEvent) {
        finish()
    }

    override fun registerListener() {
        super.registerListener()
        // The subscription to TransferSuccessEvent starts here, together with the click listeners.
        EventBus.getDefault().register(this)
        binding?.let {
            it.txPoolAccount.setOnClickListener(this)
            it.imageAccountSwap.setOnClickListener(this)
            it.txTransferCoin.setOnClickListener(this)
            it.txAll.setOnClickListener(this)
            it.txSubmit.setOnClickListener(this)
            etTransferAmountTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Every change to the amount field passes through checkInputAmountLegality,
                    // including text set by displayAll and by clearing on swap.
                    s?.let { checkInputAmountLegality(it) }
                }
            }
            it.etTransferAmount.addTextChangedListener(etTransferAmountTextWatcher)
        }
    }

    override fun onDestroy() {
        // The watcher is detached before the base class tears down the activity.
        binding?.etTransferAmount?.removeTextChangedListener(etTransferAmountTextWatcher)
        super.onDestroy()
    }

    companion object {
        /**
         * Starts the screen with the two extras that handleIntent reads back under the same keys.
         */
        fun forward2FundTransfer(context: Context, coin: String, money: String) {
            val intent = Intent(context, FundTransferActivity::class.java)
            intent.putExtra("coin", coin)
            intent.putExtra("money", money)
            context.startActivity(intent)
        }
    }
}
