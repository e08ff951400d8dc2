/*
 * Lets the user move an amount of one coin between the wallet funds account and the pledge
 * (lending) account, in either direction, after checking it against the available balance. On
 * load, three requests are zipped into one FundTransferData. For USDT these are the pledge account
 * balance, the wallet balances for the coin and the account list; for other coins the pledge
 * positions take the place of the pledge account balance. The results are stored in fields that
 * the display helpers, live input validation and submit all read. mTransferStatus picks which
 * balance is the source, and it is flipped by the swap animation. Submit asks the server whether a
 * transfer is allowed, then opens FundTransferVerifyActivity; a PledgeEvent with business
 * "fundTransfer" closes this screen.
 */
package com.dallavan.pool.main.home.pledge.operate.transfer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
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
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toHtml
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.ActivityPledgeFundTransferBinding
import com.dallavan.pool.main.home.pledge.operate.PledgeEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.pledge.FundTransferData
import com.dallavan.pool.model.pledge.PledgeAccountBalance
import com.dallavan.pool.model.pledge.PledgePositionItem
import com.dallavan.pool.model.withdraw.BalanceInfo
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import io.reactivex.Observable
import io.reactivex.functions.Function3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FundTransferActivity : BaseViewBindingActivity<ActivityPledgeFundTransferBinding>() {
    /**
     * Set from the "coin" extra in handleIntent, or "" if the extra is missing, and read in
     * requestDatas. It is compared with "USDT" to choose both the pledge request and the status-1
     * balance source.
     */
    private lateinit var mCoin: String

    // 钱包-资产的用户数据
    private var mAccounts: MutableList<ChangeUserBean>? = null
    // 钱包-资产
    private var mAccountsBalances: MutableList<BalanceInfo>? = null

    /**
     * Filled only on the non-USDT path, with the first position whose coin equals mCoin. If no
     * position matches it stays null, and the status-1 balance falls back to "0".
     */
    private var mPledgePositionItem: PledgePositionItem? = null
    /**
     * Filled only on the USDT path, as the status-1 balance source for USDT.
     */
    private var mPledgeAccountBalance: PledgeAccountBalance? = null

    /**
     * Account whose wallet balances are held in mAccountsBalances. It is reset to
     * UserInfoManager.account on every page load, and replaced by a picked account only after that
     * account's balance request succeeds.
     */
    private var mCurrentAccount: String? = null
    /**
     * Copied from mCoin in requestDatas. It selects the wallet balance row and the coin label and
     * icon.
     */
    private var mCurrentCoin: String? = null

    // 0-转入借贷账户(资金账户->借贷账户), 1-转出至资金账户(借贷账户->资金账户)
    private var mTransferStatus = 0

    /**
     * Kept so onDestroy can remove the same watcher instance that registerListener added.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Runs on every text change and after an account switch, and sets both the submit button state
     * and the error text. The checks run in order: empty input disables submit with no message, a
     * non-positive value shows the zero error, and a value above the source balance shows the
     * insufficient error. For example, with "10" available, an input of "10" enables submit and
     * "10.5" disables it.
     */
    private fun checkInputAmount(inputAmount: String) {
        if (inputAmount.isEmpty()) {
            binding.txSubmit.isEnabled = false
            binding.txError.text = ""
            return
        }

        if (BigDecimalUtil.compareWithZero(inputAmount) <= 0) {
            binding.txSubmit.isEnabled = false
            binding.txError.text = getString(R.string.text_errors_pledge_amount_not_0)
            return
        }

        // The "0" default covers data that is not loaded or not found, so any positive input is
        // then reported as insufficient.
        var availableAmount = "0"

        // 获取可用余额
        if (mTransferStatus == 0) {
            availableAmount = mAccountsBalances?.firstOrNull { it.coin == mCurrentCoin }?.available_balance ?: "0"
        } else if (mTransferStatus == 1) {
            // For status 1 the source depends on the coin: a non-USDT coin uses the position's
            // available coin amount, and USDT uses the pledge account amount. The same branching
            // is repeated in displayAccountBalance, displayAll and the submit handler, so all four
            // must change together.
            if (mCoin != "USDT") {
                availableAmount = mPledgePositionItem?.available_coin_amount ?: "0"
            } else {
                availableAmount = mPledgeAccountBalance?.amount ?: "0"
            }
        }

        // 比较输入金额和可用余额大小
        if (BigDecimalUtil.compareWith(inputAmount, availableAmount) > 0) {
            binding.txSubmit.isEnabled = false
            binding.txError.text = getString(R.string.text_common_transfer_balance_insufficient)
        } else {
            binding.txSubmit.isEnabled = true
            binding.txError.text = ""
        }
    }

    private fun displayAccount() {
        binding.txPoolAccount.text = mCurrentAccount
    }

    /**
     * Shows the current source balance, formatted with the coin and parsed as HTML. It is called
     * after a load, after an account switch and when the swap animation ends, so the label follows
     * mTransferStatus.
     */
    private fun displayAccountBalance() {
        var amount = "0"
        if (mTransferStatus == 0) {
            amount = mAccountsBalances?.firstOrNull { it.coin == mCurrentCoin }?.available_balance ?: "0"
            binding.txAvailableTransferAmount.text =
                getString(R.string.text_common_balance, amount, mCurrentCoin).toHtml()
        } else if (mTransferStatus == 1) {
            if (mCoin != "USDT") {
                amount = mPledgePositionItem?.available_coin_amount ?: "0"
            } else {
                amount = mPledgeAccountBalance?.amount ?: "0"
            }
            binding.txAvailableTransferAmount.text =
                getString(R.string.text_common_balance, amount, mCurrentCoin).toHtml()
        }
    }

    /**
     * Fills the input with the whole source balance. Because setText fires the watcher,
     * checkInputAmount runs on the new value without an explicit call.
     */
    private fun displayAll() {
        var amount = "0"
        if (mTransferStatus == 0) {
            amount = mAccountsBalances?.firstOrNull { it.coin == mCurrentCoin }?.available_balance ?: "0"
            binding.etTransferAmount.setText(amount)
            // 将光标放到文本最后
            binding.etTransferAmount.setSelection(binding.etTransferAmount.text.toString().length)
        } else if (mTransferStatus == 1) {
            if (mCoin != "USDT") {
                amount = mPledgePositionItem?.available_coin_amount ?: "0"
            } else {
                amount = mPledgeAccountBalance?.amount ?: "0"
            }
            binding.etTransferAmount.setText(amount)
            // 将光标放到文本最后
            binding.etTransferAmount.setSelection(binding.etTransferAmount.text.toString().length)
        }
    }

    /**
     * Loads the coin icon at size 16 from ResourceUtil's URL, with the default coin mipmap as a
     * placeholder or fallback.
     */
    private fun displayCoin() {
        binding.txCoinType.text = mCurrentCoin
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mCurrentCoin, 16),
            binding.imageCoinIcon,
            R.mipmap.icon_coin_default
        )
    }

    /**
     * Builds all the requests up front, but each branch zips only three of them: the pledge
     * positions for non-USDT coins, or the pledge account balance for USDT. Either branch then
     * fills the shared fields and refreshes the account, coin and balance views.
     */
    private fun getPageData() {
        val httpRequestApi = HttpRequestManager.createApi(PoolApi::class.java)
        val pledgeAccount = httpRequestApi.pledgeAccountBalance()
        val pledgePosObservable = httpRequestApi.pledgePosition()
        val balancesObservable = httpRequestApi.balancesInfo(mCoin)
        val accounts = httpRequestApi.accounts(false)
        if (mCoin != "USDT") {
            // zip emits only after all three requests return. When any code is non-zero, the
            // zipper throws, and the error reaches onError.
            Observable.zip(pledgePosObservable, balancesObservable, accounts, Function3 { pledgePosResult, balancesResult, accountsResult ->
                if (pledgePosResult.code == 0
                    && balancesResult.code == 0
                    && accountsResult.code == 0) {
                    val pledgeCoinTransferData = FundTransferData()
                    // These casts assume each successful response carries a list; the zipper has
                    // already checked that all three codes are 0.
                    pledgeCoinTransferData.positions = pledgePosResult.data as MutableList<PledgePositionItem>
                    pledgeCoinTransferData.accountBalances = balancesResult.data as MutableList<BalanceInfo>
                    pledgeCoinTransferData.accounts = accountsResult.data as MutableList<ChangeUserBean>
                    pledgeCoinTransferData
                } else {
                    // 任一请求失败时抛出错误
                    throw Throwable("${pledgePosResult.message},${balancesResult.message},${accountsResult.message}")
                }
            })
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object : HttpRequestManager.SimpleObserver<FundTransferData>(this) {
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        showNetError()
                        toast(responseThrowable?.message)
                    }

                    override fun onSuccess(result: FundTransferData) {

                        showContent()

                        // The lists are copied into fields that the dialog, the display helpers
                        // and validation read. A reload also resets the selected account, so a
                        // retry discards an earlier account switch.
                        mAccounts = result.accounts.toMutableList()
                        mPledgePositionItem = result.positions.firstOrNull { it.coin == mCoin }
                        mAccountsBalances = result.accountBalances.toMutableList()
                        mCurrentAccount = UserInfoManager.account

                        displayAccount()
                        displayCoin()
                        displayAccountBalance()
                    }
                })
        } else {
            // USDT branch: the pledge account balance replaces the position list, so
            // mPledgePositionItem is never set here.
            Observable.zip(pledgeAccount, balancesObservable, accounts, Function3 { pledgeAccountBalanceResult, balancesResult, accountsResult ->
                if (pledgeAccountBalanceResult.code == 0
                    && balancesResult.code == 0
                    && accountsResult.code == 0) {
                    val pledgeCoinTransferData = FundTransferData()
                    pledgeCoinTransferData.pledgeAccountBalance = pledgeAccountBalanceResult.data as PledgeAccountBalance?
                    pledgeCoinTransferData.accountBalances = balancesResult.data as MutableList<BalanceInfo>
                    pledgeCoinTransferData.accounts = accountsResult.data as MutableList<ChangeUserBean>
                    pledgeCoinTransferData
                } else {
                    // 任一请求失败时抛出错误
                    throw Throwable("${pledgeAccountBalanceResult.message},${balancesResult.message},${accountsResult.message}")
                }
            })
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object : HttpRequestManager.SimpleObserver<FundTransferData>(this) {
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        showNetError()
                        toast(responseThrowable?.message)
                    }

                    override fun onSuccess(result: FundTransferData) {

                        showContent()

                        // The status-1 source for USDT; it may be null, in which case the balance
                        // reads as "0".
                        mPledgeAccountBalance = result.pledgeAccountBalance
                        mAccounts = result.accounts.toMutableList()
                        mAccountsBalances = result.accountBalances.toMutableList()
                        mCurrentAccount = UserInfoManager.account

                        displayAccount()
                        displayCoin()
                        displayAccountBalance()
                    }
                })
        }
    }

    /**
     * position is the index picked in the account dialog, which lists mAccounts in the same order.
     * A null or empty account name returns without a request. On code 0 the account, its balances
     * and the validation are updated; on any other code only a toast is shown and the previous
     * account stays.
     */
    private fun onChangeAccount(position: Int) {
        val account = mAccounts?.get(position)?.account

        if (account.isNullOrEmpty()) return

        showProgressDialog(false)

        val httpRequestApi = HttpRequestManager.createApi(PoolApi::class.java)
        httpRequestApi.balancesInfo(mCoin, account)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<List<BalanceInfo>>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()

                    toast(responseThrowable?.message)
                }

                override fun onSuccess(result: HttpResult<List<BalanceInfo>>) {
                    dismissProgressDialog()
                    if (result.code == 0) {
                        mCurrentAccount = account
                        displayAccount()
                        mAccountsBalances = result.data as MutableList<BalanceInfo>
                        displayAccountBalance()
                        // The balance changed while the input text did not, so the watcher would
                        // not fire; validation is re-run here by hand.
                        checkInputAmount(binding.etTransferAmount.text.toString())
                    } else
                        toast(result.message)
                }

            })
    }

    override fun handleIntent(intent: Intent) {
        // Must run before requestDatas, because mCoin is lateinit and requestDatas reads it.
        mCoin = intent.getStringExtra("coin") ?: ""
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tx_available_transfer_amount -> {
                displayAll()
            }

            R.id.tx_pool_account -> {
                // Before the first load mAccounts is null and the dialog gets an empty array. The
                // dialog's item position maps back to the same index in onChangeAccount.
                val accounts = mAccounts?.map { it.account }?.toTypedArray() ?: arrayOf()
                val defaultAccount =
                    if (mCurrentAccount == null) UserInfoManager.account else mCurrentAccount
                val dialog = CommonMoreDialogFragment.newInstance(accounts, defaultAccount ?: "")
                    .setOnItemClickListener { position, item ->
                        onChangeAccount(position)
                    }
                dialog.show(supportFragmentManager)
            }

            R.id.image_account_swap -> {
                // Clearing the input fires the watcher, which disables submit and clears the
                // error, so an amount validated for the old direction cannot carry over.
                binding.etTransferAmount.setText("")
                // 划转（资金账户 <-> 借贷账户）
                val pix = 48f.dp2px().toFloat()
                if (mTransferStatus == 0) {
                    val mAnimator1 = ObjectAnimator.ofFloat(binding.txPoolAccount, "translationY", 0f, pix)
                    val mAnimator2 = ObjectAnimator.ofFloat(binding.txPledgeAccount, "translationY", 0f, -pix)
                    val mAnimatorSet = AnimatorSet()
                    mAnimatorSet.playTogether(mAnimator1, mAnimator2)
                    mAnimatorSet.duration = 300
                    mAnimatorSet.start()
                    mAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // The direction flips only when the animation ends, so until then the
                            // balance label and validation still use the old direction.
                            mTransferStatus = 1

                            displayAccountBalance()
                        }
                    })

                } else {
                    // Reverse swap: both labels return from their offset positions to 0.
                    val mAnimator1 =
                        ObjectAnimator.ofFloat(binding.txPoolAccount, "translationY", pix, 0f)
                    val mAnimator2 =
                        ObjectAnimator.ofFloat(binding.txPledgeAccount, "translationY", -pix, 0f)
                    val mAnimatorSet = AnimatorSet()
                    mAnimatorSet.playTogether(mAnimator1, mAnimator2)
                    mAnimatorSet.duration = 300
                    mAnimatorSet.start()
                    mAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            mTransferStatus = 0

                            displayAccountBalance()
                        }
                    })
                }
            }

            R.id.tx_submit -> {
                // Ignores repeated taps on submit that ClickUtils treats as too fast.
                if (ClickUtils.isFastClick(v)) return

                val amount = binding.etTransferAmount.text.toString()

                // 判断输入金额是否为0
                if (BigDecimalUtil.compareWithZero(amount) <= 0) {
                    toast(getString(R.string.text_errors_pledge_amount_not_0))
                    return
                }

                var availableAmount = "0"
                // 获取可用余额
                if (mTransferStatus == 0) {
                    availableAmount = mAccountsBalances?.firstOrNull { it.coin == mCurrentCoin }?.available_balance ?: "0"
                } else if (mTransferStatus == 1) {
                    if (mCoin != "USDT") {
                        availableAmount = mPledgePositionItem?.available_coin_amount ?: "0"
                    } else {
                        availableAmount = mPledgeAccountBalance?.amount ?: "0"
                    }
                }

                // 判断输入金额是否大于可用余额
                if (BigDecimalUtil.compareWith(amount, availableAmount) > 0) {
                    toast(getString(R.string.text_common_transfer_balance_insufficient))
                    return
                }

                // Status 0 (funds to pledge) maps to "transfer_in", and status 1 maps to
                // "transfer_out".
                val fundFlow = if (mTransferStatus == 0) "transfer_in" else "transfer_out"
                // The coroutine is bound to the activity lifecycle, and the availability check
                // runs on the IO dispatcher. A BizException thrown by the call or by getOrThrow
                // skips navigation and shows its message.
                lifecycleScope.launch {
                    try{
                        val result = withContext(Dispatchers.IO) {
                            val poolApi = NetRequestManager.getService(IPoolApi::class.java)
                            poolApi.checkPledgeTransfer()
                        }
                        logD("FundTransferActivity", "借贷资金划转可用 result = ${result.getOrThrow()}")
                        // Passes the selected account, the coin, the raw amount text and the
                        // direction to the verify screen. This activity stays open until the
                        // matching PledgeEvent arrives.
                        FundTransferVerifyActivity.forward2Verify(
                            this@FundTransferActivity,
                            mCurrentAccount ?: "",
                            mCurrentCoin ?: "",
                            amount, fundFlow
                        )
                    } catch (e: BizException){
                        toast(e.message)
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Removes the watcher registered in registerListener before the base class tears down the
        // view.
        binding.etTransferAmount.removeTextChangedListener(textWatcher)
        super.onDestroy()
    }

    override fun getLeftTitleId() = R.string.SafeCenter_FundTransferRecord

    /**
     * A retry shows the progress view and reloads everything through getPageData, including the
     * reset of the selected account.
     */
    override fun onRetryLoadData() {
        showProgress()
        getPageData()
    }

    /**
     * Requires the EventBus registration made in registerListener. Events with any other business
     * value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferSuccess(pledgeEvent: PledgeEvent) {
        if (pledgeEvent.business == "fundTransfer")
            finish()
    }

    /**
     * Registers this activity with EventBus, routes the four clickable views to onClick, and
     * attaches the amount watcher, keeping a reference to it for onDestroy.
     */
    override fun registerListener() {
        super.registerListener()

        EventBus.getDefault().register(this)

        binding.txPoolAccount.setOnClickListener(this)
        binding.imageAccountSwap.setOnClickListener(this)
        binding.txAvailableTransferAmount.setOnClickListener(this)
        binding.txSubmit.setOnClickListener(this)

        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val inputAmount = s.toString()
                checkInputAmount(inputAmount)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        binding.etTransferAmount.addTextChangedListener(watcher)
        textWatcher = watcher
    }

    override fun requestDatas() {
        super.requestDatas()
        // mCurrentCoin must be set before getPageData, because the success callbacks call
        // displayCoin and displayAccountBalance, which read it.
        mCurrentCoin = mCoin

        showProgress()
        getPageData()
    }

    companion object {
        /**
         * Starts the screen with the coin passed as the "coin" extra, which handleIntent reads.
         */
        fun forward2FundTransfer(context: Context, coin: String) {
            val intent = Intent(context, FundTransferActivity::class.java)
            intent.putExtra("coin", coin)
            context.startActivity(intent)
        }
    }
}
