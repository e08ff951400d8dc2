/*
 * Shows a form for opening a leveraged position on the market formed from the coin and money
 * passed in the launching intent. It loads four lever data sets in parallel and checks the user's
 * input before handing off to the verify screen. requestDatas fills the labels and calls
 * getPageData, which zips the markets, balances, position-loan and price requests into one
 * AddLeverData. displayData then stores the index price, the loan limits and the available margin
 * in fields. Text watchers trim the amount and price as the user types and recompute the initial
 * margin, and the submit click checks input against the values from the last successful load.
 */
package com.dallavan.pool.main.home.lever.operate

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityLeverAddLeverBinding
import com.dallavan.pool.main.home.lever.event.AddLeverSuccessEvent
import com.dallavan.pool.main.home.lever.event.TransferSuccessEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.lever.AddLeverData
import com.dallavan.pool.model.lever.LeverBalanceItem
import com.dallavan.pool.model.lever.LeverMarketItem
import com.dallavan.pool.model.lever.LeverPositionLoan
import com.dallavan.pool.model.lever.LeverPriceItem
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.widget.MyTextWatcher
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import io.reactivex.Observable
import io.reactivex.functions.Function4
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddLeverActivity : BaseViewBindingActivity<ActivityLeverAddLeverBinding>() {
    /**
     * Set from the intent in handleIntent, which must run before requestDatas or any watcher reads
     * it; a missing extra becomes an empty string rather than null.
     */
    private lateinit var mCoin: String
    private lateinit var mMoney: String
    /**
     * Available margin, minimum and maximum loan, and index price all start at "0" until
     * displayData replaces them, so checks made before a load compare against zero.
     */
    private var mAvailable: String? = "0"
    private var mMaxLoan: String? = "0"
    private var mMinLoan: String? = "0"
    private var mPrice: String? = "0"

    companion object {
        /**
         * The extra keys "coin" and "money" must match the ones read in handleIntent.
         */
        fun forward2AddLever(context: Context, coin: String, money: String) {
            val intent = Intent(context, AddLeverActivity::class.java)
            intent.putExtra("coin", coin)
            intent.putExtra("money", money)
            context.startActivity(intent)
        }
    }

    override fun getLeftTitleId(): Int {
        return R.string.add_position
    }

    override fun handleIntent(intent: Intent) {
        mCoin = intent.getStringExtra("coin") ?: ""
        mMoney = intent.getStringExtra("money") ?: ""
    }

    /**
     * A successful add reported from elsewhere closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddLeverSuccess(addLeverSuccessEvent: AddLeverSuccessEvent) {
        finish()
    }

    /**
     * After a transfer the data is reloaded without showProgress, so the current content stays on
     * screen until the new result arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClose(transferSuccessEvent: TransferSuccessEvent) {
        // 划转回调
        getPageData()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.txLeverPriceTitle -> {
                // 委托价格说明
                val title: String = getString(R.string.entrust_price)
                val description: String = getString(R.string.lever_price_describe)
                val dialog =
                    CommonExplainDialogFragment.newInstance(title, description)
                dialog.show(supportFragmentManager)
            }
            // The checks run in a fixed order and stop at the first failure. Amount and price must
            // be positive, the amount must lie within [mMinLoan, mMaxLoan], and the margin error
            // must be hidden. The price must then lie within 0.95 to 10 times the index price. For
            // example, with mPrice 100 a price of 94 is rejected, 95 to 1000 pass, and 1001 is
            // rejected.
            R.id.txSubmit -> {
                // 校验头寸（amount）与委托价格
                val amount: String = binding.etAmount.text.toString()
                if (BigDecimalUtil.compareWithZero(amount) <= 0) {
                    toast(getString(R.string.input_lever_add_amount_hint, mCoin))
                    return
                }

                val price: String = binding.etPrice.text.toString()
                if (BigDecimalUtil.compareWithZero(price) <= 0) {
                    toast(getString(R.string.input_lever_price_hint, mCoin))
                    return
                }

                if (BigDecimalUtil.compareWith(amount, mMinLoan) < 0) {
                    toast(getString(R.string.lever_amount_error, mMinLoan, mCoin))
                    return
                }

                if (BigDecimalUtil.compareWith(amount, mMaxLoan) > 0) {
                    toast(getString(R.string.lever_amount_error_over, mMaxLoan, mCoin))
                    return
                }
                // txError is shown by checkInitMargin when the margin exceeds the available
                // balance; this check returns without a toast because the error text is already
                // visible.
                if (binding.txError.visibility == View.VISIBLE) {
                    return
                }

                if (BigDecimalUtil.compareWith(price, BigDecimalUtil.mul(mPrice, "0.95")) < 0) {
                    toast(getString(R.string.lever_price_error))
                    return
                }

                if (BigDecimalUtil.compareWith(price, BigDecimalUtil.mul(mPrice, "10")) > 0) {
                    toast(getString(R.string.lever_price_error1))
                    return
                }

                val market: String = "$mCoin/$mMoney"
                // The market string has the same coin/money form that is used to look up the
                // loaded data.
                AddLeverVerifyActivity.forward2Verify(this, market, amount, price)
            }
        }
    }

    override fun registerListener() {
        super.registerListener()
        EventBus.getDefault().register(this)

        // In each detail row only one of the two callbacks has a body: the first two open
        // explanation dialogs, and the available-margin row opens the fund transfer screen.
        binding.detailMaxLeverAmount.setOnDetailClickListener(object :
            AddLeverDetailItemLayout.OnDetailClickListener {
            override fun onTitleClick(v: View) {
                val title = this@AddLeverActivity.getString(R.string.max_lever_amount)
                val description = this@AddLeverActivity.getString(R.string.max_lever_describe)
                val dialog = CommonExplainDialogFragment.newInstance(title, description)
                dialog.show(this@AddLeverActivity.supportFragmentManager)
            }

            override fun onActionClick(v: View) {
            }

        })
        binding.detailDayRate.setOnDetailClickListener(object :
            AddLeverDetailItemLayout.OnDetailClickListener {
            override fun onTitleClick(v: View) {
                val title = this@AddLeverActivity.getString(R.string.lever_interest)
                val description = this@AddLeverActivity.getString(R.string.lever_interest_describe)
                val dialog = CommonExplainDialogFragment.newInstance(title, description)
                dialog.show(this@AddLeverActivity.supportFragmentManager)
            }

            override fun onActionClick(v: View) {
            }

        })
        binding.detailAvailableMargin.setOnDetailClickListener(object :
            AddLeverDetailItemLayout.OnDetailClickListener {
            override fun onTitleClick(v: View) {
            }

            // A completed transfer comes back through onClose, which reloads the balances.
            override fun onActionClick(v: View) {
                // 划转
                FundTransferActivity.forward2FundTransfer(
                    this@AddLeverActivity, mCoin, mMoney
                )
            }
        })
        binding.txLeverPriceTitle.setOnClickListener(this)
        binding.txSubmit.setOnClickListener(this)
        // Both watchers are added after the EventBus registration, so an edit can only reach the
        // margin check once the screen is listening for reloads.
        binding.etAmount.addTextChangedListener(mMyAmountWatcher)
        binding.etPrice.addTextChangedListener(mMyPriceWatcher)
    }

    private val mMyAmountWatcher: MyTextWatcher = object : MyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // The trim runs before the margin is computed. Because the trim edits the Editable,
            // afterTextChanged can run again with the shortened text, and the margin is then
            // recomputed for that final value.
            checkInputAmountLegality(s)
            val input = s.toString()
            checkInitMargin(input)
        }
    }

    private val mMyPriceWatcher: MyTextWatcher = object : MyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            checkInputPriceLegality(s)
        }
    }

    /**
     * 检查输入价格合理性（仅限制小数点后两位）
     */
    private fun checkInputPriceLegality(s: Editable) {
        try {
            val string = s.toString()
            if (string.startsWith(".")) {
                // 第一个字符不能为小数点
                s.delete(0, 1)
            }

            if (string.length > 1 && string.startsWith("0") && !"." .equals(
                    string[1].toString()
                )
            ) {
                // 第一个字符为0时，第二个字符只能为小数点
                s.delete(1, string.length)
            }

            val index: Int = string.indexOf(".")
            if (index != -1 && index + 1 < string.length) {
                val end: String = string.substring(index + 1)
                if (end.length > 2) {
                    // 小数点后最多两位
                    s.delete(string.length - 1, string.length)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检查输入数字合理性（金额：仅限制小数点后八位）
     */
    private fun checkInputAmountLegality(s: Editable) {
        try {
            val string = s.toString()
            if (string.startsWith(".")) {
                // 第一个字符不能为小数点
                s.delete(0, 1)
            }

            if (string.length > 1 && string.startsWith("0") && !"." .equals(
                    string[1].toString()
                )
            ) {
                // 第一个字符为0时，第二个字符只能为小数点
                s.delete(1, string.length)
            }

            val index: Int = string.indexOf(".")
            if (index != -1 && index + 1 < string.length) {
                val end: String = string.substring(index + 1)
                if (end.length > 8) {
                    // 小数点后最多八位
                    s.delete(string.length - 1, string.length)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkInitMargin(amount: String) {
        // The initial margin is the amount divided by 6 at eight decimal places. For example, an
        // amount of 12 gives a margin of 2; if mAvailable is 1.5, the error is shown and submit is
        // disabled.
        val margin: String = BigDecimalUtil.subZeroAndDot(BigDecimalUtil.div(amount, "6", 8))
        binding.detailInitialMargin.setData(margin, mCoin)
        if (BigDecimalUtil.compareWith(margin, mAvailable) > 0) {
            binding.txError.visibility = View.VISIBLE
            // Disabling submit here means the visibility check in onClick is a second guard on the
            // same condition.
            binding.txSubmit.isEnabled = false
        } else {
            binding.txError.visibility = View.GONE
            binding.txSubmit.isEnabled = true
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        binding.txLeverAmountTitle.text = getString(R.string.lever_amount, mCoin)
        binding.txCoinType.text = mCoin

        binding.txLeverPriceTitle.text = getString(R.string.lever_price, mMoney)
        binding.txPriceCoinType.text = mMoney

        // 请求页面数据
        showProgress()
        getPageData()
    }

    private fun getPageData() {
        val market: String = "$mCoin/$mMoney"
        val api: PoolApi = HttpRequestManager.createApi(PoolApi::class.java)
        val postMarkets: Observable<HttpResult<MutableList<LeverMarketItem>>> =
            api.leverMarkets()
        val postBalance: Observable<HttpResult<MutableList<LeverBalanceItem>>> =
            api.leverBalances()
        val postRequirement: Observable<HttpResult<LeverPositionLoan>> =
            api.leverPositionLoad(market)
        val postPrices: Observable<HttpResult<MutableList<LeverPriceItem>>> =
            api.leverPrices()
        // zip emits only after all four requests have emitted. If any result's code is not 0, a
        // Throwable carrying all four messages joined by " & " is thrown, and the observer's
        // onError shows the network error state.
        Observable.zip(postMarkets, postBalance, postRequirement, postPrices,
            Function4<HttpResult<MutableList<LeverMarketItem>>, HttpResult<MutableList<LeverBalanceItem>>, HttpResult<LeverPositionLoan>, HttpResult<MutableList<LeverPriceItem>>, AddLeverData> { t1, t2, t3, t4 ->
                return@Function4 if (t1.code == 0 && t2.code == 0 && t3.code == 0 && t4.code == 0) {
                    val data: AddLeverData = AddLeverData()
                    data.markets = t1.data
                    data.balance = t2.data
                    data.positionLoad = t3.data
                    data.price = t4.data
                    data
                } else {
                    val emptyData: AddLeverData = AddLeverData()
                    throw Throwable(t1.message + " & " + t2.message + " & " + t3.message + " & " + t4.message)
                    emptyData
                }
            }).compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<AddLeverData>(this) {
                override fun onSuccess(t: AddLeverData) {
                    showContent()
                    displayData(t)
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    showNetError()
                    toast(responseThrowable?.message)
                }
            })
    }

    private fun displayData(addLeverData: AddLeverData) {
        val market = "$mCoin/$mMoney"

        // The price list entry is matched on the "coin/money" market string; if there is no match,
        // the index price falls back to "0", which later sets both price bounds to zero.
        val indexPrice = addLeverData.price.find { item ->
            item.market == market
        }?.index_price ?: "0"

        // The price is kept at two decimals with RoundingMode.DOWN, so a value such as 12.349
        // becomes 12.34. The same truncated value is shown on screen and used for the 0.95x and
        // 10x bounds in onClick.
        mPrice = BigDecimalUtil.formatScale(indexPrice, 2, java.math.RoundingMode.DOWN)
        binding.txReferencePrice.text = getString(R.string.index_price, mPrice)

        // Null loan limits become "0". A maximum of "0" rejects every positive amount at submit.
        mMaxLoan = addLeverData.positionLoad.max_loan ?: "0"
        mMinLoan = addLeverData.positionLoad.min_loan ?: "0"
        binding.detailMaxLeverAmount.setData(mMaxLoan, mCoin)

        val detailItem = addLeverData.markets.find { item ->
            item.name == market
        }

        // The rates come back as fractions and are shown as percentages at two decimals; for
        // example, a day_rate of 0.0005 displays as 0.05%. If no market matches, the item is null
        // and the null value is passed to mul.
        val initialMarginRate = BigDecimalUtil.mul(detailItem?.initial_margin_rate, "100", 2)
        binding.detailInitialMarginRate.setData(BigDecimalUtil.subZeroAndDot(initialMarginRate) + "%")
        val dayInterestRate = BigDecimalUtil.mul(detailItem?.day_rate, "100", 2)
        binding.detailDayRate.setData(BigDecimalUtil.subZeroAndDot(dayInterestRate) + "%")

        // This is a two-level lookup: first the balance entry for the market, then the sub-entry
        // for mCoin inside it. Its disposable value becomes the available margin, and "0" is used
        // if any level is missing.
        val balance: String = addLeverData.balance.find { balanceItem ->
            balanceItem.market == market
        }?.balance?.find { subItem ->
            subItem.coin == mCoin
        }?.disposable ?: "0"
        mAvailable = balance
        binding.detailAvailableMargin.setData(mAvailable, mCoin)

        val amount: String = binding.etAmount.text.toString()
        // The margin check runs again with the new available balance, so an amount typed before
        // the reload, or before a transfer, is re-judged against fresh data.
        checkInitMargin(amount)
    }
}
