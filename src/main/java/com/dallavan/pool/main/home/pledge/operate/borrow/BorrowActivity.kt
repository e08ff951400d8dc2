/*
 * Collects a borrow amount for one coin and money pair, checks it as the user types, and forwards
 * it to the verify screen. getPageData loads the user's pledge positions and borrow limits
 * together and stores the matching position and limits in mPositionItem and mBorrowInfo, which
 * every check reads. Each edit runs displayMinStaking before checkInputAmount, because the second
 * decides whether submit is enabled partly from the visibility the first sets. EventBus events
 * reload the data after a fund transfer and close the screen after a borrow succeeds.
 */
package com.dallavan.pool.main.home.pledge.operate.borrow

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityPledgeBorrowBinding
import com.dallavan.pool.main.home.pledge.calculator.BorrowingsDialogFragment
import com.dallavan.pool.main.home.pledge.operate.PledgeEvent
import com.dallavan.pool.main.home.pledge.operate.transfer.FundTransferActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.home.pledge.PledgeInterestBean
import com.dallavan.pool.model.pledge.BorrowInfo
import com.dallavan.pool.model.pledge.BorrowPageData
import com.dallavan.pool.model.pledge.PledgePositionItem
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.widget.glidesvg.ImageUtils

import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 借款
 */
class BorrowActivity : BaseViewBindingActivity<ActivityPledgeBorrowBinding>() {

    /**
     * Both stay null until getPageData succeeds, so any check run before that compares against
     * null limits and a zero rate.
     */
    private var mPositionItem: PledgePositionItem? = null
    private var mBorrowInfo: BorrowInfo? = null
    /**
     * Filled in handleIntent; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCoin: String
    private lateinit var mMoney: String
    private var etAmountTextWatcher: TextWatcher? = null
    override fun handleIntent(intent: Intent) {
        mCoin = intent.getStringExtra("coin") ?: ""
        mMoney = intent.getStringExtra("money") ?: ""
    }

    override fun registerListener() {
        super.registerListener()
        EventBus.getDefault().register(this)
        binding.txBorrowInterestNotice.setOnClickListener(this)
        binding.imageFundTransfer.setOnClickListener(this)
        binding.txSubmit.setOnClickListener(this)
        etAmountTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Deleting inside afterTextChanged calls this watcher again, so input such as "00"
                // is stripped one zero per call until none leads.
                if (s.toString().startsWith("0")) {
                    s?.delete(0, 1)
                }

                val amount = s.toString()
                displayMinStaking(amount)
                checkInputAmount(amount)
            }
        }

        binding.etAmount.addTextChangedListener(etAmountTextWatcher)
    }

    /**
     * Hides the range error and disables submit on empty input; otherwise submit is enabled only
     * when userMinBorrow <= amount <= userMaxBorrow and the collateral error is hidden. With
     * limits 10 and 1000, an amount of 5 shows the range error.
     */
    private fun checkInputAmount(amount: String) {
        if (amount.isEmpty()) {
            binding.txInputAmountError.visibility = View.INVISIBLE
            binding.txSubmit.isEnabled = false
            return
        }

        val minAmount = mBorrowInfo?.userMinBorrow
        val maxAmount = mBorrowInfo?.userMaxBorrow
        val min = BigDecimalUtil.compareWith(amount, minAmount) >= 0
        val max = BigDecimalUtil.compareWith(amount, maxAmount) <= 0
        if (min && max) {
            binding.txInputAmountError.visibility = View.INVISIBLE
            // Relies on displayMinStaking having already updated txAvailableError for this same
            // amount.
            val txAvailableError = binding.txAvailableError.visibility != View.VISIBLE
            binding.txSubmit.isEnabled = txAvailableError
        } else {
            binding.txInputAmountError.visibility = View.VISIBLE
            binding.txSubmit.isEnabled = false
        }
    }

    /**
     * Computes amount / (initial_pledge_rate × indexPrice) to 8 places, shows it with trailing
     * zeros removed, and flags an error when it exceeds available_coin_amount. With rate 0.5 and
     * price 2, an amount of 100 needs 100; with 80 available, the error shows. A non-positive
     * amount or product leaves the shown value at "0" and the error hidden.
     */
    private fun displayMinStaking(amount: String) {
        var minStaking = "0"
        if (BigDecimalUtil.compareWithZero(amount) <= 0) {
            binding.txAvailableError.visibility = View.INVISIBLE
        } else {
            val initPledgeRate =
                BigDecimalUtil.mul(mPositionItem?.initial_pledge_rate ?: "0", mBorrowInfo?.indexPrice ?: "0", 8)
            if (BigDecimalUtil.compareWithZero(initPledgeRate) <= 0) {
                binding.txAvailableError.visibility = View.INVISIBLE
            } else {
                minStaking = BigDecimalUtil.div(amount, initPledgeRate, 8)
                minStaking = BigDecimalUtil.subZeroAndDot(minStaking)
                val gt = BigDecimalUtil.compareWith(minStaking, mPositionItem?.available_coin_amount)
                binding.txAvailableError.visibility = if (gt > 0) View.VISIBLE else View.INVISIBLE
            }
        }

        binding.txMinStakingAmount.text = minStaking
    }

