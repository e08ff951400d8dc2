/*
 * An Android screen that estimates daily mining profit for one coin from a price, hash rate,
 * difficulty and pool fee rate the user can edit. Finished edits (focus leaving the fields, a
 * dialog confirm or a unit pick) call calculateProfit, which checks the fields and passes a
 * CalculatorInfoBody to CalculatorViewModel. Responses come back through the view model's
 * profitCalculatorInfo LiveData into updateCalculatorInfo. That method writes the coin profit, any
 * gift coin rows and a currency-value total. The isInit flag is set before every fetch, so the
 * first response after each fetch also refills the input fields and the hash unit list. Touch
 * dispatch and a global layout listener clear field focus when the user taps elsewhere or the
 * keyboard closes, and the focus listeners then start a recalculation.
 */
package com.dallavan.pool.modules.home.calculator

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.base.extensions.isVisible
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.databinding.ActivityProfitCalculatorBinding
import com.dallavan.pool.modules.home.calculator.model.CalculatorInfo
import com.dallavan.pool.modules.home.calculator.model.CalculatorInfoBody
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.CurrencyUtil
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.datastore.getCurrencyMap
import com.dallavan.pool.widget.DecimalPlacesTextWatcher
import com.dallavan.pool.widget.MyTextWatcher
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import com.dallavan.pool.router.RouteBuilder
import kotlinx.coroutines.launch

/**
 * Registered under PAGE for routing. Hilt generates the base class and supplies the view model.
 */
