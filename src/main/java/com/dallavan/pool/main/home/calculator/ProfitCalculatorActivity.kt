/*
 * Runs a mining profit calculator screen: the user picks a coin, enters hash rate and coin price,
 * and adjusts difficulty, PPS fee rate and joint-mining coins, and the screen shows the estimated
 * daily profit. initDatas loads the fiat unit list and starts a fetch through CalculatorViewModel.
 * Each response reaches updateCalculatorInfo, which fills the result views and refreshes the price
 * field. While isInit is true, a response also fills hash rate, unit, fee and difficulty. Edits to
 * any input lead back to calculateProfit, which validates the fields, builds a CalculatorInfoBody
 * and asks the view model again. The two joint-mining maps are Compose state that decide which
 * extra earnings rows appear and are summed.
 */
package com.dallavan.pool.main.home.calculator

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText

import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope

import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityProfitCalculatorBinding
import com.dallavan.pool.model.profitcalculator.CalculatorInfo
import com.dallavan.pool.model.profitcalculator.CalculatorInfoBody
import com.dallavan.pool.modules.common.OptionsBottomDialog
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.CurrencyUtil
import com.dallavan.pool.utils.getCurrencyMap
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.DecimalPlacesTextWatcher
import com.dallavan.pool.widget.MyTextWatcher
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment

import kotlinx.coroutines.launch

import com.dallavan.pool.router.RouteBuilder

/**
 * Registers this screen under PAGE so that jump() can route to it.
 */
@Router(path = ProfitCalculatorActivity.PAGE)
class ProfitCalculatorActivity : BaseWithCoinSelectorActivity<ActivityProfitCalculatorBinding>() {
    /**
     * The title is read from currentCoin on each access, so it follows coin switches.
     */
    override val titleStr: String
        get() = currentCoin


    /**
     * The coin used on first open, changed only by the coin selector; it picks the joint-mining
     * map, the unit labels and the fetch argument.
     */
    private var currentCoin = "BTC"

    /**
     * Stays null until the first response with isInit set, so showHashUnitDialog does nothing
     * before then.
     */
    private var mHashUnitList: List<String>? = null  // 有效算力单位列表
    /**
     * Holds the keys of supportCurrencyMap; its order gives the indices used by mPriceUnitPosition
     * and by the price unit dialog item ids.
     */
    private var mPriceUnitList: MutableList<String> = ArrayList()  // 币价单位，如 CNY、USD
    /**
     * Replaced by every response; the price unit dialog reads it to refill the price field.
     */
    private var mCoinPriceMap: HashMap<String, String>? = null  // 本币对应币价Map  key=法币单位 value=币价
    /**
     * Index into mPriceUnitList; calculateProfit sends the unit at this index as priceUnit.
     */
    private var mPriceUnitPosition: Int = 0  // 默认选中本币后缀
    /**
     * Each watcher is removed before code writes text into its field and added back afterwards, so
     * it only sees user typing.
     */
    private var mPriceEtTextWatcher: MyTextWatcher? = null  // 币价
    private var mHashRateEtTextWatcher: MyTextWatcher? = null  // 算力


    /**
     * Fallback fiat symbols, replaced in initDatas when a stored map is non-empty; the symbol is
     * looked up for the equal-value profit text.
     */
    private val supportCurrencyMap: MutableMap<String, String> =
        mutableMapOf("CNY" to "¥", "USD" to "$", "EUR" to "€")

    // 联合挖矿对话框
    private var showMiningDialog by mutableStateOf(false)

    // 联合挖矿、打赏币
    internal var mapJointMining by mutableStateOf(
        mapOf(
            Pair("DOGE", true),
            Pair("BELLS", true)
        )
    )
    /**
     * BTC counterpart of mapJointMining with one entry; a true value means the coin is included in
     * the earnings rows and the equal-value sum.
     */
    internal var btcJointMining by mutableStateOf(
        mapOf(
            Pair("FB", true)
        )
    )


    /**
     * Key of the chosen fiat unit; it stays empty until the initDatas coroutine sets it.
     */
    private var curCurrencyUnit = ""


    /**
     * When true, the next response overwrites hash rate, hash unit, fee rate and difficulty. It is
     * set before each fetch and cleared after the observer renders.
     */
    internal var isInit = true


