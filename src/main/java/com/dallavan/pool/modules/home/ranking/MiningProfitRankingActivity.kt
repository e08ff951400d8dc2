/*
 * Shows a ranking of mining machines for a chosen coin, or for an electricity-only mode, along
 * with a foldable panel of cost inputs, a miner search box, sortable column headers and a Compose
 * bottom sheet with one row's daily net profit. A fetch reads the panel inputs into the m* fields
 * and passes them to RankingViewModel. The poolMinerInfo observer stores the result, writes the
 * returned values back into the inputs and hands the data to MiningMachineRankingAdapter. Sorting
 * and search filtering are done by the adapter; the activity only keeps the sort type and the
 * header arrows. The adapter must exist before handleTitleInit runs, and the list read in
 * dealIntent is what the coin selector is built from.
 */
package com.dallavan.pool.modules.home.ranking

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.getEDrawable
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.tint
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.ActivityMiningProfitRankingBinding
import com.dallavan.pool.modules.home.ranking.model.PoolMinerInfo
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.GuideUtil
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.widget.DecimalPlacesTextWatcher
import dagger.hilt.android.AndroidEntryPoint
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.didi.drouter.api.DRouter as RouteNavigator

/**
 * Registers this activity under PAGE so that jump can open it by path.
 */
@Router(path = MiningProfitRankingActivity.PAGE)
@AndroidEntryPoint
class MiningProfitRankingActivity : Hilt_MiningProfitRankingActivity<ActivityMiningProfitRankingBinding>() {

    companion object {
        const val PAGE = "/pool/main/home/MiningProfitRankingActivity"

        private const val TAG = "MiningProfitRankingActivity"
        /**
         * The sort types come in pairs, one pair per column: even values sort descending and odd
         * values ascending. Each header click switches only within its own pair.
         */
        const val SORT_BY_DAILY_NET_PROFIT_DESC = 0
        const val SORT_BY_DAILY_NET_PROFIT_ASC = 1
        const val SORT_BY_COMPUTATION_DESC = 2
        const val SORT_BY_COMPUTATION_ASC = 3
        const val SORT_BY_DAILY_OUTPUT_DESC = 4
        const val SORT_BY_DAILY_OUTPUT_ASC = 5
        const val SORT_BY_ELECTRICITY_DESC = 6
        const val SORT_BY_ELECTRICITY_ASC = 7

        /**
         * Stores the coin list under "allCoins", the key dealIntent reads. A null list leaves
         * allCoins null, so handleTitleInit skips the coin selector setup and the page stays on
         * BTC.
         */
        @JvmStatic
        fun jump(allCoin: ArrayList<String>?) {
            RouteNavigator.build(PAGE)
                .putStringArrayList("allCoins", allCoin)
                .start()
        }
    }


    override fun getTitleId(): Int = R.string.profit_ranking

    /**
     * One watcher instance is shared by the four parameter fields. The set* helpers detach it
     * around programmatic setText calls.
     */
    private val mEdtWatcher: DecimalPlacesTextWatcher by lazy {
        DecimalPlacesTextWatcher()
    }

    private val mViewModel: RankingViewModel by lazy { createViewModel<RankingViewModel>() }

    /**
     * Created in initViews; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: MiningMachineRankingAdapter

    /**
     * Starts on net profit descending, which the updateSortArrowUI call in initViews shows at
     * launch.
     */
    private var mSortType = SORT_BY_DAILY_NET_PROFIT_DESC
    /**
     * Holds either a coin code or the localized R.string.electricity label. The label marks
     * electricity mode: the coin is passed as null and the coin price and difficulty checks are
     * skipped.
     */
    var mCurrentCoin = "BTC"  // 初始化为BTC
    var allCoins: ArrayList<String>? = ArrayList()
    private var mPoolMinerInfo: PoolMinerInfo? = null
    /**
     * True while the parameter panel is attached to the app bar. While it is false,
     * fetchMinerPoolInfo sends every parameter as null.
     */
    private var showParams = false