@Router(path = ProfitCalculatorActivity.PAGE)
@AndroidEntryPoint
class ProfitCalculatorActivity :
    Hilt_ProfitCalculatorActivity<ActivityProfitCalculatorBinding>() {
    /**
     * The current coin's price keyed by currency code, replaced on every response and used to
     * prefill the price field when a currency is chosen.
     */
    private var mCoinPriceMap: HashMap<String, String>? = null

    /**
     * Index into mPriceUnitList. It is checked against the list's indices before every read.
     */
    private var mPriceUnitPosition = 0

    /**
     * The coin whose data is requested and shown, also used as the page title.
     */
    private var currentCoin = "BTC"

    /**
     * Currency codes taken from the keys of supportCurrencyMap in initDatas. While it is empty,
     * calculateProfit and the price unit dialog return without doing anything.
     */
    private var mPriceUnitList: MutableList<String> = mutableListOf()

    /**
     * Maps a currency code to the symbol placed in the equal-value text. A code with no entry
     * passes null to the format string.
     */
    private val supportCurrencyMap: MutableMap<String, String> = mutableMapOf()

    /**
     * The chosen currency code, used as the key into the coin price, profit and gift profit maps.
     */
    private var curCurrencyUnit: String = ""

    /**
     * Both watchers are detached around each setText made by code, so those writes do not pass
     * through them.
     */
    private var mPriceEtTextWatcher: MyTextWatcher? = null
    private var mHashRateEtTextWatcher: MyTextWatcher? = null
    /**
     * Hash units from the first response after a fetch. While null, the hash unit dialog does not
     * open.
     */
    private var mHashUnitList: List<String>? = null

    /**
     * True from each fetch request until the observer has handled a response. While true,
     * updateCalculatorInfo overwrites the user's hash rate, unit, fee and difficulty.
     */
    private var isInit = true

    //LTC 挖礼币币种
    private val ltcGifts = listOf("DOGE", "BELLS", "PEP")

    /**
     * Built on first access: it creates mViewModelStore if needed, then passes the Hilt view model
     * to registerObs and adds it to the store. The lazy delegate makes this happen only once.
     */
    private val viewModel: CalculatorViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val vm: CalculatorViewModel by viewModels()
        registerObs(vm)
        mViewModelStore?.add(vm)
        vm
    }

    companion object {
        const val TAG = "ProfitCalculatorActivity"
        const val PAGE = "/pool/main/home/ProfitCalculatorActivity"
        /**
         * Opens this page by its route path.
         */
        fun jump() {
            RouteBuilder.route(PAGE).navigate()
        }
    }

    /**
     * Fallback symbols, used unless a non-empty support map is loaded in initDatas.
     */
    init {
        supportCurrencyMap["CNY"] = "¥"
        supportCurrencyMap["USD"] = "$"
        supportCurrencyMap["EUR"] = "€"
    }

    /**
     * Returns silently until the currency list is loaded and the position is valid. Otherwise it
     * toasts for the first empty field, checking difficulty, then price, then hash rate, and sends
     * nothing. The result arrives later through the view model, not as a return value.
     */
    private fun calculateProfit() {
        if (mPriceUnitList.isEmpty() || mPriceUnitPosition !in mPriceUnitList.indices) {
            return
        }
        if (binding.tvDifficulty.text.toString().trim().isEmpty()) {
            toast(getString(R.string.please_input_diff))
            return
        }
        if (binding.etPrice.text.toString().trim().isEmpty()) {
            toast(getString(R.string.please_input_asset_price))
            return
        }
        if (binding.etEffectiveHashrate.text.toString().trim().isEmpty()) {
            toast(getString(R.string.please_input_hash_rate))
            return
        }
        val param = CalculatorInfoBody(
            currentCoin,
            binding.etPrice.text.toString(),
            mPriceUnitList[mPriceUnitPosition],
            binding.tvDifficulty.text.toString(),
            if (binding.tvPpsFeeRate.text.toString().isEmpty()) {
                "0"
            } else {
                // The fee field holds a percentage, so it is divided by 100 here with 2 as the
                // precision argument. An empty fee field sends "0". Unlike the other fields, it is
                // not trimmed before the empty check.
                BigDecimalUtil.div(binding.tvPpsFeeRate.text.toString(), "100", 2)
            },
            binding.etEffectiveHashrate.text.toString(),
            binding.tvEffectiveHashrateUnit.text.toString()
        )
        viewModel.calculateProfit(param)
    }

    /**
     * Hit test using raw screen coordinates against the screen rectangles of both edit fields. It
     * returns true only when the tap is outside both.
     */
    private fun checkCurrentClickIsNotEditText(ev: MotionEvent): Boolean {
        val x = ev.rawX
        val y = ev.rawY
        val editHashRateRect = ScreenUtil.calcViewScreenLocation(binding.etEffectiveHashrate)
        val editPriceRect = ScreenUtil.calcViewScreenLocation(binding.etPrice)

        return !editHashRateRect.contains(x, y) && !editPriceRect.contains(x, y)
    }

    /**
     * Same test for the two unit selectors. Tapping a selector closes the keyboard but keeps
     * focus, so no focus-loss recalculation runs before the unit dialog's own recalculation.
     */
    private fun checkCurrentClickIsNotSelectUnit(ev: MotionEvent): Boolean {
        val x = ev.rawX
        val y = ev.rawY
        val editHashRateRect = ScreenUtil.calcViewScreenLocation(binding.tvEffectiveHashrateUnit)
        val editPriceRect = ScreenUtil.calcViewScreenLocation(binding.tvPriceUnit)
        return !editHashRateRect.contains(x, y) && !editPriceRect.contains(x, y)
    }

    fun closeKeyboard() {
        KeyBoardUtils.closeKeyBoard(binding.etEffectiveHashrate, this)
        KeyBoardUtils.closeKeyBoard(binding.etPrice, this)
    }

    private fun initTextWatcher() {
        // The widths passed here are kept as they are. Changing them changes what the fields
        // accept.
        mPriceEtTextWatcher = DecimalPlacesTextWatcher(8, 8)
        mHashRateEtTextWatcher = DecimalPlacesTextWatcher(2, 10)
    }

    /**
     * Recalculates when a field loses focus, but only if the other field is not focused at the
     * moment of the callback.
     */
    private fun registerEditFocusListener() {
        binding.etEffectiveHashrate.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !binding.etPrice.isFocused) {
                calculateProfit()
            }
        }
        binding.etPrice.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !binding.etEffectiveHashrate.isFocused) {
                calculateProfit()
            }
        }
    }

    /**
     * Tracks the height of the visible window frame on each layout pass. The first height is only
     * recorded. A change of 200 px or less is ignored and leaves the stored height as it was. For
     * example, 2000 to 1200 counts as the keyboard opening, and 1200 back to 2000 counts as it
     * closing. Closing clears focus from both fields, which fires the focus listeners and so
     * recalculates.
     */
    private fun registerSoftInputListener() {
        // 作用于Activity最外层的View
        val decorView = window.decorView
        // 存放View可见区域（即手机整个屏幕减去软件盘）的大小信息
        val rect = Rect()
        // 用于存放旧的区域高度信息
        var lastDeltaHeight = 0
        decorView.viewTreeObserver
            .addOnGlobalLayoutListener {
                // 计算可见区域的大小信息
                decorView.getWindowVisibleDisplayFrame(rect)
                val currentDeltaHeight = rect.height()
                when {
                    // 首次记录可见区域高度
                    lastDeltaHeight == 0 -> {
                        lastDeltaHeight = currentDeltaHeight
                    }
                    // 可见区域高度变小，说明软键盘已显示
                    lastDeltaHeight - currentDeltaHeight > 200 -> {
                        lastDeltaHeight = currentDeltaHeight
                    }
                    // 可见区域高度变大，说明软键盘已隐藏
                    lastDeltaHeight - currentDeltaHeight < -200 -> {
                        if (binding.etEffectiveHashrate.isFocused) {
                            binding.etEffectiveHashrate.clearFocus()
                        }
                        if (binding.etPrice.isFocused) {
                            binding.etPrice.clearFocus()
                        }
                        lastDeltaHeight = currentDeltaHeight
                    }
                }
            }
    }

    /**
     * Opens the difficulty editor prefilled with the current value. On confirm, it writes the new
     * text and recalculates.
     */
    private fun showDifficultySettingDialog() {
        val dialog = CalculatorDialogFragment.newInstance(
            "difficulty",
            binding.tvDifficulty.text.toString()
        )
        dialog.setOnConfirmClickListener {
            binding.tvDifficulty.text = it
            calculateProfit()
        }
        dialog.show(supportFragmentManager)
    }

    private fun showHashUnitDialog() {
        // Does nothing until a response has supplied the hash units.
        mHashUnitList ?: return
        val dialog = CommonMoreDialogFragment.newInstance(
            mHashUnitList!!.toTypedArray(),
            binding.tvEffectiveHashrateUnit.text.toString()
        )
        dialog.setOnItemClickListener { _, unit ->
            binding.tvEffectiveHashrateUnit.text = unit
            calculateProfit()
        }
        dialog.show(supportFragmentManager)
    }

    /**
     * Same flow as the difficulty dialog, for the fee percentage.
     */
    private fun showPpsFeeSettingDialog() {
        val dialog = CalculatorDialogFragment.newInstance(
            "fee_rate",
            binding.tvPpsFeeRate.text.toString()
        )
        dialog.setOnConfirmClickListener {
            binding.tvPpsFeeRate.text = it
            calculateProfit()
        }
        dialog.show(supportFragmentManager)
    }

    private fun showPriceUnitDialog() {
        if (mPriceUnitList.isEmpty()) {
            return
        }

        // Labels such as "USD/BTC" keep the order of mPriceUnitList, so the chosen position
        // indexes that list directly.
        val priceUnitList = mPriceUnitList.map {
            "$it/$currentCoin"
        }

        val dialog = CommonMoreDialogFragment.newInstance(
            priceUnitList.toTypedArray(),
            binding.tvPriceUnit.text.toString()
        )
        dialog.setOnItemClickListener { position, _ ->
            mPriceUnitPosition = position.toInt()
            if (mPriceUnitList.isEmpty() || mPriceUnitPosition !in mPriceUnitList.indices) {
                return@setOnItemClickListener
            }
            curCurrencyUnit = mPriceUnitList[mPriceUnitPosition]
            binding.tvPriceUnit.text = "${mPriceUnitList[mPriceUnitPosition]}/$currentCoin"
            // Only when the latest price map has the chosen currency is the price field replaced,
            // with its watcher detached. Otherwise the typed price stays and is sent with the new
            // currency.
            if (mCoinPriceMap?.containsKey(curCurrencyUnit) == true) {
                binding.etPrice.removeTextChangedListener(mPriceEtTextWatcher)
                binding.etPrice.setText(mCoinPriceMap?.get(curCurrencyUnit))
                binding.etPrice.addTextChangedListener(mPriceEtTextWatcher)
            }
            calculateProfit()
        }
        dialog.show(supportFragmentManager)
    }

    /**
     * Applies one response to the screen. Maps such as profit and giftsProfit are keyed by the
     * coin code for amounts in coins and by currency codes for currency values.
     */
    private fun updateCalculatorInfo(calculatorInfo: CalculatorInfo) {
        mCoinPriceMap = calculatorInfo.coinPrice
        if (calculatorInfo.profit?.containsKey(currentCoin) == true) {
            val profitDaily = calculatorInfo.profit?.get(currentCoin)
            // With a positive hash rate, the per-unit profit is multiplied by it; for example,
            // 0.00001 per unit at 100 gives 0.001. Otherwise the raw value is shown.
            if (BigDecimalUtil.compareWithZero(calculatorInfo.hashrate) > 0) {
                binding.tvDailyEstimateProfit.text =
                    BigDecimalUtil.mul(profitDaily, calculatorInfo.hashrate)
            } else {
                binding.tvDailyEstimateProfit.text = calculatorInfo.profit?.get(currentCoin)
            }
            binding.tvDailyEstimateProfitUnit.text = currentCoin
        }

        // All gift rows are hidden first, so rows from a previously shown coin do not stay
        // visible.
        binding.llayoutGift1.visibility = View.GONE
        binding.llayoutGift2.visibility = View.GONE
        binding.llayoutGift3.visibility = View.GONE
        binding.tvDailyEstimateProfitTitleUnit.text =
            getString(R.string.daily_estimate_profit_with_unit, "($currentCoin)")
        if ("LTC" == currentCoin) {
            // Each of the three LTC gift coins has a fixed row matching its list position. A row
            // is shown only when that gift's profit in its own coin is above zero, so a zero gift
            // leaves its row hidden rather than shifting the others.
            ltcGifts.forEachIndexed { index, gift ->
                val giftProfitDaily = calculatorInfo.giftsProfit?.get(gift)?.get(gift)
                if (BigDecimalUtil.compareWithZero(giftProfitDaily) > 0) {
                    when (index) {
                        0 -> {
                            binding.llayoutGift1.visibility = View.VISIBLE
                            binding.tvGiftUnit1.text = gift
                            if (BigDecimalUtil.compareWithZero(calculatorInfo.hashrate) > 0) {
                                binding.tvProfitGift1.text =
                                    BigDecimalUtil.mul(calculatorInfo.hashrate, giftProfitDaily)
                            } else {
                                binding.tvProfitGift1.text = giftProfitDaily
                            }
                        }
                        1 -> {
                            binding.llayoutGift2.visibility = View.VISIBLE
                            binding.tvGiftUnit2.text = gift
                            if (BigDecimalUtil.compareWithZero(calculatorInfo.hashrate) > 0) {
                                binding.tvProfitGift2.text =
                                    BigDecimalUtil.mul(calculatorInfo.hashrate, giftProfitDaily)
                            } else {
                                binding.tvProfitGift2.text = giftProfitDaily
                            }
                        }
                        else -> {
                            binding.llayoutGift3.visibility = View.VISIBLE
                            binding.tvGiftUnit3.text = gift
                            if (BigDecimalUtil.compareWithZero(calculatorInfo.hashrate) > 0) {
                                binding.tvProfitGift3.text =
                                    BigDecimalUtil.mul(calculatorInfo.hashrate, giftProfitDaily)
                            } else {
                                binding.tvProfitGift3.text = giftProfitDaily
                            }
                        }
                    }
                }
            }
        } else if (CoinUtil.COIN_BTC == currentCoin) {
            // For BTC, the FB row is shown in both branches, whatever its value. Only the
            // displayed amount depends on the hash rate.
            val giftProfitDaily = calculatorInfo.giftsProfit?.get("FB")?.get("FB")
            if (BigDecimalUtil.compareWithZero(calculatorInfo.hashrate) > 0) {
                binding.llayoutGift1.visibility = View.VISIBLE
                binding.tvProfitGift1.text =
                    BigDecimalUtil.mul(calculatorInfo.hashrate, giftProfitDaily)
                binding.tvGiftUnit1.text = "FB"
            } else {
                binding.llayoutGift1.visibility = View.VISIBLE
                binding.tvProfitGift1.text = giftProfitDaily
                binding.tvGiftUnit1.text = "FB"
            }
        }

        if (isInit) {
            // The first hash unit becomes the selected unit, or an empty string if the list is
            // null.
            binding.tvEffectiveHashrateUnit.text = calculatorInfo.hashUnit?.get(0) ?: ""
            binding.etEffectiveHashrate.removeTextChangedListener(mHashRateEtTextWatcher)
            binding.etEffectiveHashrate.setText(calculatorInfo.hashrate)
            binding.etEffectiveHashrate.addTextChangedListener(mHashRateEtTextWatcher)
            // The fee rate arrives as a fraction and is shown as a percentage with 0 decimals, so
            // 0.02 is shown as 2. This is the inverse of the division in calculateProfit.
            binding.tvPpsFeeRate.text = BigDecimalUtil.mul(calculatorInfo.ppsFeeRate, "100", 0)
            binding.tvDifficulty.text = calculatorInfo.diff
            mHashUnitList = calculatorInfo.hashUnit
        }
        logD(TAG, "mCoinPriceMap: $mCoinPriceMap  || curCurrencyUnit = $curCurrencyUnit")

        // The price watcher stays detached from here to the end of the method.
        binding.etPrice.removeTextChangedListener(mPriceEtTextWatcher)
        if (mCoinPriceMap?.containsKey(curCurrencyUnit) == true) {
            binding.etPrice.setText(mCoinPriceMap?.get(curCurrencyUnit))
        }

        // The currency value is the mining profit plus the currency value of each gift whose row
        // was made visible above. Hidden gifts count as "0". Coins other than LTC and BTC use the
        // mining profit alone.
        if (calculatorInfo.profit?.containsKey(curCurrencyUnit) == true) {
            val profitDaily = when (currentCoin) {
                "LTC" -> {
                    val profitMine = calculatorInfo.profit!![curCurrencyUnit]
                    val giftDogeDaily = if (binding.llayoutGift1.isVisible) {
                        calculatorInfo.giftsProfit?.get(ltcGifts[0])?.get(curCurrencyUnit)
                    } else {
                        "0"
                    }
                    val giftBellsDaily = if (binding.llayoutGift2.isVisible) {
                        calculatorInfo.giftsProfit?.get(ltcGifts[1])?.get(curCurrencyUnit)
                    } else {
                        "0"
                    }
                    val giftPepDaily = if (binding.llayoutGift3.isVisible) {
                        calculatorInfo.giftsProfit?.get(ltcGifts[2])?.get(curCurrencyUnit)
                    } else {
                        "0"
                    }
                    BigDecimalUtil.add(
                        profitMine,
                        giftDogeDaily,
                        giftBellsDaily,
                        giftPepDaily
                    )
                }
                CoinUtil.COIN_BTC -> {
                    val profitBtc = calculatorInfo.profit!![curCurrencyUnit]
                    val giftFBDaily = if (binding.llayoutGift1.isVisible) {
                        calculatorInfo.giftsProfit?.get(
                            "FB"
                        )?.get(curCurrencyUnit)
                    } else {
                        "0"
                    }
                    BigDecimalUtil.add(
                        profitBtc,
                        giftFBDaily
                    )
                }
                else -> {
                    calculatorInfo.profit!![curCurrencyUnit]
                }
            }
            // With a positive hash rate, the total is multiplied by it and rounded to 2 decimals.
            // Otherwise the per-unit total is formatted as it is.
            if (BigDecimalUtil.compareWithZero(calculatorInfo.hashrate) > 0) {
                binding.tvEqualEstimateProfit.text =
                    getString(
                        R.string.daily_equal_estimate_profit,
                        supportCurrencyMap[curCurrencyUnit],
                        BigDecimalUtil.mul(calculatorInfo.hashrate, profitDaily, 2)
                    )
            } else {
                binding.tvEqualEstimateProfit.text =
                    getString(
                        R.string.daily_equal_estimate_profit,
                        supportCurrencyMap[curCurrencyUnit],
                        profitDaily
                    )
            }
        }
        binding.etPrice.addTextChangedListener(mPriceEtTextWatcher)
    }

    // 点击编辑框以外的区域时关闭键盘
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus != null && (currentFocus is EditText)) {
                if (this.checkCurrentClickIsNotEditText(ev)
                    && isNotBackImg(ev)
                ) {
                    closeKeyboard()
                    if (this.checkCurrentClickIsNotSelectUnit(ev)) {
                        currentFocus!!.clearFocus()
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // 如果是点击返回，不关闭键盘
    private fun isNotBackImg(ev: MotionEvent): Boolean {
        // Uses event coordinates relative to the window. Taps in the leftmost 36 px or not below
        // the toolbar's bottom edge return false, so they leave the keyboard open.
        return ev.x > 36F && ev.y > ScreenUtil.getViewlocationInWindowBottom(binding.commonToolbar.commonToolbar)
    }

    /**
     * The title shows the current coin code.
     */
    override fun getTitleStr(): String {
        return currentCoin
    }

    override fun initDatas() {
        // Loads the current currency and the stored currency-to-symbol map, then rebuilds the
        // currency list. If the current currency is not in the list, position 0 is used.
        lifecycleScope.launch {
            curCurrencyUnit = CurrencyUtil.getCurCurrency(this@ProfitCalculatorActivity)
            binding.tvPriceUnit.text = "$curCurrencyUnit/$currentCoin"
            val supportCurrencyStr = getCurrencyMap("key_support_currency")
            if (supportCurrencyStr.isNotEmpty()) {
                supportCurrencyMap.clear()
                supportCurrencyMap.putAll(supportCurrencyStr)
            }
            this@ProfitCalculatorActivity.mPriceUnitList = supportCurrencyMap.keys.toMutableList()
            val itemIndex = mPriceUnitList.indexOf(curCurrencyUnit)
            mPriceUnitPosition = if (itemIndex == -1) 0 else itemIndex
        }
        // Registering the observer is the first access to the view model. The observer and the
        // first fetch are set up right after launch returns, not after the coroutine finishes.
        // Clearing isInit after each update means later responses leave the user's inputs alone.
        viewModel.profitCalculatorInfo.observe(this) {
            updateCalculatorInfo(it)
            isInit = false
        }
        isInit = true
        viewModel.fetchCalculatorInfo(currentCoin)
    }

    override fun initViews() {
        binding.commonToolbar.apply {
            tvCommonTitle.setDrawableEnd(R.drawable.ic_arrow_down_small)
            tvCommonTitle.compoundDrawablePadding = 4
            // Closes the keyboard and loads the coin list. If the list is null, nothing opens.
            // Choosing a coin updates the title, price label and icon, sets isInit and fetches
            // again, so the inputs are refilled for the new coin.
            tvCommonTitle.setOnClickListener {
                lifecycleScope.launch {
                    closeKeyboard()
                    val coins = SystemDataUtil.getMiningCoins()
                    if (coins != null) {
                        showCoinSelectorPopupWindow(
                            currentCoin,
                            coins,
                            commonToolbar,
                            object : OnCoinSelectedListener {
                                override fun onCoinSelected(selectedCoin: String) {
                                    currentCoin = selectedCoin
                                    tvCommonTitle.text = currentCoin
                                    binding.tvPriceUnit.text = "$curCurrencyUnit/$currentCoin"
                                    updateTitleCoinImg(currentCoin)
                                    isInit = true
                                    viewModel.fetchCalculatorInfo(currentCoin)
                                }
                            }
                        )
                    }
                }
            }
        }

        updateTitleCoinImg(currentCoin)

        binding.tvEffectiveHashrateUnit.setOnClickListener {
            //选择算力单位
            showHashUnitDialog()
        }

        binding.tvPriceUnit.setOnClickListener {
            //单价单位
            showPriceUnitDialog()
        }

        binding.llayoutPpsFeeRate.setOnClickListener {
            //pps费率
            showPpsFeeSettingDialog()
        }

        binding.llayoutDifficulty.setOnClickListener {
            //难度
            showDifficultySettingDialog()
        }

        // Watchers are created here, before the listeners that depend on field edits are
        // registered.
        initTextWatcher()
        registerSoftInputListener()
        registerEditFocusListener()
    }

    override fun onBackClick() {
        // Hides the keyboard before the base class handles the back action.
        closeKeyboard()
        super.onBackClick()
    }

    override fun onRetryLoadData() {
        // Setting isInit makes the retried response refill the inputs, as a first load does.
        isInit = true
        viewModel.fetchCalculatorInfo(currentCoin)
    }
}
