/*
 * Shows a loan calculator screen where the user enters a USDT loan amount and a number of days,
 * picks a pledge coin, and sees the minimum pledge and interest that the view model computes. A
 * calculation request is sent when focus leaves both input fields or a new coin is picked. Hiding
 * the soft keyboard clears focus, which fires the focus listeners. The observers in initDatas
 * write view-model results into the text views and keep the coin list, interest list and loan
 * limit current. Whenever an input is empty or the calculation fails, both result fields show
 * "--".
 */
package com.dallavan.pool.main.home.pledge.calculator

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.databinding.ActivityStakingCalculatorBinding
import com.dallavan.pool.main.home.pledge.PledgeViewModel
import com.dallavan.pool.model.home.pledge.PledgeInterestBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.NumberUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.router.RouteBuilder

/**
 * Staking Calculator 页面
 */
@Router(path = StakingCalculatorActivity.PAGE)
class StakingCalculatorActivity : BaseBindingActivity<ActivityStakingCalculatorBinding>() {

    /**
     * Provides the calculation result, error flag, interest list and borrow limits that initDatas
     * observes.
     */
    private val viewModel by lazy { createViewModel<StakingCalculatorViewModel>() }    //质押计算
    private val pledgeViewModel by lazy { createViewModel<PledgeViewModel>() }  //获取抵押币种
    /**
     * Fixed loan coin, used for the icon, the label and both currency slots in the loan-limit
     * text.
     */
    val loanCurrency = "USDT"
    /**
     * Coin sent with every borrow-info and calculation request; it changes only when the user
     * picks from the dialog.
     */
    private var selectedPledgeCoin = "BTC"
    /**
     * Fallback choices, replaced by the server market list once a non-empty one arrives.
     */
    var pledgeCoins = arrayListOf<String>("BTC", "BCH", "ETH", "LTC")

    /**
     * Stays empty until pledgeInterestList emits, so a dialog opened before then gets an empty
     * list.
     */
    private var pledgeInterestBean: List<PledgeInterestBean> = mutableListOf()

    companion object {
        const val PAGE = "/main/home/pledge/StakingCalculatorActivity"
        // Navigates by the same path the @Router annotation registers.
        fun jump() {
            RouteBuilder.of(PAGE).navigate()
        }
    }

    override fun getTitleId() = R.string.staking_calculator

    override fun initViews() {

        val coinIconUrl = ResourceUtil.getCoinIconUrl(loanCurrency, 16)
        binding.tvLoanCurrency.text = loanCurrency
        ImageUtils.loadImageWithUrl(this, coinIconUrl, binding.imgCoin, R.drawable.ic_loading_gift)

        binding.tvBorrowingsWord.setOnClickListener { view ->
            //防止快速重复点击
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            BorrowingsDialogFragment.newInstance(pledgeInterestBean).show(supportFragmentManager)
        }

        binding.tvPledgeCurrency.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            showPledgeCurrencyDialog()
        }

