/*
 * Lets the user repay the debt on one coin/money position and checks the amount first.
 * requestDatas reads the coin and money extras, then getPageData loads the balance and position
 * lists together. The position whose market is "coin/money" gives the debt on screen, and the
 * matching balance entry gives the coin's disposable amount. The checks in onClick and submit read
 * mPositionItem and mBalances, so they rely on a load having finished. A successful repayment
 * posts ReturnSuccessEvent, then reloads the page or closes it, depending on the returned position
 * status.
 */
package com.dallavan.pool.main.home.lever.operate

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityLeverReturnCoinBinding
import com.dallavan.pool.main.home.lever.event.ReturnSuccessEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.lever.LeverBalanceItem
import com.dallavan.pool.model.lever.LeverData
import com.dallavan.pool.model.lever.LeverPositionItem
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.widget.glidesvg.ImageUtils
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

class ReturnCoinActivity : BaseViewBindingActivity<ActivityLeverReturnCoinBinding>() {
    /**
     * Coin symbol from the "coin" extra. Joined with mMoney it makes the market key, so "BTC" and
     * "USDT" give "BTC/USDT", which picks both the position and the balance entry.
     */
    private var mCoin: String = ""
    private var mMoney: String = ""
    /**
     * Set on each successful load and null before that. Until then, every available-balance lookup
     * falls back to "0".
     */
    private var mBalances: MutableList<LeverBalanceItem>? = null
    /**
     * The position whose market equals the key. It is null before loading or when no position
     * matches, and then the debt reads as "0".
     */
    private var mPositionItem: LeverPositionItem? = null

    override fun getLeftTitleId(): Int {
        return R.string.return_coin
    }