    /**
     * These are the last values passed to the view model; null means the parameter was not sent.
     */
    private var mElectricityFee: String? = null
    private var mOtherFee: String? = null
    private var mCoinPrice: String? = null
    private var mDifficulty: String? = null
    /**
     * Scale between the raw difficulty and the shortened number shown in etDifficulty. For
     * example, if the raw difficulty is 2000000000 and the formatter returns "2", the multiple is
     * 1000000000, so a typed 3 is sent as 3000000000.
     */
    private var mMultiple: String? = null
    
    // 底部Sheet状态管理
    val bottomSheetVisibleState = mutableStateOf(false)
    val bottomSheetData = mutableStateOf<PoolMinerInfo.MinersBean?>(null)
    
    // 货币符号管理
    val currencySymbol = mutableStateOf("")
    
    /**
     * Builds one guide page that highlights imgSwitch and ignores taps outside its own button
     * (tv_guide_know). The cup icon's top margin is the switch's on-screen Y plus 10dp; with the
     * switch at Y 300px and a density of 3, the margin becomes 330px.
     */
    private fun generateGuidePage(): GuidePage {
        return GuidePage.newInstance()
            .setBackgroundColor(ContextCompat.getColor(this, R.color.black_70))
            .setEverywhereCancelable(false)
            .addHighLight(binding.imgSwitch, HighLight.Shape.RECTANGLE, 0, 0, null)
            .setLayoutRes(R.layout.layout_guide_tip, R.id.tv_guide_know)
            .setOnLayoutInflatedListener { view, _ ->
                val position = IntArray(2)
                binding.imgSwitch.getLocationOnScreen(position)
                val ivGuideCup = view.findViewById<ImageView>(R.id.iv_guide_cup)
                // The cast assumes iv_guide_cup sits inside a LinearLayout in layout_guide_tip;
                // any other parent throws ClassCastException.
                val layoutParams = ivGuideCup.layoutParams as LinearLayout.LayoutParams
                val calTopMargin = position[1] + 10f.dp2px()
                layoutParams.topMargin = calTopMargin
                ivGuideCup.layoutParams = layoutParams
            }
    }

    /**
     * Returns null when jump was given a null list or the extra is absent.
     */
    override fun dealIntent() {
        allCoins = intent.getStringArrayListExtra("allCoins")
    }

    override fun initViews() {
        // The label keys the guide library's record of whether this guide has been shown before;
        // alwaysShow in debug bypasses that record.
        NewbieGuide.with(this)
                .alwaysShow(GuideUtil.isAlwaysShowDebug())
                .setLabel("mining_profit_ranking_guide")
                .addGuidePage(generateGuidePage())
                .show()
        // The adapter is created with the default BTC before handleTitleInit, because
        // handleTitleInit may switch the coin and calls mAdapter.updateCurrentCoin.
        mAdapter = MiningMachineRankingAdapter(this, mCurrentCoin)
        handleTitleInit()
        registerListener()
        updateSortArrowUI()  // 初始化箭头状态
        
        // 初始化BottomSheet的ComposeView
        setupComposeView()
    }

    override fun initDatas() {
        // The panel starts detached to match showParams being false; the tvSettingParam toggle
        // adds it back at index 0.
        binding.appBarLayout.removeView(binding.llayoutSettingParam)

        binding.rvMiningMachine.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvMiningMachine.adapter = mAdapter
        mAdapter.setEmptyView(generaCommonEmptyView())

        // 设置每日净收益点击监听器
        mAdapter.setOnDailyNetProfitClickListener(object : MiningMachineRankingAdapter.OnDailyNetProfitClickListener {
            // Copies the tapped row and the last response's currency symbol into Compose state,
            // which recomposes the bottom sheet open.
            override fun onDailyNetProfitClick(minerBean: PoolMinerInfo.MinersBean) {
                // 设置底部Sheet数据和显示状态
                bottomSheetData.value = minerBean
                currencySymbol.value = mPoolMinerInfo?.currencySymbol.toString()
                bottomSheetVisibleState.value = true
            }
        })

        // The watchers are attached before the first fetch. That fetch passes false, but since the
        // panel is hidden every parameter still goes out as null.
        initEdtWatcher()
        // 初始化数据
        fetchMinerPoolInfo(false)
    }