        addTextWatcher()
        registerSoftInputListener()
        registerEditFocusListener()
    }

    private fun addTextWatcher() {
        binding.edtDaysOfBorrowings.run {
            // Strips a leading zero on each edit; the delete re-enters this same callback, so
            // "007" becomes "07" and then "7".
            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    //去掉开头的0
                    if (s.toString().startsWith("0") && s != null) {
                        s.delete(0, 1)
                    }
                    if (s.toString().isEmpty()) {
                        binding.tvMinimumPledge.text = "--"
                        binding.tvBorrowings.text = "--"
                    }
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            addTextChangedListener(watcher)
            // The view id string is the key onDestroy looks up in textWatcherMap to remove this
            // watcher.
            watcher.add(id.toString())
        }

        binding.edtLoanAmount.run {
            // Same leading-zero stripping and "--" reset as the days field above.
            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    //去掉开头的0
                    if (s.toString().startsWith("0") && s != null) {
                        s.delete(0, 1)
                    }
                    if (s.toString().isEmpty()) {
                        binding.tvMinimumPledge.text = "--"
                        binding.tvBorrowings.text = "--"
                    }
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            addTextChangedListener(watcher)
            watcher.add(id.toString())
        }
    }

    override fun initDatas() {

        viewModel.run {
            calculatorPledgeBean.observe(this@StakingCalculatorActivity, Observer {
                binding.tvMinimumPledge.text = NumberUtil.subZeroAndDot(it.minPledge)
                binding.tvBorrowings.text = NumberUtil.subZeroAndDot(it.interest)
            })

            calculatorError.observe(this@StakingCalculatorActivity, Observer {
                if (it) {
                    binding.tvMinimumPledge.text = "--"
                    binding.tvBorrowings.text = "--"
                }
            })

        }

        //抵押币种
        pledgeViewModel.run {
            pledgeMarketList.observe(this@StakingCalculatorActivity, Observer {
                if (it.isNotEmpty()) {
                    // Entries whose coin is null are dropped; an empty server list keeps the
                    // previous choices.
                    pledgeCoins = ArrayList(it.mapNotNull { data ->
                        data?.coin
                    })
                }
            })
            getPledgeMarkets()
        }

        //查询币种的抵押借币利率
        viewModel.getPledgeInterest()
        viewModel.pledgeInterestList.observe(this, Observer { pledgeInterests ->
            pledgeInterestBean = pledgeInterests
        })

        //查询币种的最大借币额度
        viewModel.getPledgeBorrowInfo(selectedPledgeCoin)
        // Re-emits after each coin change, because showPledgeCurrencyDialog requests borrow info
        // again for the new coin.
        viewModel.borrowInfo.observe(this, Observer {

            var minBorrow = BigDecimalUtil.subZeroAndDot(it.userMinBorrow)
            var maxBorrow = BigDecimalUtil.subZeroAndDot(it.userMaxBorrow)
            // Fills the limit template as min, currency, max, currency; for example min "10" and
            // max "5000" give 10 USDT and 5000 USDT.
            binding.tvLoanLimit.text = "* " + getString(R.string.loan_limit_detail
                    , minBorrow, loanCurrency, maxBorrow, loanCurrency)
        })
    }

    /**
     * Sends the trimmed inputs to the view model only when both are non-empty; the result arrives
     * later through calculatorPledgeBean or calculatorError.
     */
    private fun calculatePledge() {

        val amount = binding.edtLoanAmount.text.toString().trim()
        val days = binding.edtDaysOfBorrowings.text.toString().trim()
        if (amount.isNotEmpty() && days.isNotEmpty()) {

            viewModel.calculatePledge(selectedPledgeCoin, amount, days)

        } else {
            binding.tvMinimumPledge.text = "--"
            binding.tvBorrowings.text = "--"
        }
    }

    override fun onDestroy() {
        // Watchers are removed before super.onDestroy, while binding is still used to reach the
        // views.
        binding.edtDaysOfBorrowings.removeTextChangedListener(textWatcherMap?.get(binding.edtDaysOfBorrowings.id.toString()))
        binding.edtLoanAmount.removeTextChangedListener(textWatcherMap?.get(binding.edtLoanAmount.id.toString()))
        super.onDestroy()
    }

    ////////////////////////////////////////////监听区域///////////////////////////////////////////////////

    private fun registerEditFocusListener() {
        // Calculates only when focus leaves both fields, so moving from one field straight to the
        // other sends no request.
        binding.edtDaysOfBorrowings.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus.not() && !binding.edtLoanAmount.isFocused) {
                calculatePledge()
            }
        }

        binding.edtLoanAmount.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus.not() && !binding.edtDaysOfBorrowings.isFocused) {
                calculatePledge()
            }
        }
    }

    private fun registerSoftInputListener() {
        val decorView = window.decorView
        val rect = Rect()
        // Zero means no baseline has been recorded yet; the first layout pass records one and
        // returns.
        var lastHeight = 0

        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //获取当前界面可视部分
                decorView.getWindowVisibleDisplayFrame(rect)  //获取的是除去系统状态栏的高度
                val screenHeight = rect.height()
                if (lastHeight == 0) {
                    lastHeight = screenHeight
                    return
                }
                //如果高度达到200个像素则视作键盘升起
                if (lastHeight - screenHeight > 200) {
                    lastHeight = screenHeight
                } else {

                    // A rise of more than 200 px counts as the keyboard closing. For example, 1200
                    // to 2000 gives -800, so focus is cleared, and the focus listeners may then
                    // calculate. Changes within 200 px leave the baseline as it is.
                    if (lastHeight - screenHeight < -200) {
                        //清除焦点
                        if (binding.edtDaysOfBorrowings.isFocused) {
                            binding.edtDaysOfBorrowings.clearFocus()
                        }

                        if (binding.edtLoanAmount.isFocused) {
                            binding.edtLoanAmount.clearFocus()
                        }

                        lastHeight = screenHeight
                    }
                }
            }
        })
    }

    private fun showPledgeCurrencyDialog() {

        // Without choices no dialog opens.
        if (pledgeCoins.isEmpty()) {
            return
        }

        val selet = binding.tvPledgeCurrency.text.toString().trim()
        // The dialog opens only when the displayed coin is in the current list, and that coin is
        // passed in as the current selection.
        if (pledgeCoins.contains(selet)) {
            val dialog = CommonMoreDialogFragment.newInstance(pledgeCoins, selet)
            dialog.setOnItemClickListener { _, item ->
                binding.tvPledgeCurrency.text = item
                binding.tvCurrency.text = item
                // The choice is read back from the label, so the label and selectedPledgeCoin
                // always match.
                selectedPledgeCoin = binding.tvPledgeCurrency.text.toString().trim()
                // The loan limit and the result are refreshed right away for the new coin;
                // calculatePledge still shows "--" if either input is empty.
                viewModel.getPledgeBorrowInfo(selectedPledgeCoin)
                calculatePledge()
            }
            dialog.show(supportFragmentManager)
        }
    }

}