    /**
     * Lazy, so the model is created on first access. That first access also registers observers
     * through registerObs and adds the model to mViewModelStore, creating the list if needed.
     */
    internal val viewModel: CalculatorViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val model by viewModels<CalculatorViewModel>()
        registerObs(model)
        mViewModelStore?.add(model)
        model
    }


    /**
     * rawX and rawY are screen coordinates, compared with the screen rectangles of both input
     * fields; returns true only when the touch misses both.
     */
    private fun checkCurrentClickIsNotEditText(event: MotionEvent): Boolean {
        val x = event.rawX
        val y = event.rawY
        return !ScreenUtil.calcViewScreenLocation(binding.etEffectiveHashrate).contains(x, y) &&
                !ScreenUtil.calcViewScreenLocation(binding.etPrice).contains(x, y)
    }

    /**
     * Same test against the two unit labels.
     */
    private fun checkCurrentClickIsNotSelectUnit(event: MotionEvent): Boolean {
        val x = event.rawX
        val y = event.rawY
        return !ScreenUtil.calcViewScreenLocation(binding.tvEffectiveHashrateUnit).contains(x, y) &&
                !ScreenUtil.calcViewScreenLocation(binding.tvPriceUnit).contains(x, y)
    }

    /**
     * On a touch-down outside both fields and below the toolbar, while an EditText has focus, the
     * keyboard is hidden. The event is always passed on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN
            && currentFocus != null
            && currentFocus is EditText
            && checkCurrentClickIsNotEditText(ev)
            && isNotBackImg(ev)
        ) {
            closeKeyboard()
            // Focus stays when a unit label is tapped, so the focus listeners do not recalculate;
            // the unit dialog recalculates after a choice instead.
            if (checkCurrentClickIsNotSelectUnit(ev)) {
                // Clearing focus fires the focus listeners, which call calculateProfit when
                // neither field keeps focus.
                currentFocus!!.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Both fields are passed because either may own the keyboard.
     */
    internal fun closeKeyboard() {
        KeyBoardUtils.closeKeyBoard(binding.etEffectiveHashrate, this)
        KeyBoardUtils.closeKeyBoard(binding.etPrice, this)
    }

    private fun initTextWatcher() {
        // These exact instances are the ones later removed and re-added around programmatic
        // setText calls.
        mPriceEtTextWatcher = DecimalPlacesTextWatcher(8, 8)
        mHashRateEtTextWatcher = DecimalPlacesTextWatcher(2, 10)
    }

    private fun isNotBackImg(event: MotionEvent): Boolean {
        // True only for touches right of x 36 and below the toolbar's bottom edge, so taps in the
        // toolbar area leave focus and keyboard alone.
        return event.x > 36f && event.y > ScreenUtil.getViewlocationInWindowBottom(binding.commonToolbar.commonToolbar)
    }

    private fun registerEditFocusListener() {
        // Recalculates only when focus leaves both fields, so moving focus from one field to the
        // other sends no request.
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

    private fun registerSoftInputListener() {
        val decorView = window.decorView
        // The Rect and previousHeight are captured by the listener and persist across layout
        // passes.
        val visibleDisplayFrame = Rect()

        var previousHeight = 0
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleDisplayFrame)
                val curHeight = visibleDisplayFrame.height()
                // The first layout pass only records a baseline height.
                if (previousHeight == 0) {
                    // 第一次加载 不处理
                    previousHeight = curHeight
                    return
                }

                // Positive when the visible area shrank, negative when it grew.
                val diff = previousHeight - curHeight

                // A shrink of more than 200 only moves the baseline. Growth of more than 200
                // clears focus from both fields, which triggers calculateProfit through the focus
                // listeners. Smaller changes are ignored and keep the old baseline.
                if (diff > 200) {
                    previousHeight = curHeight
                } else if (diff < -200) {
                    if (binding.etEffectiveHashrate.isFocused) {
                        binding.etEffectiveHashrate.clearFocus()
                    }
                    if (binding.etPrice.isFocused) {
                        binding.etPrice.clearFocus()
                    }
                    previousHeight = curHeight
                }
            }
        })
    }

    private fun showDifficultySettingDialog() {

        // The dialog is seeded with the current difficulty text; the confirmed value replaces it
        // and triggers a recalculation.
        val dialogFragment = CalculatorDialogFragment.newInstance(
            "difficulty",
            binding.tvDifficulty.text.toString()
        )
        dialogFragment.setOnConfirmClickListener {
            binding.tvDifficulty.text = it
            calculateProfit()
        }
        dialogFragment.show(supportFragmentManager)
    }


    private fun showHashUnitDialog() {
        // The chosen label is sent as hashUnit by the next calculateProfit.
        mHashUnitList?.let { list ->
            val commonMoreDialogFragment = CommonMoreDialogFragment.newInstance(
                list.toTypedArray(), binding.tvEffectiveHashrateUnit.text.toString()
            )
            commonMoreDialogFragment.setOnItemClickListener { _: Long, s: String ->
                binding.tvEffectiveHashrateUnit.text = s
                calculateProfit()
            }
            commonMoreDialogFragment.show(supportFragmentManager)
        }

    }

    /**
     * pps费率
     */
    private fun showPpsFeeSettingDialog() {

        // The fee view holds a percent value; calculateProfit divides it by 100 before sending.
        val dialogFragment = CalculatorDialogFragment.newInstance(
            "fee_rate",
            binding.tvPpsFeeRate.text.toString()
        )
        dialogFragment.setOnConfirmClickListener {
            binding.tvPpsFeeRate.text = it
            calculateProfit()
        }
        dialogFragment.show(supportFragmentManager)
    }


    private fun showPriceUnitDialog() {
        if (mPriceUnitList.isEmpty()) return
        // Dialog items read like "USD/BTC", in the same order as mPriceUnitList.
        val list = mPriceUnitList.map {
            "$it/$currentCoin"
        }
        val commonMoreDialogFragment =
            CommonMoreDialogFragment.newInstance(
                list.toTypedArray(),
                binding.tvPriceUnit.text.toString()
            )
        // The item id is used as an index into mPriceUnitList, which matches the order of the list
        // shown.
        commonMoreDialogFragment.setOnItemClickListener { id: Long, s: String ->
            mPriceUnitPosition = id.toInt()
            if (mPriceUnitList.isNotEmpty() && mPriceUnitList.size > mPriceUnitPosition) {
                curCurrencyUnit = mPriceUnitList[mPriceUnitPosition]
                binding.tvPriceUnit.text = "${mPriceUnitList[mPriceUnitPosition]}/$currentCoin"
                // If the last response had a price for the new unit, it is written into the price
                // field without the watcher; otherwise the typed price stays.
                if (mCoinPriceMap?.containsKey(curCurrencyUnit) == true) {
                    binding.etPrice.removeTextChangedListener(mPriceEtTextWatcher)
                    binding.etPrice.setText(mCoinPriceMap?.get(curCurrencyUnit))
                    binding.etPrice.addTextChangedListener(mPriceEtTextWatcher)
                }
                calculateProfit()
            }
        }
        commonMoreDialogFragment.show(supportFragmentManager)
    }

    /**
     * 计算利润
     */
    internal fun calculateProfit() {
        // Does nothing until the initDatas coroutine has filled the unit list.
        if (mPriceUnitList.isEmpty()) return

        // Checks run in this order: difficulty, price, hash rate. The first empty one shows its
        // toast and stops the request.
        if (binding.tvDifficulty.text.toString().trim().isEmpty()) {
            toast(getString(R.string.please_input_diff))
            return
        }
        if (binding.etPrice.text.toString().trim().isEmpty()) {
            toast(getString(R.string.please_input_price))
            return
        }
        if (binding.etEffectiveHashrate.text.toString().trim().isEmpty()) {
            toast(getString(R.string.please_input_hash_rate))
            return
        }
        // An empty fee is sent as "0"; otherwise the percent text is divided by 100 with scale 2.
        val body = CalculatorInfoBody(
            coin = currentCoin,
            price = binding.etPrice.text.toString(),
            priceUnit = mPriceUnitList[mPriceUnitPosition],
            diff = binding.tvDifficulty.text.toString(),
            ppsFeeRate = if (binding.tvPpsFeeRate.text.toString().isEmpty()) {
                "0"
            } else BigDecimalUtil.div(binding.tvPpsFeeRate.text.toString(), "100", 2)!!,
            hashrate = binding.etEffectiveHashrate.text.toString(),
            hashUnit = binding.tvEffectiveHashrateUnit.text.toString()
        )
        // The result arrives through the profitCalculatorInfo observer and goes to
        // updateCalculatorInfo.
        viewModel.calculateProfit(body)
    }

    override fun initDatas() {
        // This coroutine runs independently of the fetch started below, so calculateProfit returns
        // early until it has set mPriceUnitList.
        lifecycleScope.launch {
            curCurrencyUnit = CurrencyUtil.getCurCurrency(this@ProfitCalculatorActivity)
            binding.tvPriceUnit.text = "$curCurrencyUnit/$currentCoin"
            // A stored map replaces the defaults only when it is non-empty.
            val map = getCurrencyMap("key_support_currency")
            if (map.isNotEmpty()) {
                supportCurrencyMap.clear()
                supportCurrencyMap.putAll(map)
            }
            mPriceUnitList = supportCurrencyMap.keys.toMutableList()
            // Points the selected index at the current currency within the key order.
            mPriceUnitPosition = mPriceUnitList.indexOf(curCurrencyUnit)
        }
        // Each response is rendered first, then isInit is cleared, so later responses do not
        // overwrite user inputs.
        viewModel.profitCalculatorInfo.observe(this) {
            updateCalculatorInfo(it!!)
            isInit = false
        }

        // Set before the first fetch so its response fills the default inputs.
        isInit = true
        viewModel.fetchCalculatorInfo(currentCoin)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The title doubles as the coin switcher, marked with an end drawable.
        binding.commonToolbar.tvCommonTitle.let {
            it.setDrawableEnd(R.drawable.ic_orange_switch)
            it.compoundDrawablePadding = 4
            it.setOnClickListener {
                lifecycleScope.launch {
                    closeKeyboard()
                    // The popup is shown only when the coin list is non-null.
                    val coinList = SystemDataUtil.getMiningCoins()
                    coinList?.let { list ->
                        showCoinSelectorPopupWindow(currentCoin,
                            list,
                            binding.commonToolbar.commonToolbar,
                            object : BaseWithCoinSelectorActivity.OnCoinSelectedListener {
                                // Switching coin makes the joint row visible only for BTC and LTC
                                // and sets the summary text. It then sets isInit and fetches, so
                                // the new coin's defaults replace the inputs.
                                override fun onCoinSelected(selectedCoin: String) {
                                    currentCoin = selectedCoin
                                    binding.llayoutJoint.visibility =
                                        if (currentCoin == CoinUtil.COIN_BTC || currentCoin == "LTC") {
                                            View.VISIBLE
                                        } else {
                                            View.GONE
                                        }
                                    binding.tvYesOrNo.text = when (currentCoin) {
                                        "LTC" -> "DOGE BELLS"
                                        CoinUtil.COIN_BTC -> "FB"
                                        else -> "NO"
                                    }
                                    binding.commonToolbar.tvCommonTitle.text = currentCoin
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
            showHashUnitDialog()
        }

        binding.tvPriceUnit.setOnClickListener {
            showPriceUnitDialog()
        }


        // PPS费率
        binding.llayoutPpsFeeRate.setOnClickListener {
            showPpsFeeSettingDialog()
        }
        // 难度
        binding.llayoutDifficulty.setOnClickListener {
            showDifficultySettingDialog()
        }
        // 联合挖矿
        binding.llayoutJoint.visibility =
            if (currentCoin == CoinUtil.COIN_BTC || currentCoin == "LTC") {
                View.VISIBLE
            } else {
                View.GONE
            }
        // showMiningDialog is Compose state, so setting it recomposes composeMiningDialog and
        // shows the sheet.
        binding.llayoutJoint.setOnClickListener {

            showMiningDialog = true
        }
        binding.tvYesOrNo.text = when (currentCoin) {
            "LTC" -> "DOGE BELLS"
            CoinUtil.COIN_BTC -> "FB"
            else -> "NO"
        }
        binding.composeMiningDialog.setContent {
            if (showMiningDialog) {
                PoolTheme {
                    // The options come from the LTC map only for LTC; any other coin gets the BTC
                    // map.
                    OptionsBottomDialog(
                        options = if (currentCoin == "LTC") mapJointMining else btcJointMining,
                        isMultiselect = remember { mutableStateOf(true) },
                        onConfirm = {
                            showMiningDialog = false
                            val stringBuilder = StringBuilder("")
                            if (currentCoin == "LTC") {
                                // LTC selections are joined with a leading space each; for
                                // example, DOGE and BELLS give " DOGE BELLS". BTC keys are
                                // appended with no separator. An empty result shows "NO".
                                mapJointMining = it
                                for (item in mapJointMining) {
                                    if (item.value) {
                                        stringBuilder.append(" ${item.key}")
                                    }
                                }
                            } else if (currentCoin == CoinUtil.COIN_BTC) {
                                btcJointMining = it
                                for (item in btcJointMining) {
                                    if (item.value) {
                                        stringBuilder.append(item.key)
                                    }
                                }
                            }
                            binding.tvYesOrNo.text =
                                if (stringBuilder.isEmpty()) "NO" else stringBuilder

                            calculateProfit()
                        },
                        onDismissRequest = {
                            showMiningDialog = false
                        }
                    )
                }
            }
        }
        // The watchers are created before the listeners that depend on field state are registered.
        initTextWatcher()
        registerSoftInputListener()
        registerEditFocusListener()
    }

    /**
     * Renders one response. Gift rows depend on the joint-mining maps, the price field is
     * refreshed, and the equal-value profit sums only the gift rows left visible.
     */
    private fun updateCalculatorInfo(calculatorInfo: CalculatorInfo) {
        mCoinPriceMap = calculatorInfo.coinPrice
        // 日模拟收益
        if (calculatorInfo.profit?.containsKey(currentCoin) == true) {
            // When the coin key is missing, the previous profit text stays.
            binding.tvDailyEstimateProfit.text = calculatorInfo.profit?.get(currentCoin)
        }
        // 打赏币
        binding.tvDogeEarnings.visibility = View.GONE
        binding.tvBelEarnings.visibility = View.GONE
        // 日模拟收益币种
        binding.tvDailyEstimateProfitUnit.visibility = View.GONE
        // For LTC, the DOGE and BELLS rows show giftsProfit[coin][coin] only when their map flag
        // is true.
        if ("LTC" == currentCoin) {
            binding.tvDailyEstimateProfitTitleUnit.text = getString(R.string.string_day_simulated_profit, "")
            for (map in mapJointMining) {
                val coinName = map.key
                val isJointMining = map.value
                if (coinName == "DOGE") {
                    if (isJointMining) {
                        binding.tvDogeEarnings.visibility = View.VISIBLE
                        binding.tvDogeEarnings.text =
                            "+ ${calculatorInfo.giftsProfit?.get("DOGE")?.get("DOGE")} DOGE"
                    } else {
                        binding.tvDogeEarnings.visibility = View.GONE
                    }
                }
                if (coinName == "BELLS") {
                    if (isJointMining) {
                        binding.tvBelEarnings.visibility = View.VISIBLE
                        binding.tvBelEarnings.text =
                            "+ ${calculatorInfo.giftsProfit?.get("BELLS")?.get("BELLS")} BELLS"
                    } else {
                        binding.tvBelEarnings.visibility = View.GONE
                    }
                }
            }

            //日模拟收益币种
            binding.tvDailyEstimateProfitUnit.visibility = View.VISIBLE
            binding.tvDailyEstimateProfitUnit.text = "LTC"
        } else if (CoinUtil.COIN_BTC == currentCoin) {
            binding.tvDailyEstimateProfitTitleUnit.text = getString(R.string.string_day_simulated_profit, "")
            for (map in btcJointMining) {
                val coinName = map.key
                val isJointMining = map.value
                if (coinName == "FB") {
                    if (isJointMining) {
                        // For BTC, the FB amount reuses the DOGE row view.
                        binding.tvDogeEarnings.visibility = View.VISIBLE
                        binding.tvDogeEarnings.text =
                            "+ ${calculatorInfo.giftsProfit?.get("FB")?.get("FB")} FB"
                    } else {
                        binding.tvDogeEarnings.visibility = View.GONE
                    }
                }
            }

            //日模拟收益币种
            binding.tvDailyEstimateProfitUnit.visibility = View.VISIBLE
            binding.tvDailyEstimateProfitUnit.text = CoinUtil.COIN_BTC
        } else {
            // Other coins put their name in the title text and keep the unit view hidden.
            binding.tvDailyEstimateProfitTitleUnit.text =
                getString(R.string.string_day_simulated_profit, "($currentCoin)")
        }
        //--- 仅首次进入页面或切换币种需要设置
        if (isInit) {
            // 算力单位
            binding.tvEffectiveHashrateUnit.text = calculatorInfo.hashUnit?.get(0) ?: ""
            // The hash rate is written without its watcher, as with the price field.
            binding.etEffectiveHashrate.removeTextChangedListener(mHashRateEtTextWatcher)
            binding.etEffectiveHashrate.setText(calculatorInfo.hashrate)
            binding.etEffectiveHashrate.addTextChangedListener(mHashRateEtTextWatcher)
            // pps费率
            binding.tvPpsFeeRate.text = BigDecimalUtil.mul(calculatorInfo.ppsFeeRate, "100", 0)
            // 难度
            binding.tvDifficulty.text = calculatorInfo.diff
            // The hash unit list refreshes only on initial load, coin switch or retry.
            mHashUnitList = calculatorInfo.hashUnit
        }
        logD(TAG, "mCoinPriceMap: $mCoinPriceMap  || curCurrencyUnit = $curCurrencyUnit")
        // 币价
        binding.etPrice.removeTextChangedListener(mPriceEtTextWatcher)
        // The price field is overwritten on every response when the map has the current unit; its
        // watcher stays detached until the end of this method.
        mCoinPriceMap?.let {
            if (it.containsKey(curCurrencyUnit)) binding.etPrice.setText(
                it[curCurrencyUnit]
            )
        }
        // 等值收益
        if (calculatorInfo.profit?.containsKey(curCurrencyUnit) == true) {
            // Hidden gift rows count as "0". For example, LTC 10 with DOGE 2 visible and BELLS
            // hidden gives add("10", "2", "0").
            val profit = if ("LTC" == currentCoin) {
                val ltcProfit = calculatorInfo.profit!![curCurrencyUnit]
                val dogeProfit =
                    if (binding.tvDogeEarnings.visibility == View.VISIBLE) calculatorInfo.giftsProfit?.get("DOGE")
                        ?.get(curCurrencyUnit) else "0"
                val belProfit =
                    if (binding.tvBelEarnings.visibility == View.VISIBLE) calculatorInfo.giftsProfit?.get("BELLS")
                        ?.get(curCurrencyUnit) else "0"
                BigDecimalUtil.add(ltcProfit, dogeProfit, belProfit)
            } else if (CoinUtil.COIN_BTC == currentCoin) {
                val btcProfit = calculatorInfo.profit!![curCurrencyUnit]
                val FbProfit =
                    if (binding.tvDogeEarnings.visibility == View.VISIBLE) calculatorInfo.giftsProfit?.get("FB")
                        ?.get(curCurrencyUnit) else "0"
                BigDecimalUtil.add(btcProfit, FbProfit)
            } else {
                calculatorInfo.profit!![curCurrencyUnit]
            }
            // The fiat symbol comes from supportCurrencyMap for the current unit key.
            binding.tvEqualEstimateProfit.text = getString(
                R.string.string_equal_profit,
                supportCurrencyMap[curCurrencyUnit], profit
            )
        }
        // Re-attached only after all programmatic writes to the price field.
        binding.etPrice.addTextChangedListener(mPriceEtTextWatcher)
    }

    override fun onBackClick() {
        // Hides the keyboard before the base class handles back.
        closeKeyboard()
        super.onBackClick()
    }

    override fun onRetryLoadData() {
        // Sets isInit again so the refetched defaults are applied to the inputs.
        isInit = true
        viewModel.fetchCalculatorInfo(currentCoin)
    }

    companion object {
        const val TAG = "ProfitCalculatorActivity"
        const val PAGE = "/pool/main/home/ProfitCalculatorActivity"

        /**
         * Opens this screen through its registered route path.
         */
        fun jump() {
            val routeBuilder = RouteBuilder.create(PAGE)
            routeBuilder.go()
        }
    }
}