    override fun onDestroy() {
        // Removes the search watcher stored under the etSearch id key by the add call in
        // initEdtWatcher; the two keys must stay identical.
        binding.etSearch.removeTextChangedListener(textWatcherMap?.get(binding.etSearch.id.toString()))
        super.onDestroy()
    }

    /**
     * 点击返回按钮
     */
    override fun onBackClick() {
        closeKeyboard()
        super.onBackClick()
    }

    /**
     * Hides the soft keyboard for each of the five input fields, whichever one has focus.
     */
    private fun closeKeyboard() {
        KeyBoardUtils.closeKeyBoard(binding.etSearch, this)
        KeyBoardUtils.closeKeyBoard(binding.etElectricityPrice, this)
        KeyBoardUtils.closeKeyBoard(binding.etOtherFee, this)
        KeyBoardUtils.closeKeyBoard(binding.etCoinPrice, this)
        KeyBoardUtils.closeKeyBoard(binding.etDifficulty, this)
    }


    /**
     * Acts on a touch-down only while an EditText has focus and the touch lands outside all five
     * fields and outside the toolbar band. If the focused field is a parameter field, it checks
     * electricity price, then coin price, then difficulty, shows a toast for the first empty one
     * and stops. Electricity mode skips the last two checks. When all pass it refetches; the other
     * fee is never checked. The event is always passed on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 如果是点击除搜索框和参数输入框之外的view，就把focus去掉。
        if (ev.action == MotionEvent.ACTION_DOWN && currentFocus != null && currentFocus is EditText && currentClickIsNotCurrentPageEditText(ev) && isNotBackImg(ev)) {
            closeKeyboard()
            // 如果当前View不是搜索框的话
            if (currentFocus != binding.etSearch) {
                Logger.d(TAG, "ACTION_DOWN")
                // 当用户点其他地方的时候校验一下参数输入正确与否
                val electricityFee = binding.etElectricityPrice.text.toString().trim()

                // 判断用户是否已经输入了电费
                if (TextUtils.isEmpty(electricityFee)) {
                    toast(R.string.mining_machine_ranking_input_error_tips_1)
                } else {
                    val coinPrice = binding.etCoinPrice.text.toString().trim()
                    // 判断是否已经输入了币价
                    if (TextUtils.isEmpty(coinPrice) && mCurrentCoin != getString(R.string.electricity)) {
                        toast(R.string.mining_machine_ranking_input_error_tips_3)
                    } else {
                        val difficulty = binding.etDifficulty.text.toString().trim()
                        if (TextUtils.isEmpty(difficulty) && mCurrentCoin != getString(R.string.electricity)) {
                            toast(R.string.mining_machine_ranking_input_error_tips_4)
                        } else {
                            fetchMinerPoolInfo(false)
                        }
                    }
                }
            }
            // Clearing focus means later taps outside the fields fail the currentFocus check and
            // do not run validation again.
            currentFocus!!.clearFocus()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares raw screen coordinates with each field's on-screen rectangle from ScreenUtil.
     * Returns true only when the touch is outside all five.
     */
    private fun currentClickIsNotCurrentPageEditText(ev: MotionEvent): Boolean {
        val clickEventX = ev.rawX
        val clickEventY = ev.rawY
        return !ScreenUtil.calcViewScreenLocation(binding.etSearch).contains(clickEventX, clickEventY)
                && !ScreenUtil.calcViewScreenLocation(binding.etCoinPrice).contains(clickEventX, clickEventY)
                && !ScreenUtil.calcViewScreenLocation(binding.etDifficulty).contains(clickEventX, clickEventY)
                && !ScreenUtil.calcViewScreenLocation(binding.etElectricityPrice).contains(clickEventX, clickEventY)
                && !ScreenUtil.calcViewScreenLocation(binding.etOtherFee).contains(clickEventX, clickEventY)
    }

