/*
 * Shows a ranking of mining machines by profit for one coin or for all coins, and lets the user
 * override the pricing inputs used to compute it. initViews builds the adapter and the listeners,
 * and must run before initDatas, which reads the lateinit mAdapter and sends the first request.
 * fetchMinerPoolInfo sends either null parameters, so the server's own values are used, or the
 * values typed into the panel. The poolMinerInfo observer writes the returned values back into the
 * inputs with the shared watcher detached, and hands the data to the adapter. Sorting, column
 * switching and search filtering are delegated to the adapter.
 */
package com.dallavan.pool.main.home.ranking

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.base.BaseWithCoinSelectorActivity.OnCoinSelectedListener
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.getEDrawable
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.tint
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityMiningProfitRankingBinding
import com.dallavan.pool.model.home.PoolMinerInfo
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.DecimalPlacesTextWatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.dallavan.pool.router.RouteBuilder

/**
 * 机器收益排行榜
 */
@Router(path = MiningProfitRankingActivity.PAGE)
class MiningProfitRankingActivity :
    BaseWithCoinSelectorActivity<ActivityMiningProfitRankingBinding>() {
    /**
     * One watcher instance is shared by the four numeric inputs; the set* helpers below detach and
     * reattach this same instance, so text written by code does not pass through it.
     */
    private val mEdtWatcher: DecimalPlacesTextWatcher by lazy {
        DecimalPlacesTextWatcher()
    }
    /**
     * Replaced in dealIntent by the intent extra, which can be null; handleTitleInit then skips
     * all coin-list setup, including the coin selector click handler.
     */
    var allCoins: ArrayList<String>? = ArrayList<String>()
    /**
     * Stays "BTC" unless the received list lacks BTC, in which case handleTitleInit switches it to
     * the list's first entry.
     */
    var mCurrentCoin = "BTC"

    // 创建ViewModel，并登记到基类的观察与存储列表中
    private val mViewModel: RankingViewModel by lazy {
        // The base list is created on demand so the ViewModel can be stored in it; all of this
        // runs on the first access to mViewModel, which is the observe call in registerListener.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: RankingViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }
    /**
     * Assigned in initViews; initDatas, the listeners and handleTitleInit all depend on it being
     * set first.
     */
    lateinit var mAdapter: MiningMachineRankingAdapter
    /**
     * The five fields below hold the last values sent; null asks the server to use its own value,
     * except mElectricityFee, which becomes "0" rather than null when the user enters zero.
     */
    private var mCoinPrice: String? = null
    /**
     * Factor between the raw difficulty and the shortened number shown in etDifficulty; set in
     * updateParamData and multiplied back in fetchMinerPoolInfo.
     */
    private var mMultiple: String? = null
    private var mDifficulty: String? = null
    private var mElectricityFee: String? = null
    private var mOtherFee: String? = null
    override fun getTitleId(): Int {
        return R.string.mining_profit_ranking
    }

    /**
     * Controls two things at once: whether the parameter panel sits inside the app bar, and
     * whether fetchMinerPoolInfo sends the typed values or nulls.
     */
    private var showParams = false
    override fun dealIntent() {
        // getStringArrayListExtra returns null when the extra is absent, replacing the empty
        // default list.
        allCoins = intent.getStringArrayListExtra("allCoins")
    }

    override fun initDatas() {
        // The panel starts detached to match showParams = false; the settings toggle re-adds it at
        // index 0.
        binding!!.appBarLayout.removeView(binding!!.llayoutSettingParam)
        binding!!.rvMiningMachine.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding!!.rvMiningMachine.setAdapter(mAdapter)
        mAdapter.setEmptyView(generaCommonEmptyView())

        initEdtWatcher()
        // With showParams still false, this first request sends every parameter as null, so the
        // server's values fill the inputs through the observer.
        fetchMinerPoolInfo(false)
    }

    private fun initEdtWatcher() {
        val searchWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit launches its own coroutine; earlier ones are not cancelled, and each reads
            // the field's text only after its one-second wait, so the latest text is what gets
            // filtered on.
            override fun afterTextChanged(s: Editable?) {
                lifecycleScope.launch {
                    delay(1000)
                    val searchStr = binding!!.etSearch.text.toString().trim()
                    logD(TAG, "searchStr = $searchStr")
                    mAdapter.setMinerFilter(searchStr)
                }
            }
        }
        binding!!.etSearch.addTextChangedListener(searchWatcher)
        // Stored under the view id string, the same key onDestroy uses to look the watcher up in
        // textWatcherMap and remove it.
        add(searchWatcher, binding!!.etSearch.id.toString())
        binding!!.etElectricityPrice.addTextChangedListener(mEdtWatcher)
        binding!!.etOtherFee.addTextChangedListener(mEdtWatcher)
        binding!!.etDifficulty.addTextChangedListener(mEdtWatcher)
        binding!!.etCoinPrice.addTextChangedListener(mEdtWatcher)
    }

    override fun initViews() {
        // With alwaysShow(false), the guide library keeps track of this label so the overlay is
        // not shown every time.
        val builder = NewbieGuide.with(this)
            .alwaysShow(false)
            .setLabel("mining_profit_ranking_guide")
            .addGuidePage(generateGuidePage())
        builder.show()
        // Created before handleTitleInit, which may call updateCurrentCoin on it.
        mAdapter = MiningMachineRankingAdapter(this, mCurrentCoin)
        handleTitleInit()
        registerListener()
        // Draws the arrows for the default mSortType 0, net profit descending.
        updateSortArrowUI()
    }

    fun registerListener() {
        binding!!.tvSettingParam.setOnClickListener {
            // The arrow icon is rebuilt on each toggle: up while the panel is shown, down while it
            // is hidden, both tinted red.
            showParams = !showParams
            if (showParams) {
                binding!!.appBarLayout.addView(binding!!.llayoutSettingParam, 0)
            } else {
                binding!!.appBarLayout.removeView(binding!!.llayoutSettingParam)
            }
            binding!!.tvSettingParam.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getEDrawable(if (showParams) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
                    ?.tint(this.getEColor(R.color.red_F64E53)),
                null
            )
        }
        binding!!.imgSwitch.setOnClickListener {
            // Flips the adapter between two column pairs: hashrate with daily output, or
            // electricity fee with daily net profit; the header views follow the same flag.
            mAdapter.isShowHashRateGroup = !mAdapter.isShowHashRateGroup
            if (mAdapter.isShowHashRateGroup) {
                binding!!.rlayoutComputation.visibility = View.VISIBLE
                binding!!.rlayoutDailyOutput.visibility = View.VISIBLE
                binding!!.rlElectricityFee.visibility = View.GONE
                binding!!.rlayoutDailyNetProfit.visibility = View.GONE
            } else {
                binding!!.rlayoutComputation.visibility = View.GONE
                binding!!.rlayoutDailyOutput.visibility = View.GONE
                binding!!.rlElectricityFee.visibility = View.VISIBLE
                binding!!.rlayoutDailyNetProfit.visibility = View.VISIBLE
            }
        }
        binding!!.tvDailyNetProfit.setOnClickListener {
            // Tapping the active column toggles its direction, and tapping any other column starts
            // it at descending. Example: from 2 (hashrate descending), a tap here gives 0, the
            // next tap gives 1, and the next gives 0 again.
            mSortType = if (mSortType == SORT_BY_DAILY_NET_PROFIT_DESC) {
                SORT_BY_DAILY_NET_PROFIT_ASC
            } else {
                SORT_BY_DAILY_NET_PROFIT_DESC
            }
            mAdapter.setSortType(mSortType)
            updateSortArrowUI()
        }

        binding!!.tvComputation.setOnClickListener {
            mSortType = if (mSortType == SORT_BY_COMPUTATION_DESC) {
                SORT_BY_COMPUTATION_ASC
            } else {
                SORT_BY_COMPUTATION_DESC
            }
            mAdapter.setSortType(mSortType)
            updateSortArrowUI()
        }

        binding!!.tvElectricityFeeRatio.setOnClickListener {
            mSortType = if (mSortType == SORT_BY_ELECTRICITY_DESC) {
                SORT_BY_ELECTRICITY_ASC
            } else {
                SORT_BY_ELECTRICITY_DESC
            }
            mAdapter.setSortType(mSortType)
            updateSortArrowUI()
        }
        binding!!.tvDailyOutput.setOnClickListener {
            mSortType = if (mSortType == SORT_BY_DAILY_OUTPUT_DESC) {
                SORT_BY_DAILY_OUTPUT_ASC
            } else {
                SORT_BY_DAILY_OUTPUT_DESC
            }
            mAdapter.setSortType(mSortType)
            updateSortArrowUI()
        }
        binding!!.ivPlus.setOnClickListener {
            // Adds 0.01 to the typed price, for example "0.35" becomes "0.36". The result is
            // written with the watcher detached, then a new request is sent; that request only
            // uses the field if the panel is shown.
            val newFee = BigDecimalUtil.add(binding!!.etElectricityPrice.text.toString(), "0.01")
            setEdtElectricityPrice(newFee!!)
            fetchMinerPoolInfo(false)
        }
        binding!!.ivMinus.setOnClickListener {
            // The result is clamped at zero: "0.00" minus 0.01 gives -0.01, which compares below
            // zero, so "0" is written instead.
            val newFee = BigDecimalUtil.sub(binding!!.etElectricityPrice.text.toString(), "0.01")
            setEdtElectricityPrice(
                if (BigDecimalUtil.compareWithZero(newFee) >= 0) newFee!!
                else "0"
            )
            fetchMinerPoolInfo(false)
        }
        // Null results are ignored; otherwise the inputs are refreshed before the adapter, so both
        // reflect the same response.
        mViewModel.poolMinerInfo.observe(this) {
            if (it != null) {
                updateParamData(it)
                mAdapter.updateMachineRankingData(it)
            }
        }
    }

    /**
     * Builds the one-page first-run overlay that highlights the column switch button and closes
     * only through iv_know, not on any tap.
     */
    private fun generateGuidePage(): GuidePage {
        val page = GuidePage.newInstance()
            .setBackgroundColor(ContextCompat.getColor(this, R.color.black_a8))
            .setEverywhereCancelable(false) // 点击任意区域是否消失
            .addHighLight(
                binding!!.imgSwitch,
                HighLight.Shape.RECTANGLE,
                0,
                0,
                null
            )
            .setLayoutRes(R.layout.layout_mining_profit_ranking_guide, R.id.iv_know)
            .setOnLayoutInflatedListener { view, _ ->
                val iv = view.findViewById<ImageView>(R.id.iv_hint_text)
                // Places the hint image 10dp below the top edge of imgSwitch on screen; the cast
                // requires the image's parent in the guide layout to be a LinearLayout.
                val location = intArrayOf(0, 0)
                binding!!.imgSwitch.getLocationOnScreen(location)
                val params = iv.layoutParams as LinearLayout.LayoutParams
                params.topMargin = location[1] + dp2px(10f)
                iv.layoutParams = params
            }
        return page
    }

    /**
     * 处理title初始化
     */
    private fun handleTitleInit() {
        // Mutates the list received from the intent: prepends the all-coins label, then drops XMR
        // and CKB, scanning backwards so a removal does not shift indices still to be checked.
        allCoins?.let {
            it.add(0, getString(R.string.all_coin))
            var i = it.size - 1
            while (i >= 0) {
                if ("XMR" == it.get(i) || "CKB" == it.get(i)) {
                    it.removeAt(i)
                }
                i--
            }
            // Example: ["ETH","XMR"] becomes [all-coins label, ETH], which has no BTC, so the
            // current coin becomes the all-coins label at index 0.
            if (!it.contains("BTC")) {
                mCurrentCoin = it.get(0)
                mAdapter.updateCurrentCoin(mCurrentCoin)
            }

            binding!!.commonToolbar.llayoutCoinContainer.setOnClickListener {
                //选择币种
                closeKeyboard()
                showCoinSelectorPopupWindow(
                    mCurrentCoin, allCoins!!,
                    binding!!.commonToolbar.commonToolbar,
                    object : OnCoinSelectedListener {
                        override fun onCoinSelected(selectedCoin: String) {
                            mCurrentCoin = selectedCoin
                            mAdapter.updateCurrentCoin(mCurrentCoin)
                            updateRightCoinType(mCurrentCoin)
                            // For all coins, the coin price and other-fee inputs are hidden and a
                            // placeholder keeps the layout space filled.
                            if (mCurrentCoin == getString(R.string.all_coin)) {
                                /**
                                 * 全部币种隐藏掉  币价  其它 参数设置+服务器 信息获取
                                 */
                                binding!!.rlayoutOtherParam.visibility = View.GONE
                                binding!!.tvCoinPrice.visibility = View.GONE
                                binding!!.etCoinPrice.visibility = View.GONE
                                binding!!.viewOtherPlaceholder.visibility = View.VISIBLE
                            } else {
                                binding!!.rlayoutOtherParam.visibility = View.VISIBLE
                                binding!!.tvCoinPrice.visibility = View.VISIBLE
                                binding!!.etCoinPrice.visibility = View.VISIBLE
                                binding!!.viewOtherPlaceholder.visibility = View.GONE
                            }
                            // Passing true forces server values for the new coin even while the
                            // panel is open, and the observer then overwrites the inputs.
                            fetchMinerPoolInfo(true)
                        }

                    }
                )
            }
        }
        binding!!.commonToolbar.llayoutCoinContainer.visibility = View.VISIBLE
        updateRightCoinType(mCurrentCoin)
    }

    /**
     * The three setters share one pattern: detach mEdtWatcher, write the text, reattach, so values
     * written by code skip the watcher.
     */
    private fun setEdtElectricityPrice(fee: String) {
        binding!!.etElectricityPrice.removeTextChangedListener(mEdtWatcher)
        binding!!.etElectricityPrice.setText(fee)
        binding!!.etElectricityPrice.addTextChangedListener(mEdtWatcher)
    }

    private fun setCoinPrice(coinPrice: String) {
        binding!!.etCoinPrice.removeTextChangedListener(mEdtWatcher)
        binding!!.etCoinPrice.setText(coinPrice)
        binding!!.etCoinPrice.addTextChangedListener(mEdtWatcher)
    }

    private fun setEdtDifficulty(diffFormatValue: String) {
        binding!!.etDifficulty.removeTextChangedListener(mEdtWatcher)
        binding!!.etDifficulty.setText(diffFormatValue)
        binding!!.etDifficulty.addTextChangedListener(mEdtWatcher)
    }

    /**
     * 获取币种 参数
     */
    internal fun fetchMinerPoolInfo(isUpdateCurrentCoin: Boolean) {
        // Typed values are used only when the panel is open and this is not a coin change; every
        // other case sends nulls.
        if (showParams && !isUpdateCurrentCoin) {
            //自定义参数+币种参数
            if (mCurrentCoin != getString(R.string.all_coin)) {
                val coinPrice = binding!!.etCoinPrice.text.toString()
                // The field shows a shortened number, so it is multiplied back by mMultiple with
                // scale 0. Example: with mMultiple 1000000 and the field reading 52.5, the value
                // sent is 52500000.
                val difficulty =
                    BigDecimalUtil.mul(
                        mMultiple,
                        binding!!.etDifficulty.text.toString(),
                        0
                    )
                val otherFee = binding!!.etOtherFee.text.toString()
                // A zero coin price, difficulty or other fee becomes null, so the server supplies
                // its own value.
                mCoinPrice =
                    if (BigDecimalUtil.compareWithZero(coinPrice) == 0) null else coinPrice
                mDifficulty =
                    if (BigDecimalUtil.compareWithZero(difficulty) == 0) null else difficulty
                mOtherFee = if (BigDecimalUtil.compareWithZero(otherFee) == 0) null else otherFee
            } else {
                mOtherFee = null
                mCoinPrice = null
                mDifficulty = null
            }
            val electricityFee = binding!!.etElectricityPrice.text.toString()
            // Unlike the other fields, a zero electricity fee is sent as "0" instead of null.
            mElectricityFee =
                if (BigDecimalUtil.compareWithZero(electricityFee) == 0) "0" else electricityFee
        } else {
            //服务器参数+币种参数
            mOtherFee = null
            mCoinPrice = null
            mDifficulty = null
            mElectricityFee = null
        }
        // The coin is sent as null for the all-coins label; the last argument is always null here.
        mViewModel.fetchPoolMinerInfo(
            if (mCurrentCoin != getString(R.string.all_coin)) mCurrentCoin else null,
            mElectricityFee,
            mCoinPrice,
            mDifficulty,
            mOtherFee,
            null
        )
    }

    /**
     * Always holds one of the SORT_BY_* constants in the companion object; each column's click
     * handler changes it.
     */
    private var mSortType = 0 // 0 日收益降序  1 日收益升序  2算力降序  3算力升序  4日产量降序 5日产量升序  6 日用电 / 日产值 降序 7 日用电 / 日产值升序

    /**
     * All four headers are reset to the neutral icon before one is marked: descending shows
     * icon_sort_up and ascending shows icon_sort_down.
     */
    private fun updateSortArrowUI() {
        binding!!.tvComputation.setDrawableEnd(R.drawable.icon_sort_default)
        binding!!.tvDailyOutput.setDrawableEnd(R.drawable.icon_sort_default)
        binding!!.tvElectricityFeeRatio.setDrawableEnd(R.drawable.icon_sort_default)
        binding!!.tvDailyNetProfit.setDrawableEnd(R.drawable.icon_sort_default)
        when (mSortType) {
            SORT_BY_DAILY_NET_PROFIT_DESC -> {
                binding!!.tvDailyNetProfit.setDrawableEnd(R.drawable.icon_sort_up)
            }
            SORT_BY_DAILY_NET_PROFIT_ASC -> {
                binding!!.tvDailyNetProfit.setDrawableEnd(R.drawable.icon_sort_down)
            }
            SORT_BY_COMPUTATION_DESC -> {
                binding!!.tvComputation.setDrawableEnd(R.drawable.icon_sort_up)
            }
            SORT_BY_COMPUTATION_ASC -> {
                binding!!.tvComputation.setDrawableEnd(R.drawable.icon_sort_down)
            }
            SORT_BY_DAILY_OUTPUT_DESC -> {
                binding!!.tvDailyOutput.setDrawableEnd(R.drawable.icon_sort_up)
            }
            SORT_BY_DAILY_OUTPUT_ASC -> {
                binding!!.tvDailyOutput.setDrawableEnd(R.drawable.icon_sort_down)
            }
            SORT_BY_ELECTRICITY_DESC -> {
                binding!!.tvElectricityFeeRatio.setDrawableEnd(R.drawable.icon_sort_up)
            }
            SORT_BY_ELECTRICITY_ASC -> {
                binding!!.tvElectricityFeeRatio.setDrawableEnd(R.drawable.icon_sort_down)
            }
        }
    }

    /**
     * Writes server values back into the inputs and labels. mMultiple is the raw difficulty
     * divided by the shortened number at scale 0, and it is the inverse of the multiplication in
     * fetchMinerPoolInfo.
     */
    private fun updateParamData(data: PoolMinerInfo) {
        val coinPrice = data.coinPrice
        // A null coin price leaves whatever the field already holds.
        if (coinPrice != null) {
            setCoinPrice(coinPrice)
        }
        val difficulty = data.diff
        val difficultyPair = HashRateFormatUtil.hashRateAndUnit3(difficulty, 2)
        mMultiple =
            BigDecimalUtil.div(difficulty, difficultyPair[0], 0)
        //设置难度
        setEdtDifficulty(difficultyPair[0])
        // The difficulty label receives the unit part of the formatted pair, and the three fee
        // labels receive the currency symbol.
        binding!!.tvDifficulty.text = getString(R.string.difficulty_str, difficultyPair[1])
        //电费
        setEdtElectricityPrice(data.electricityPrice)
        val currencySymbol = data.currencySymbol
        binding!!.tvElectricityPrice.text = getString(R.string.electricity_fee_str, currencySymbol)
        binding!!.tvOtherFee.text = getString(R.string.other_fee_str, currencySymbol)
        binding!!.tvCoinPrice.text = getString(R.string.coin_price_str, currencySymbol)
    }

    /**
     * Hides the keyboard for every input before the base class handles back.
     */
    override fun onBackClick() {
        closeKeyboard()
        super.onBackClick()
    }

    override fun onDestroy() {
        // Looks up the search watcher by the same key used in initEdtWatcher and removes it before
        // the base class tears down.
        binding!!.etSearch.removeTextChangedListener(textWatcherMap?.get(binding!!.etSearch.id.toString()))
        super.onDestroy()
    }

    private fun closeKeyboard() {
        KeyBoardUtils.closeKeyBoard(binding!!.etSearch, this)
        KeyBoardUtils.closeKeyBoard(binding!!.etElectricityPrice, this)
        KeyBoardUtils.closeKeyBoard(binding!!.etOtherFee, this)
        KeyBoardUtils.closeKeyBoard(binding!!.etCoinPrice, this)
        KeyBoardUtils.closeKeyBoard(binding!!.etDifficulty, this)
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before normal dispatch: a tap outside all five inputs and outside the back area
        // hides the keyboard and, for the parameter fields, validates and re-requests.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus != null && currentFocus is EditText) {
                if (currentClickIsNotCurrentPageEditText(ev) && isNotBackImg(ev)) {
                    closeKeyboard()
                    // Leaving the search field only hides the keyboard; leaving a parameter field
                    // triggers validation.
                    if (currentFocus != binding!!.etSearch) {
                        Logger.d(
                            TAG,
                            "ACTION_DOWN"
                        )
                        // Electricity price is always required, while coin price and difficulty
                        // are required only for a specific coin, because those fields are hidden
                        // for all coins; the first empty one shows its toast and no request is
                        // sent.
                        if (TextUtils.isEmpty(binding!!.etElectricityPrice.text.toString().trim())) {
                            toast(R.string.electricity_fee_tips)
                        } else if (TextUtils.isEmpty(binding!!.etCoinPrice.text.toString().trim()) &&
                            mCurrentCoin != getString(R.string.all_coin)
                        ) {
                            toast(R.string.coin_price_tips)
                        } else if (TextUtils.isEmpty(binding!!.etDifficulty.text.toString().trim()) &&
                            mCurrentCoin != getString(R.string.all_coin)
                        ) {
                            toast(R.string.diff_price_tips)
                        } else {
                            fetchMinerPoolInfo(false)
                        }
                    }
                    // Focus is cleared whether or not validation passed, so the same field does
                    // not validate again on the next tap.
                    currentFocus!!.clearFocus()
                }
            }
        }
        // The event is always passed on, so the tapped view still receives it.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 触摸点是否不在本页任一输入框内
     */
    private fun currentClickIsNotCurrentPageEditText(ev: MotionEvent): Boolean {
        // Raw coordinates are screen-based, matching the screen rectangles from
        // calcViewScreenLocation; a touch inside any one of the five inputs returns false.
        val x = ev.rawX
        val y = ev.rawY
        return !ScreenUtil.calcViewScreenLocation(binding!!.etSearch)
            .contains(x, y) && !ScreenUtil.calcViewScreenLocation(binding!!.etCoinPrice)
            .contains(x, y) &&
                !ScreenUtil.calcViewScreenLocation(binding!!.etDifficulty)
                    .contains(x, y) &&
                !ScreenUtil.calcViewScreenLocation(binding!!.etElectricityPrice)
                    .contains(x, y) &&
                !ScreenUtil.calcViewScreenLocation(binding!!.etOtherFee)
                    .contains(x, y)
    }

    /**
     * 是否返回按钮
     */
    private fun isNotBackImg(ev: MotionEvent): Boolean {
        // Returns true only when x exceeds 36 pixels and y lies below the toolbar's bottom in the
        // window, so any touch within the toolbar's height counts as the back area.
        return ev.x > 36f &&
                ev.y > ScreenUtil.getViewlocationInWindowBottom(binding!!.commonToolbar.commonToolbar)
    }

    companion object {
        private const val TAG = "MiningProfitRankingActivity"
        const val PAGE = "/pool/main/home/MiningProfitRankingActivity"

        // 0 日收益降序  1 日收益升序  2算力降序  3算力升序  4日产值降序 5日产值升序  6 日用电 / 日产值 降序 7 日用电 / 日产值升序
        const val SORT_BY_DAILY_NET_PROFIT_DESC = 0 // 日收益降序
        const val SORT_BY_DAILY_NET_PROFIT_ASC = 1 // 日收益升序
        const val SORT_BY_COMPUTATION_DESC = 2 // 算力降序
        const val SORT_BY_COMPUTATION_ASC = 3 // 算力升序
        const val SORT_BY_DAILY_OUTPUT_DESC = 4 // 日产值降序
        const val SORT_BY_DAILY_OUTPUT_ASC = 5 // 日产值升序
        const val SORT_BY_ELECTRICITY_DESC = 6 // 日用电 / 日产值 降序
        const val SORT_BY_ELECTRICITY_ASC = 7 // 日用电 / 日产值 升序
        @JvmStatic
        fun jump(allCoin: ArrayList<String>?) {
            // Sends the list under "allCoins", the key dealIntent reads; a null list leaves the
            // coin selector unset on the opened page.
            RouteBuilder.from(MiningProfitRankingActivity.PAGE)
                .withStringArrayList("allCoins", allCoin)
                .navigate()
        }
    }
}