    override fun registerListener() {
        super.registerListener()
        binding.txAll.setOnClickListener(this)
        binding.txSubmit.setOnClickListener(this)

        // The watcher is kept in a field so that onDestroy removes the same instance it added.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The edits made by checkInputAmountLegality change the text again, so this
                    // callback runs again for each deletion.
                    checkInputAmountLegality(it)
                }
            }
        }
        binding.etReturnAmount.addTextChangedListener(textWatcher)
    }

    private var textWatcher: TextWatcher? = null

    override fun onDestroy() {
        binding.etReturnAmount.removeTextChangedListener(textWatcher)
        super.onDestroy()
    }

    override fun requestDatas() {
        super.requestDatas()
        // Both extras must be read before getPageData builds the market key. An empty coin returns
        // here, with no request and no progress shown.
        mCoin = intent?.getStringExtra("coin") ?: ""
        mMoney = intent?.getStringExtra("money") ?: ""
        if (mCoin.isEmpty()) {
            return
        }
        binding.txLeverCoin.text = mCoin
        binding.txReturnCoinType.text = mCoin
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mCoin, 16),
            binding.imageCoinIcon,
            R.drawable.pic_default
        )
        showProgress()
        getPageData()
    }

    private fun getPageData() {
        val api = HttpRequestManager.createApi(PoolApi::class.java)
        // zip waits for both requests and emits one LeverData. If either result code is nonzero,
        // it throws with both messages joined by " & ", and the observer's onError receives it.
        val zip = Observable.zip(
            api.leverBalances(),
            api.leverPosition(null)
        ) { balanceResult, positoinResult ->
            if (balanceResult.code == 0 && positoinResult.code == 0) {
                val leverData = LeverData()
                leverData.balance = balanceResult.data!!
                leverData.position = positoinResult.data!!
                return@zip leverData
            }
            throw Throwable("${balanceResult.message} & ${positoinResult.message}")
            return@zip LeverData()
        }
        zip.compose(HttpRequestManager.createDefaultTransformer(this@ReturnCoinActivity))
            .subscribe(object : HttpRequestManager.SimpleObserver<LeverData>(this) {
                override fun onSuccess(t: LeverData) {
                    showContent()
                    t.let { data ->
                        mBalances = data.balance.toMutableList()
                        val market = "${mCoin}/${mMoney}"
                        mPositionItem = data.position.find {
                            it.market == market
                        }
                        // With no matching position, or a debt of zero or less, the screen closes.
                        // finish() does not stop this method, so both display calls still run.
                        if (mPositionItem == null || BigDecimalUtil.compareWithZero(mPositionItem?.debt_amount) <= 0) {
                            finish()
                        }
                        displayReturnAmount()
                        displayBalance()
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    // A failed load shows the network-error state and the message, and the fields
                    // keep their previous values.
                    showNetError()
                    toast(responseThrowable?.message)
                }
            })
    }


    private fun displayReturnAmount() {
        // The debt string is shown as the server sent it, or "0" without a position.
        binding.txToBeReturnAmount.text = mPositionItem?.debt_amount ?: "0"
    }

    /**
     * 可用余额
     */
    private fun displayBalance() {
        val tempMarket = "${mCoin}/${mMoney}"
        var available = "0"
        // First the balance entry for the market is found, then the coin inside it. The inner let
        // is not null-safe, so it runs even when no coin matches, and any missing level leaves
        // "0".
        mBalances?.find { it.market == tempMarket }?.let { either ->
            either.balance?.find {
                it.coin == mCoin
            }.let {
                available = it?.disposable ?: "0"
            }
        }
        binding.txAvailableAmount.text = getString(R.string.lever_available_amount, available, mCoin)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.txAll -> {
                val amount = mPositionItem?.debt_amount ?: "0"
                val tempMarket = "${mCoin}/${mMoney}"//BTC/USDT
                var available = "0"
                mBalances?.find { it.market == tempMarket }?.let { either ->
                    either.balance?.find {
                        it.coin == mCoin
                    }.let {
                        available = it?.disposable ?: "0"
                    }
                }
                // "All" fills in the smaller of debt and available. For debt "5" and available "3"
                // the comparison is positive, so "3" is used. When the two are equal, the debt is
                // used.
                val amountVal = if (0 < BigDecimalUtil.compareWith(amount, available)) {
                    available//取可用余额
                } else {
                    amount
                }
                binding.etReturnAmount.setText(amountVal)
                // The cursor moves to the end of the field. setText also fires the watcher, which
                // may trim the value.
                binding.etReturnAmount.setSelection(binding.etReturnAmount.text.toString().length)
            }

            R.id.txSubmit -> {
                // Checks run in order: empty, not positive, above the debt, above the disposable
                // balance. The first one that fails shows a message and stops.
                val inputAmount = binding.etReturnAmount.text.toString()
                if (inputAmount.isEmpty()) {
                    toast(getString(R.string.return_amount))
                    return
                }
                // Zero and negative values are rejected here. For example, "0" compares as 0 and
                // is refused.
                if (0 >= BigDecimalUtil.compareWithZero(inputAmount)) {
                    toast(getString(R.string.return_amount_less_than_zero))
                    return
                }
                val toBeReturnAmount = mPositionItem?.debt_amount ?: "0"
                // An amount larger than the shown debt is refused. With debt "2", an input of
                // "2.1" fails here.
                if (0 < BigDecimalUtil.compareWith(inputAmount, toBeReturnAmount)) {
                    toast(getString(R.string.return_amount_more_than_to_be_return_amount))
                    return
                }
                val tempMarket = "${mCoin}/${mMoney}"
                var available = "0"
                mBalances?.find { it.market == tempMarket }?.let { either ->
                    either.balance?.find {
                        it.coin == mCoin
                    }.let {
                        available = it?.disposable ?: "0"
                    }
                }
                // The balance is looked up again at click time, so it matches the most recent
                // load.
                if (0 < BigDecimalUtil.compareWith(inputAmount, available)) {
                    toast(getString(R.string.asset_not_enough))
                    return
                }

                submit(inputAmount, available)
            }
        }
    }

    private fun submit(inputAmount: String, available: String) {
        val positionId = mPositionItem?.id
        // Without a position id nothing is sent and no message is shown.
        if (positionId.isNullOrEmpty()) {
            return
        }
        showProgressDialog(false)
        val params = JsonObject().apply {
            addProperty("position_id", positionId)
            addProperty("amount", inputAmount)
        }
        HttpRequestManager.createApi(PoolApi::class.java).leverReturnCoin(params)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<JsonObject>>(this) {
                override fun onSuccess(t: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    // Only code 0 counts as success. Any other code shows the server's message and
                    // keeps the input.
                    if (0 == t.code) {
                        val positionStatus = t.data?.get("position_status")?.asString
                        // The event is posted before the status is checked, so listeners are told
                        // even when the status is neither "open" nor "finished".
                        EventBus.getDefault().post(ReturnSuccessEvent())
                        when (positionStatus) {
                            "open" -> {
                                toast(getString(R.string.return_coin_success))
                                binding.etReturnAmount.setText("")
                                getPageData()
                            }

                            "finished" -> {
                                toast(getString(R.string.return_coin_close_success))
                                finish()
                            }
                        }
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
     * 检测输入值合法性
     */
    private fun checkInputAmountLegality(s: Editable) {
        // Every rule reads temp, the text as it was when this pass began, even after an earlier
        // delete in the same pass.
        try {
            val temp = s.toString()
            // A leading dot is removed, so ".5" becomes "5".
            if (temp.startsWith(".")) {
                s.delete(0, 1)
            }
            // A leading zero not followed by a dot keeps only the first character, so "05" becomes
            // "0".
            if (temp.length > 1
                && temp.startsWith("0")
                && "." != temp[1].toString()
            ) {
                s.delete(1, temp.length)
            }
            val posDot = temp.indexOf(".")
            // When there are more than eight decimal places, the last character is removed. For
            // example, "0.123456789" becomes "0.12345678".
            if (posDot != -1) {
                if (posDot + 1 < temp.length) {
                    val decimal = temp.substring(posDot + 1)
                    if (decimal.length > 8) {
                        s.delete(temp.length - 1, temp.length)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        /**
         * 归还币种
         */
        fun forward2ReturnCoin(
            context: Context,
            coin: String,
            money: String
        ) {
            // The extra keys "coin" and "money" must match the ones requestDatas reads.
            context.startActivity(
                Intent(context, ReturnCoinActivity::class.java).apply {
                    putExtra("coin", coin)
                    putExtra("money", money)
                }
            )
        }
    }
}