    private fun isNotBackImg(ev: MotionEvent): Boolean {
        // Both conditions must hold, so any touch within the first 36 raw pixels of width, or
        // above the toolbar bottom that ScreenUtil computes, does not trigger validation.
        return ev.x > 36f && ev.y > ScreenUtil.getViewlocationInWindowBottom(binding.commonToolbar.commonToolbar)
    }

    /**
     * Passing true, as a coin switch does, clears every parameter so values typed for the previous
     * coin are not sent with the new one. Passing false sends the panel values only while the
     * panel is shown.
     */
    protected fun fetchMinerPoolInfo(isUpdateCurrentCoin: Boolean) {
        if (showParams && !isUpdateCurrentCoin) {
            if (mCurrentCoin != getString(R.string.electricity)) {
                val coinPrice = binding.etCoinPrice.text.toString()
                // The field shows the shortened difficulty, so it is multiplied back by mMultiple
                // with 0 decimals before being sent.
                val difficulty = BigDecimalUtil.mul(mMultiple, binding.etDifficulty.text.toString(), 0)
                val otherFee = binding.etOtherFee.text.toString()
                // 如果币价是0就传null
                mCoinPrice = if (BigDecimalUtil.compareWithZero(coinPrice) == 0) null else coinPrice
                // 如果难度是0就传null
                mDifficulty = if (BigDecimalUtil.compareWithZero(difficulty) == 0) null else difficulty
                // 如果其他 是0就传null
                mOtherFee = if (BigDecimalUtil.compareWithZero(otherFee) == 0) null else otherFee
            }else{
                mOtherFee = null
                mCoinPrice = null
                mDifficulty = null
            }
            val electricityFee = binding.etElectricityPrice.text.toString()

            // 如果用户把电费设置为0 就传0
            mElectricityFee = if (BigDecimalUtil.compareWithZero(electricityFee) == 0) "0" else electricityFee
        } else {
            mElectricityFee = null
            mOtherFee = null
            mCoinPrice = null
            mDifficulty = null
        }
        // The coin is null in electricity mode. The last argument is always null here.
        mViewModel.fetchPoolMinerInfo(
            if (mCurrentCoin != getString(R.string.electricity)) mCurrentCoin else null,
            mElectricityFee,
            mCoinPrice,
            mDifficulty,
            mOtherFee,
            null
        )
    }

    /**
     * Edits allCoins in place: it puts the electricity label first, then drops every XMR and CKB
     * entry. The loop runs backwards so removeAt does not shift entries that have not been checked
     * yet. For example, ["BTC","XMR","LTC"] becomes [electricity,"BTC","LTC"].
     */
    private fun handleTitleInit() {
        allCoins?.let { coins ->
            coins.add(0, getString(R.string.electricity))
            for (i in coins.size - 1 downTo 0) {
                if ("XMR" == coins[i] || "CKB" == coins[i]) {
                    coins.removeAt(i)
                }
            }
            // 如果传递过来的币种里没有BTC，使用列表中第一个币种作为默认币种
            if (!coins.contains("BTC")) {
                // coins[0] is always the electricity label inserted above, so a list without BTC
                // starts in electricity mode.
                mCurrentCoin = coins[0]
                mAdapter.updateCurrentCoin(mCurrentCoin)
            }
            // The selector click is installed only when a coin list was passed.
            binding.commonToolbar.llayoutCoinContainer.setOnClickListener {
                // 防止和底部参数设置栏软键盘冲突
                closeKeyboard()
                showCoinSelectorPopupWindow(
                    mCurrentCoin,
                    allCoins!!,
                    binding.commonToolbar.commonToolbar,
                    object : BaseWithCoinSelectorActivity.OnCoinSelectedListener {
                        // Updates the adapter and the toolbar label, then swaps the coin price and
                        // other-fee inputs for a placeholder in electricity mode and back
                        // otherwise, before refetching for the new coin.
                        override fun onCoinSelected(selectedCoin: String) {
                            mCurrentCoin = selectedCoin
                            mAdapter.updateCurrentCoin(mCurrentCoin)
                            updateRightCoinType(mCurrentCoin)
                            if (mCurrentCoin == getString(R.string.electricity)) {
                                binding.rlayoutOtherParam.visibility = View.GONE
                                binding.tvCoinPrice.visibility = View.GONE
                                binding.etCoinPrice.visibility = View.GONE
                                binding.viewOtherPlaceholder.visibility = View.VISIBLE
                            } else {
                                binding.rlayoutOtherParam.visibility = View.VISIBLE
                                binding.tvCoinPrice.visibility = View.VISIBLE
                                binding.etCoinPrice.visibility = View.VISIBLE
                                binding.viewOtherPlaceholder.visibility = View.GONE
                            }
                            // 当用户切换币种的时候， 立刻拉取最新币种的基本信息，用以保证底部的列表与前端切换币种一致
                            fetchMinerPoolInfo(true)
                        }
                    })
            }
        }
        // The coin container is shown even when no list was passed; in that case tapping it does
        // nothing.
        binding.commonToolbar.llayoutCoinContainer.visibility = View.VISIBLE
        updateRightCoinType(mCurrentCoin)
    }