    /**
     * Labels and the money icon come from the intent extras, so they are set before the network
     * data arrives.
     */
    override fun requestDatas() {
        super.requestDatas()
        binding.txMoneyType.text = mMoney
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mMoney, 16),
            binding.imageMoneyType,
            R.mipmap.ic_coin_icon_default
        )
        binding.txMinStakingAmountUnit.text = mCoin
        binding.txAvailableAmountUnit.text = mCoin
        showProgress()
        getPageData()
    }

    override fun onRetryLoadData() {
        showProgress()
        getPageData()
    }

    /**
     * Runs after each successful load, so the hint, the range message and the checks always use
     * the newest limits.
     */
    private fun displayData() {
        binding.etAmount.hint = getString(
            R.string.msg_at_least_and_most_borrowing,
            mBorrowInfo?.userMinBorrow,
            mBorrowInfo?.userMaxBorrow,
            mMoney
        )
        binding.txAvailableAmount.text = mPositionItem?.available_coin_amount
        binding.txInputAmountError.text = getString(
            R.string.msg_at_least_and_most_borrowing_format,
            mBorrowInfo?.userMinBorrow,
            mMoney,
            mBorrowInfo?.userMaxBorrow,
            mMoney
        )
        // Checks again whatever text is already in the field, because the limits or available
        // amount may have changed since it was typed.
        displayMinStaking(binding.etAmount.text.toString())
        checkInputAmount(binding.etAmount.text.toString())
    }

    override fun getLeftTitleId(): Int {
        return R.string.staking_end_contract
    }


    /**
     * Both subscribers take the same event type, and each acts only on its own business string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFundTransferSuccess(event: PledgeEvent) {
        if (event.business == "fundTransfer") {
            getPageData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBorrowSuccess(event: PledgeEvent) {
        // BorrowSuccessActivity posts "borrow", so this screen closes once the success screen is
        // confirmed.
        if (event.business == "borrow") {
            finish()
        }
    }

    private fun getPageData() {
        val api = HttpRequestManager.createApi(PoolApi::class.java)

        // zip waits for both requests. Fields are filled only when both codes are 0; otherwise the
        // two messages are raised as an error.
        Observable.zip(
            api.pledgePosition(),
            api.pledgeBorrowInfo(mCoin)
        ) { positionResult, borrowInfoResult ->
            if (positionResult.code == 0 && borrowInfoResult.code == 0) {
                BorrowPageData().apply {
                    position = positionResult.data as MutableList<PledgePositionItem>
                    borrowInfo = borrowInfoResult.data
                }
            } else {
                throw Throwable(positionResult.message + " & " + borrowInfoResult.message)
                BorrowPageData()
            }
        }.compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<BorrowPageData>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    showNetError()
                    this@BorrowActivity.toast(responseThrowable?.message)
                }

                override fun onSuccess(t: BorrowPageData) {
                    // Takes the first position whose coin and money both match; null if none does,
                    // which then shows no available amount and treats the rate as zero.
                    mPositionItem = t.position?.find { it.coin == mCoin && it.money == mMoney }
                    mBorrowInfo = t.borrowInfo
                    showContent()
                    displayData()
                }
            })
    }

    /**
     * Fetches the interest table behind a progress dialog and passes the list to block only when
     * code is 0; any other code or an error shows a toast instead.
     */
    private fun getInterestNoticeData(block: (List<PledgeInterestBean>) -> Unit) {
        showProgressDialog(false)
        val api = HttpRequestManager.createApi(PoolApi::class.java)
        api.getPledgeInterest()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<List<PledgeInterestBean>>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    this@BorrowActivity.toast(responseThrowable.message)
                }

                override fun onSuccess(result: HttpResult<List<PledgeInterestBean>>) {
                    dismissProgressDialog()
                    if (result.code == 0) {
                        block(result.data)
                    } else {
                        this@BorrowActivity.toast(result.message)
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.image_fund_transfer -> {
                // A fast repeat tap does not open a second transfer screen.
                if (ClickUtils.isFastClick(v)) return
                FundTransferActivity.forward2FundTransfer(this, mCoin)
            }
            R.id.tx_borrow_interest_notice -> {
                getInterestNoticeData {
                    BorrowingsDialogFragment.newInstance(it)
                        .show(supportFragmentManager)
                }
            }

            R.id.tx_submit -> {
                val amount = binding.etAmount.text.toString()
                // Checks the two error labels again before leaving, so an amount with either
                // message showing is not sent to verification.
                if (binding.txAvailableError.visibility == View.VISIBLE) return
                if (binding.txInputAmountError.visibility == View.VISIBLE) return
                BorrowVerifyActivity.forward2Verify(this, amount, mCoin, mMoney)
            }
        }
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so the watcher no longer holds this activity.
        binding.etAmount.removeTextChangedListener(etAmountTextWatcher)
        super.onDestroy()
    }

    companion object {
        /**
         * The extra keys must match the ones read in handleIntent.
         */
        fun forward2Borrow(context: Context, coin: String, money: String) {
            val intent = Intent(context, BorrowActivity::class.java)
            intent.putExtra("coin", coin)
            intent.putExtra("money", money)
            context.startActivity(intent)
        }
    }
}
