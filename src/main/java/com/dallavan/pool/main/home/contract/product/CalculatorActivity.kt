/*
 * Runs a mining-contract profit calculator: the user sets a unit count, a coin price and a term,
 * and the server returns the order amount, fees, payback cycle and profit. On first load,
 * fetchProfit(true) gets the coin price list, takes the price for the product's coin, and then
 * asks for the profit. Later requests send whatever is in the two input fields. Text watchers only
 * clean the input and blank the results when a field is emptied; new requests come from losing
 * focus, the plus and minus buttons, or picking a term. showProfit writes each response back into
 * the views, including the coin price field.
 */
package com.dallavan.pool.main.home.contract.product

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.RectF
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseNormalActivity
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.KeyboardUtils
import com.dallavan.pool.utils.LanguageUtils
import com.dallavan.pool.main.wallet.withdraw.ListCheckPopupWindow
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.cloudmining.ContractProductItem
import com.dallavan.pool.model.cloudmining.PriceItem
import com.dallavan.pool.model.cloudmining.ProfitCalculatorInfo
import com.dallavan.pool.widget.SimpleTextWatcher
import io.reactivex.Observable

/**
 * The product comes from the intent extra written by start; setupData and initData both start a
 * request that needs the coin price.
 */
class CalculatorActivity : BaseNormalActivity() {
    private val et_count by lazy { findViewById<EditText>(R.id.et_count) }
    private val et_coin_price by lazy { findViewById<EditText>(R.id.et_coin_price) }
    private val tx_origin_order_amount by lazy { findViewById<TextView>(R.id.tx_origin_order_amount) }
    private val tx_term_no by lazy { findViewById<TextView>(R.id.tx_term_no) }
    private val image_add by lazy { findViewById<ImageView>(R.id.image_add) }
    private val image_sub by lazy { findViewById<ImageView>(R.id.image_sub) }
    private val tx_count_error by lazy { findViewById<TextView>(R.id.tx_count_error) }
    private val tx_discount_tag by lazy { findViewById<TextView>(R.id.tx_discount_tag) }
    private val tx_order_amount by lazy { findViewById<TextView>(R.id.tx_order_amount) }
    private val tx_total_electric by lazy { findViewById<TextView>(R.id.tx_total_electric) }
    private val tx_total_manage_fee by lazy { findViewById<TextView>(R.id.tx_total_manage_fee) }
    private val tx_payback_cycle by lazy { findViewById<TextView>(R.id.tx_payback_cycle) }
    private val tx_total_profit by lazy { findViewById<TextView>(R.id.tx_total_profit) }
    private val tx_total_profit_unit by lazy { findViewById<TextView>(R.id.tx_total_profit_unit) }
    private val tx_total_profit_legal by lazy { findViewById<TextView>(R.id.tx_total_profit_legal) }
    private val fee_detail_contract_period by lazy { findViewById<FeeDetailItemLayout>(R.id.fee_detail_contract_period) }
    private val fee_detail_total_hashrate by lazy { findViewById<FeeDetailItemLayout>(R.id.fee_detail_total_hashrate) }
    private val fee_detail_mining_per_day by lazy { findViewById<FeeDetailItemLayout>(R.id.fee_detail_mining_per_day) }
    private val fee_detail_electric_per_day by lazy { findViewById<FeeDetailItemLayout>(R.id.fee_detail_electric_per_day) }
    private val fee_detail_manage_fee_per_day by lazy { findViewById<FeeDetailItemLayout>(R.id.fee_detail_manage_fee_per_day) }
    private val fee_detail_profit_per_day by lazy { findViewById<FeeDetailItemLayout>(R.id.fee_detail_profit_per_day) }
    private val tx_price_error by lazy { findViewById<TextView>(R.id.tx_price_error) }
    private val tx_discounts_describe by lazy { findViewById<TextView>(R.id.tx_discounts_describe) }
    private val tx_per_price by lazy { findViewById<TextView>(R.id.tx_per_price) }