    /**
     * 使用kotlin协程为搜索框输入设定防抖。
     *
     */
    private fun initEdtWatcher() {
        // 搜索框过滤
        val searchWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // 使用协程延迟执行刷新操作
                lifecycleScope.launch {
                    // Each edit starts its own coroutine and none is cancelled. Typing "abc"
                    // therefore runs three filter calls, each reading the field text at the moment
                    // its delay ends. lifecycleScope cancels any pending call when the activity is
                    // destroyed.
                    delay(1000)  // 延迟1000毫秒（1秒）
                    // 延迟结束后，获取搜索框文本
                    val searchStr = binding.etSearch.text.toString().trim()
                    logD(TAG, "searchStr = $searchStr")
                    // 设置矿工搜索关键字
                    mAdapter.setMinerFilter(searchStr)
                }
            }
        }
        binding.etSearch.addTextChangedListener(searchWatcher)
        // Registers the watcher under this key so that onDestroy can find and remove it.
        searchWatcher.add(binding.etSearch.id.toString())
        binding.etElectricityPrice.addTextChangedListener(mEdtWatcher)
        binding.etOtherFee.addTextChangedListener(mEdtWatcher)
        binding.etDifficulty.addTextChangedListener(mEdtWatcher)
        binding.etCoinPrice.addTextChangedListener(mEdtWatcher)
    }

    fun registerListener() {
        // Toggles the panel by adding it to or removing it from appBarLayout, then swaps the end
        // arrow tinted black_66 to match.
        binding.tvSettingParam.setOnClickListener {
            this.showParams = !this.showParams
            if (this.showParams) {
                binding.appBarLayout.addView(binding.llayoutSettingParam, 0)
            } else {
                binding.appBarLayout.removeView(binding.llayoutSettingParam)
            }
            binding.tvSettingParam.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                getEDrawable(
                    if (this.showParams) R.drawable.icon_arrow_up else R.drawable.icon_arrow_down
                )?.let {
                    it.tint(getEColor(R.color.black_66))
                },
                null
            )
        }
        // Toggles the adapter's hash-rate flag and shows matching header pairs: computation and
        // daily output in one state, electricity ratio and net profit in the other.
        binding.imgSwitch.setOnClickListener {
            mAdapter.isShowHashRateGroup = !mAdapter.isShowHashRateGroup
            if (mAdapter.isShowHashRateGroup) {
                binding.rlayoutComputation.visibility = View.VISIBLE
                binding.rlayoutDailyOutput.visibility = View.VISIBLE
                binding.rlElectricityFee.visibility = View.GONE
                binding.rlayoutDailyNetProfit.visibility = View.GONE
            } else {
                binding.rlayoutComputation.visibility = View.GONE
                binding.rlayoutDailyOutput.visibility = View.GONE
                binding.rlElectricityFee.visibility = View.VISIBLE
                binding.rlayoutDailyNetProfit.visibility = View.VISIBLE
            }
        }
        binding.tvDailyNetProfit.setOnClickListener {
            // 每日净收益独立排序
            mSortType = if (mSortType == SORT_BY_DAILY_NET_PROFIT_DESC) {
                SORT_BY_DAILY_NET_PROFIT_ASC
            } else {
                SORT_BY_DAILY_NET_PROFIT_DESC
            }
            mAdapter.setSortType(mSortType)
            updateSortArrowUI()
        }
        binding.tvComputation.setOnClickListener {
            // 算力独立排序
            mSortType = if (mSortType == SORT_BY_COMPUTATION_DESC) {
                SORT_BY_COMPUTATION_ASC
            } else {
                SORT_BY_COMPUTATION_DESC
            }
            mAdapter.setSortType(mSortType)
            updateSortArrowUI()
        }
        binding.tvElectricityFeeRatio.setOnClickListener {
            // 电费占比独立排序
            mSortType = if (mSortType == SORT_BY_ELECTRICITY_DESC) {
                SORT_BY_ELECTRICITY_ASC
            } else {
                SORT_BY_ELECTRICITY_DESC
            }
            mAdapter.setSortType(mSortType)
            updateSortArrowUI()
        }
        binding.tvDailyOutput.setOnClickListener {
            // 24小时产量独立排序
            mSortType = if (mSortType == SORT_BY_DAILY_OUTPUT_DESC) {
                SORT_BY_DAILY_OUTPUT_ASC
            } else {
                SORT_BY_DAILY_OUTPUT_DESC
            }
            mAdapter.setSortType(mSortType)
            updateSortArrowUI()
        }
        // Adds 0.01 to the electricity price and refetches at once, without the validation that
        // runs when focus leaves a field.
        binding.ivPlus.setOnClickListener {
            // 加法
            val otherInput = binding.etElectricityPrice.text.toString()
            val minus = BigDecimalUtil.add(otherInput, "0.01")
            setEdtElectricityPrice(minus)
            fetchMinerPoolInfo(false)
        }
        binding.ivMinus.setOnClickListener {
            // 减法
            val plus = BigDecimalUtil.sub(binding.etElectricityPrice.text.toString(), "0.01")
            // Clamps at zero, so "0.005" minus 0.01 becomes "0" instead of a negative fee.
            val fee = if (BigDecimalUtil.compareWithZero(plus) < 0) "0" else plus
            setEdtElectricityPrice(fee)
            fetchMinerPoolInfo(false)
        }
        // Null results are ignored. The inputs are refreshed before the list so the panel and the
        // rows show the same response.
        mViewModel.poolMinerInfo.observe(this) {
            if (it != null) {
                mPoolMinerInfo = it
                // 更新参数显示
                updateParamData(it)
                // 更新排行榜数据
                mAdapter.updateMachineRankingData(it)
            }
        }
    }

    /**
     * Detaches the shared watcher so the programmatic text is not processed by it, then reattaches
     * it; the two setters below do the same.
     */
    private fun setCoinPrice(coinPrice: String) {
        binding.etCoinPrice.removeTextChangedListener(mEdtWatcher)
        binding.etCoinPrice.setText(coinPrice)
        binding.etCoinPrice.addTextChangedListener(mEdtWatcher)
    }

    private fun setEdtDifficulty(diffFormatValue: String) {
        binding.etDifficulty.removeTextChangedListener(mEdtWatcher)
        binding.etDifficulty.setText(diffFormatValue)
        binding.etDifficulty.addTextChangedListener(mEdtWatcher)
    }

    private fun setEdtElectricityPrice(electricityPrice: String) {
        binding.etElectricityPrice.removeTextChangedListener(mEdtWatcher)
        binding.etElectricityPrice.setText(electricityPrice)
        binding.etElectricityPrice.addTextChangedListener(mEdtWatcher)
    }

    private fun setupComposeView() {
        binding.composeViewBottomSheet.apply {
            // Disposes the composition when the view tree's lifecycle is destroyed. The content
            // reads the state values, so changing them recomposes the sheet.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PoolTheme {
                    DailyNetProfitBottomSheet(
                        visibleState = bottomSheetVisibleState,
                        currencySymbol = currencySymbol.value,
                        minersBean = bottomSheetData.value,
                        onCloseClick = { bottomSheetVisibleState.value = false }
                    )
                }
            }
        }
    }
    /**
     * Writes a response back into the panel: the coin price only when present, the difficulty as a
     * shortened number with its unit in the label, and the electricity price. The three labels get
     * the response's currency symbol.
     */
    private fun updateParamData(param: PoolMinerInfo) {
        param.coinPrice?.apply {
            setCoinPrice(this)
        }

        param.diff.apply {
            // The result is used as [value, unit]; the value goes into the field and the unit into
            // tvDifficulty.
            val diffFormat = HashRateFormatUtil.hashRateAndUnit3(this, 2)
            val diffFormatValue = diffFormat[0]
            val diffFormatUnit = diffFormat[1]

            // 计算扩大倍数，保留0位小数用于后续计算
            mMultiple = BigDecimalUtil.div(this, diffFormatValue, 0)
            setEdtDifficulty(diffFormatValue)
            binding.tvDifficulty.text = getString(R.string.pp_share_prefix, diffFormatUnit)
        }
        setEdtElectricityPrice(param.electricityPrice)
        val currencySymbol = param.currencySymbol
        binding.tvElectricityPrice.text =getString(R.string.electricity_price, currencySymbol)
        binding.tvOtherFee.text =getString(R.string.other_fee, currencySymbol)
        binding.tvCoinPrice.text =getString(R.string.default_coin_price_rmb, currencySymbol)
    }

    /**
     * Resets all four headers, then marks the active one. Ascending uses the same drawable as the
     * reset, so only a descending sort shows a distinct arrow.
     */
    private fun updateSortArrowUI() {
        // 先重置所有箭头状态为中性状态
        binding.tvComputation.setDrawableEnd(R.drawable.arrow_top_bottom_down)
        binding.tvDailyOutput.setDrawableEnd(R.drawable.arrow_top_bottom_down)
        binding.tvElectricityFeeRatio.setDrawableEnd(R.drawable.arrow_top_bottom_down)
        binding.tvDailyNetProfit.setDrawableEnd(R.drawable.arrow_top_bottom_down)

        // 然后设置当前选中排序的箭头状态
        when (mSortType) {
            SORT_BY_DAILY_NET_PROFIT_DESC -> binding.tvDailyNetProfit.setDrawableEnd(R.drawable.arrow_top_bottom_up)
            SORT_BY_DAILY_NET_PROFIT_ASC -> binding.tvDailyNetProfit.setDrawableEnd(R.drawable.arrow_top_bottom_down)
            SORT_BY_COMPUTATION_DESC -> binding.tvComputation.setDrawableEnd(R.drawable.arrow_top_bottom_up)
            SORT_BY_COMPUTATION_ASC -> binding.tvComputation.setDrawableEnd(R.drawable.arrow_top_bottom_down)
            SORT_BY_DAILY_OUTPUT_DESC -> binding.tvDailyOutput.setDrawableEnd(R.drawable.arrow_top_bottom_up)
            SORT_BY_DAILY_OUTPUT_ASC -> binding.tvDailyOutput.setDrawableEnd(R.drawable.arrow_top_bottom_down)
            SORT_BY_ELECTRICITY_DESC -> binding.tvElectricityFeeRatio.setDrawableEnd(R.drawable.arrow_top_bottom_up)
            SORT_BY_ELECTRICITY_ASC -> binding.tvElectricityFeeRatio.setDrawableEnd(R.drawable.arrow_top_bottom_down)
        }
    }
}
