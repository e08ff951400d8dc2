/*
 * A centered dialog that shows the coin, money and amount of an exchange and passes them back on
 * confirm. newInstance puts the three values in the arguments bundle. getBundleData copies them
 * into fields, and requestDatas writes those fields to the views, so requestDatas shows empty
 * strings unless getBundleData ran first.
 */
package com.dallavan.pool.modules.wallet.exchange

import android.os.Bundle
import android.view.Gravity
import com.dallavan.pool.databinding.DialogExchangeConfirmBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

class ExchangeConfirmDialogFragment : BaseBindingDialogFragment<DialogExchangeConfirmBinding>() {

    companion object {
        fun newInstance(
            coin: String,
            money: String,
            amount: String
        ): ExchangeConfirmDialogFragment {
            val dialogFragment = ExchangeConfirmDialogFragment()
            val bundle = Bundle()
            bundle.putString("coin", coin)
            bundle.putString("money", money)
            bundle.putString("amount", amount)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    private var mCoin: String = ""
    private var mMoney: String = ""
    private var mAmount: String = ""

    /**
     * Set through setOnConfirmClickListener; if it is still null, confirming only dismisses the
     * dialog.
     */
    private var mOnConfirmClickListener: ((coin: String, money: String, amount: String) -> Unit)? =
        null

    override fun getWindowAnimation(): Int {
        return 0
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getBundleData() {
        super.getBundleData()
        // A missing bundle or key gives an empty string, so the fields are never null.
        mCoin = mBundle?.getString("coin", "") ?: ""
        mMoney = mBundle?.getString("money", "") ?: ""
        mAmount = mBundle?.getString("amount", "") ?: ""
    }

    override fun registerListener() {
        super.registerListener()
        binding.txConfirm.setOnClickListener {
            // Taps flagged by ClickUtils.isFastClick are dropped before the dialog dismisses or
            // notifies.
            if (ClickUtils.isFastClick(it))
                return@setOnClickListener
            dismiss()
            mOnConfirmClickListener?.invoke(mCoin, mMoney, mAmount)
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        binding.txExchangeCoin.text = mCoin
        binding.txExchangeMoney.text = mMoney
        // The amount comes first, then the coin: amount "0.5" and coin "BTC" show "0.5 BTC".
        binding.txExchangeAmount.text = "$mAmount $mCoin"
    }

    /**
     * Returns the dialog itself through apply, so the call can be chained onto newInstance.
     */
    fun setOnConfirmClickListener(block: (coin: String, money: String, amount: String) -> Unit) =
        apply {
            mOnConfirmClickListener = block
        }
}