    /**
     * Read from the "productItem" extra in readIntent; it may be null, in which case no term, coin
     * or title name is available.
     */
    private var product: ContractProductItem? = null
    /**
     * The product's coin, or "" when there is no product; fetchProfit uses it to pick the matching
     * entry from the price list.
     */
    private var coin: String? = null
    /**
     * Sent as the term to profitCalculator; it is "" when setupData finds no usable term and null
     * when a picked name matches none.
     */
    private var termId: String? = null
    /**
     * Filled with the server's price list each time fetchProfit runs with needCoinPrice.
     */
    private var priceList:List<PriceItem>? = null

    /**
     * Shown in tx_term_no, passed to the picker as the checked entry, and used to find the chosen
     * term by name.
     */
    private var termName: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_calculator
    }

    /**
     * Runs for every touch event. A touch outside the count field, while the price field is not
     * focused, clears the count field's focus and hides the keyboard; the price field is treated
     * the same way. The focus change then fires the focus listeners, which call fetchProfit.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val focusHashRect = getRectOnScreen(et_count)
        if (!focusHashRect.contains(ev.rawX, ev.rawY) && !et_coin_price.hasFocus()) {
            et_count?.clearFocus()
            KeyboardUtils.hideSoftInput(et_count, this)
        }
        val focusPriceRect = getRectOnScreen(et_coin_price)
        if (!focusPriceRect.contains(ev.rawX, ev.rawY) && !et_count.hasFocus()) {
            et_coin_price?.clearFocus()
            KeyboardUtils.hideSoftInput(et_coin_price, this)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * If the view is null, the point stays at 0,0 and the size at 0, so the rect is empty and
     * contains no touch.
     */
    private fun getRectOnScreen(view: View?): RectF {
        val point = IntArray(2)
        view?.getLocationOnScreen(point)
        return RectF(
            point[0].toFloat(),
            point[1].toFloat(),
            (point[0] + (view?.width ?: 0)).toFloat(),
            (point[1] + (view?.height ?: 0)).toFloat()
        )
    }

    override fun getTitleRes(): Int {
        return R.string.title_profit_calculator
    }

    /**
     * The flags are replaced rather than combined, so the original amount is drawn struck through
     * and anti-aliased only.
     */
    override fun applyStrikeThrough() {
        super.applyStrikeThrough()
        tx_origin_order_amount.paint.flags =
            (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * Typing never starts a request by itself; a fetch happens when a field loses focus, so
     * half-typed values are not sent.
     */
    override fun bindListeners() {
        super.bindListeners()
        tx_term_no.setOnClickListener(this)
        et_count.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                fetchProfit()
            }
        }
        et_count.addTextChangedListener(countWatcher)
        et_coin_price.addTextChangedListener(priceWatcher)
        et_coin_price.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                fetchProfit()
            }
        }
        image_add.setOnClickListener(this)
        image_sub.setOnClickListener(this)
    }

    /**
     * Changing s inside afterTextChanged calls this watcher again, so filterCountInput repeats
     * until the text is stable. For example, "007" loses one zero per pass and ends as "7".
     */
    private val countWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            filterCountInput(s)
            if (s.isEmpty()) {//不可用计算
                tx_count_error.visibility = View.VISIBLE
                resetResultViews()
            } else {
                tx_count_error.visibility = View.GONE
            }

        }
    }

    /**
     * Puts "--" placeholders in every result view, hides the discount views, and shows the product
     * coin as the profit unit, so stale figures are not left beside an empty input.
     */
    private fun resetResultViews() {
        tx_origin_order_amount.visibility = View.GONE
        tx_discount_tag.visibility = View.GONE
        tx_order_amount.text = "$--"
        tx_total_electric.text = "$--"
        tx_total_manage_fee.text = "$--"
        tx_payback_cycle.text = "--"
        tx_total_profit.text = "--"
        tx_total_profit_unit.text = product?.coin
        tx_total_profit_legal.text = "≈$--"

        fee_detail_contract_period.setData(getString(R.string.watt_fee_detail_day_label, "--"))
        fee_detail_total_hashrate.setData("--")
        fee_detail_mining_per_day.setData("--")
        fee_detail_electric_per_day.setData("--")
        fee_detail_manage_fee_per_day.setData("--")
        fee_detail_profit_per_day.setData("--")
    }

    /**
     * Keeps the count at no more than 8 characters by dropping the last one: typing a ninth digit
     * into "12345678" leaves "12345678". Each deletion runs the watcher again.
     */
    private fun filterCountInput(s: Editable) {
        try {
            val value = s.toString()
            if (value.startsWith("0")) {
                s.delete(0, 1)
            }
            if (s.length > 8) {
                s.delete(s.length - 1, s.length)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works like countWatcher, but blanks the price error and results. showProfit detaches it
     * while it writes the server's price.
     */
    private val priceWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            filterPriceInput(s)
            if (s.isEmpty()) {//不可用计算
                tx_price_error.visibility = View.VISIBLE
                resetResultViews()
            } else {
                tx_price_error.visibility = View.GONE
            }
        }
    }

    /**
     * The first three checks test priceStr, the text as it was before any deletion here. The last
     * check re-reads the text as s1.
     */
    private fun filterPriceInput(s: Editable) {
        try {
            val priceStr = s.toString()
            // A leading "." is removed, so ".5" becomes "5".
            if (priceStr.startsWith(".")) {
                s.delete(0, 1)
            }
            // A leading zero not followed by "." keeps only the zero: "05" becomes "0".
            if (priceStr.length > 1 && priceStr.startsWith("0") && "." != priceStr[1].toString()) {
                s.delete(1, priceStr.length)
            }
            // More than two decimal places drops the last character: "1.234" becomes "1.23".
            val pfix = priceStr.indexOf(".")
            if (pfix != -1 && pfix + 1 < priceStr.length) {
                val aft = priceStr.substring(pfix + 1)
                if (aft.length > 2) {
                    s.delete(priceStr.length - 1, priceStr.length)
                }
            }
            // The integer part is limited to 8 digits. With a dot past index 8, the digit just
            // before the dot is removed ("123456789.5" becomes "12345678.5"); without a dot, the
            // last character goes.
            val s1 = s.toString()
            val pfix1 = s1.indexOf(".")
            if (pfix1 != -1) {
                if (pfix1 > 8) {
                    s.delete(pfix1 - 1, pfix1)
                }
            } else {
                if (s1.length > 8) {
                    s.delete(s1.length - 1, s1.length)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The default term is the first one with status "on" and a remaining count above zero. Its
     * discounts are shown and a loading state starts before the first price-and-profit request.
     */
    override fun setupData() {
        super.setupData()
        coin = product?.coin ?: ""
        val term = product?.terms?.firstOrNull {
            it.status == "on" && BigDecimalUtil.compareWithZero(it.remain_count) > 0
        }
        termId = term?.id ?: ""
        termName = term?.term_name
        mTxTitle.text = getString(R.string.title_profit_calculator, product?.name ?: "")
        showDiscounts(term)
        showLoading()
        fetchProfit(true)
    }


    /**
     * Each tier becomes a phrase with its min_count and a rate. In Chinese the rate is discount ×
     * 10, so 0.85 gives 8.5; in other languages it is (1 − discount) × 100, so 0.85 gives 15.
     * Trailing zeros are removed and the phrases are joined with ", ".
     */
    private fun showDiscounts(term: ContractProductItem.Term?) {
        tx_term_no.text = termName
        val discounts = term?.discounts?.map {
            var discount = it.discount
            val percent = if (LanguageUtils.isChinese(AppContext.getContext())) {
                "10"
            } else {
                discount = BigDecimalUtil.sub("1", discount)
                "100"
            }
            discount = BigDecimalUtil.mul(discount, percent, 2)
            discount = BigDecimalUtil.removeTrailingZeros(discount)
            return@map getString(R.string.discount_describe, it.min_count, discount)
        }?.toTypedArray()?.joinToString()
        // A null term or an empty discount list hides the description; otherwise it is shown with
        // a leading "*".
        if (discounts.isNullOrEmpty()) {
            tx_discounts_describe.visibility = View.GONE
        } else {
            tx_discounts_describe.visibility = View.VISIBLE
            tx_discounts_describe.text = "*$discounts"
        }
    }



    /**
     * A null body leaves the current views as they are.
     */
    private fun showProfit(body: ProfitCalculatorInfo?) {
        if (body == null) return
        val count = et_count.text.toString()
        val discount = body.discount
        // The discount tag is shown only when the discount is strictly between 0 and 1. It uses
        // the same rate rule as showDiscounts, so 0.9 shows 9 in Chinese and 10 elsewhere.
        if (BigDecimalUtil.compareWithZero(discount) > 0 && BigDecimalUtil.compare(discount, "1") < 0) {
            //显示折扣
            tx_origin_order_amount.visibility = View.VISIBLE
            var dis = if (LanguageUtils.isChinese(this)) {
                BigDecimalUtil.mul(discount, "10", 2)
            } else {
                BigDecimalUtil.mul(BigDecimalUtil.sub("1", discount), "100", 2)
            }
            dis = BigDecimalUtil.removeTrailingZeros(dis)
            tx_discount_tag.visibility = View.VISIBLE
            tx_discount_tag.text = getString(R.string.contract_discount, dis)
        } else {
            tx_origin_order_amount.visibility = View.GONE
            tx_discount_tag.visibility = View.GONE
        }
        // contract_fee is the amount payable. Dividing it by the discount gives the undiscounted
        // amount, shown struck through: 85 / 0.85 = 100.0000, shown as "$100".
        val coinPrice = body.contract_fee
        val priceDis = if (BigDecimalUtil.compareWithZero(discount) > 0) {
            BigDecimalUtil.div(coinPrice, discount, 4)
        } else {
            coinPrice
        }
        // The per-unit price divides the undiscounted amount by the count to 2 places: 100 / 4 =
        // 25.00, shown as "$25". If the count is not positive, contract_fee is shown instead.
        val payableAmount = if (BigDecimalUtil.compareWithZero(count) > 0) {
            BigDecimalUtil.div(priceDis, count, 2)
        } else {
            coinPrice
        }
        tx_per_price.text = "$${BigDecimalUtil.removeTrailingZeros(payableAmount)}"

        // The watcher is detached while the server's price is written, so this update is not
        // filtered and does not blank the results; it is attached again right after.
        et_coin_price.removeTextChangedListener(priceWatcher)
        et_coin_price.setText(BigDecimalUtil.removeTrailingZeros(body.coin_price))
        et_coin_price.addTextChangedListener(priceWatcher)

        tx_order_amount.text = "$${BigDecimalUtil.removeTrailingZeros(coinPrice)}"
        tx_origin_order_amount.text = "$${BigDecimalUtil.removeTrailingZeros(priceDis)}"
        tx_total_electric.text = "$${BigDecimalUtil.setScale(body.total_electricity_fee_usd, 4)}"
        tx_total_manage_fee.text = "$${BigDecimalUtil.setScale(body.total_manage_fee_usd, 4)}"
        // The payback cycle is shown with no decimals.
        tx_payback_cycle.text = BigDecimalUtil.setScaleWithMode(body.pay_back_cycle, 0, 0)
        val coin = body.coin
        tx_total_profit.text = BigDecimalUtil.removeTrailingZeros(BigDecimalUtil.setScale(body.total_profit, 8))
        tx_total_profit_unit.text = coin
        tx_total_profit_legal.text = "≈$${BigDecimalUtil.setScale(body.total_profit_usd, 4)}"

        fee_detail_contract_period.setData(
            getString(
                R.string.watt_fee_detail_day_label,
                BigDecimalUtil.setScale(body.total_days, 0)
            )
        )
        // Coin amounts below this point are rounded to 8 places with trailing zeros removed, then
        // followed by the coin name.
        fee_detail_total_hashrate.setData("${body.total_hashrate} ${body.hash_unit}")
        val dayMinedAmount = BigDecimalUtil.removeTrailingZeros(BigDecimalUtil.setScale(body.mined_amount, 8))
        fee_detail_mining_per_day.setData("$dayMinedAmount $coin")

        val dayElectricFee = BigDecimalUtil.removeTrailingZeros(BigDecimalUtil.setScale(body.electricity_fee, 8))
        fee_detail_electric_per_day.setData("$dayElectricFee $coin")

        val dayManageFee = BigDecimalUtil.removeTrailingZeros(BigDecimalUtil.setScale(body.manage_fee, 8))
        fee_detail_manage_fee_per_day.setData("$dayManageFee $coin")

        val dayProfit = BigDecimalUtil.removeTrailingZeros(BigDecimalUtil.setScale(body.profit, 8))
        fee_detail_profit_per_day.setData("$dayProfit $coin")
    }

    /**
     * Starts the same loading and coin-price request as setupData.
     */
    override fun initData() {
        showLoading()
        fetchProfit(true)
    }

    /**
     * Offers only terms that are on sale with a remaining count above zero, listed by name. If the
     * product or its terms are null, no picker opens.
     */
    private fun showTermPicker(it:View?) {
        val terms = product?.terms?.map {
            val value = if (it.status == "on" && BigDecimalUtil.compareWithZero(it.remain_count) > 0) {
                it
            } else {
                null
            }
            return@map value
        }?.filterNotNull()?: return
        val termNos = terms.map {
            it.term_name?: ""
        }.toTypedArray()
        val popupWindow = ListCheckPopupWindow(
            this,
            termNos,
            termName ?: "",
            it
        )
        popupWindow.setOnItemClickListener(object : ListCheckPopupWindow.OnItemClickListener {
            // The new term is looked up again by name, so with duplicate names the first match
            // wins. If nothing matches, termId becomes null; the discounts are then refreshed and
            // a new request is sent.
            override fun onItemClick(position: Int, itemStr: CharSequence?, realContent:String) {
                termName = realContent

                val newTerm = product?.terms?.firstOrNull {
                    it.status == "on" && BigDecimalUtil.compareWithZero(it.remain_count) > 0 && it.term_name == termName
                }
                termId = newTerm?.id
                showDiscounts(newTerm)
                fetchProfit()
            }
        })
        // The arrow points up while the list is open and goes back to down when it is dismissed.
        popupWindow.setOnDismissListener {
            tx_term_no.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.vector_arrow_down,
                0
            )
        }
        popupWindow.showAt(it)
        tx_term_no.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_arrow_up, 0)
    }

    /**
     * The key must match the one written by start.
     */
    override fun readIntent(intent: Intent) {
        product = intent.getSerializableExtra("productItem") as ContractProductItem?
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tx_term_no -> {
                // The picker opens only when the base class's enabled flag is set, and repeated
                // fast taps are ignored.
                if (!enabled) return
                if (ClickUtils.isFastClick(v)) return
                showTermPicker(v)
            }

            R.id.image_add -> {
                // Setting the text runs countWatcher, so the result is still filtered: a value
                // past 8 characters loses its last digit.
                val value = BigDecimalUtil.add(et_count.text.toString(), "1")
                et_count.setText(value)
                // The cursor moves to the end so further typing appends to the new value.
                et_count?.let {
                    val newValue = it.text.toString()
                    it.setSelection(newValue.length)
                }
                showProgressDialog(false)
                fetchProfit()
            }

            // The count never goes below 1: "3" becomes "2", while "1" or anything not greater
            // than 1 is set to "1".
            R.id.image_sub -> {
                val inputStr = et_count.text.toString()
                var value = "1"
                if (BigDecimalUtil.compare(inputStr, "1") > 0) {
                    value = BigDecimalUtil.sub(inputStr, "1")
                }
                et_count.setText(value)
                et_count?.let {
                    val newValue = it.text.toString()
                    it.setSelection(newValue.length)
                }
                showProgressDialog(false)
                fetchProfit()
            }
        }
    }

    /**
     * Nothing is sent unless the count is positive. A price that is not positive also stops the
     * request, except when needCoinPrice is true, because that price is then taken from the
     * server.
     */
    private fun fetchProfit(needCoinPrice:Boolean = false) {
        val count = et_count.text.toString()
        var coinPrice = et_coin_price.text.toString()
        if (BigDecimalUtil.compareWithZero(count) <= 0) return
        if (BigDecimalUtil.compareWithZero(coinPrice) <= 0 && !needCoinPrice) return
        val api = HttpClient.create(ApiService::class.java)
        val fetchApi: Observable<HttpResult<ProfitCalculatorInfo>>
        val observer: HttpClient.HttpObserver<HttpResult<ProfitCalculatorInfo>>
        // The price list is fetched first, and the entry whose coin equals this product's coin
        // supplies coinPrice for the profit call. A non-zero code or a missing price becomes an
        // error that reaches onError.
        if (needCoinPrice) {
            fetchApi = api.getCoinPriceList().flatMap {
                return@flatMap if (it.code == 0) {
                    val list = it.data as MutableList<PriceItem>
                    priceList = list
                    val price = list.firstOrNull {
                        it.coin == coin
                    }
                    val realCoinPrice = price?.coin_price
                    if (price != null && realCoinPrice != null) {
                        coinPrice = realCoinPrice
                        api.profitCalculator(termId, count, coinPrice)
                    } else {
                        Observable.error(Throwable("$coin price is null"))
                    }
                } else {
                    Observable.error(Throwable(it.message))
                }
            }.compose(HttpClient.applySchedulers(this))
            observer = object : HttpClient.HttpObserver<HttpResult<ProfitCalculatorInfo>>(this) {
                override fun onSuccess(body: HttpResult<ProfitCalculatorInfo>) {
                    hideLoading()
                    // A non-zero code in the profit response shows the server message and the
                    // error state instead of results.
                    if (body.code == 0) {
                        showContent()
                        showProfit(body.data)
                    } else {
                        ToastUtils.showToast(body.message)
                        showError()
                    }
                }

                override fun onError(error: ApiException.ResponseThrowable?) {
                    hideLoading()
                    showError()
                    ToastUtils.showToast(error?.message)
                }
            }
        } else {
            // Sends the price typed in the field, which may be the one showProfit last wrote
            // there.
            fetchApi = api.profitCalculator(termId, count, coinPrice).compose(HttpClient.applySchedulers(this))
            observer = object : HttpClient.HttpObserver<HttpResult<ProfitCalculatorInfo>>(this) {
                override fun onSuccess(body: HttpResult<ProfitCalculatorInfo>) {
                    hideLoading()
                    if (body.code == 0) {
                        showContent()
                        showProfit(body.data)
                    } else {
                        ToastUtils.showToast(body.message)
                        showError()
                    }
                }
                override fun onError(error: ApiException.ResponseThrowable?) {
                    hideLoading()
                    showError()
                    ToastUtils.showToast(error?.message)
                }
            }
        }
        fetchApi.subscribe(observer)
    }

    companion object {
        /**
         * The product goes in as a Serializable extra under "productItem", which readIntent reads
         * back.
         */
        fun start(context: Context, productItem: ContractProductItem) {
            val intent = Intent(context, CalculatorActivity::class.java)
            intent.putExtra("productItem", productItem)
            context.startActivity(intent)
        }
    }
}
