/*
 * Shows a centred confirmation of an exchange: the coin, the target money and the amount.
 * newInstance stores the three values in the arguments bundle, getBundleData reads them back, and
 * requestDatas writes them into the views. Tapping confirm dismisses the dialog and passes the
 * same three values to the listener set by setOnConfirmClickListener.
 */
package com.dallavan.pool.main.wallet.exchange

import android.os.Bundle
import android.view.Gravity
import androidx.compose.runtime.internal.StabilityInferred
import com.dallavan.pool.databinding.DialogExchangeConfirmBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

@StabilityInferred(parameters = 0)
class ExchangeConfirmDialogFragment : BaseBindingDialogFragment<DialogExchangeConfirmBinding>() {
    private var mCoin: String = ""
    private var mMoney: String = ""
    private var mAmount: String = ""
    /**
     * When no listener is set, confirm only dismisses the dialog.
     */
    private var mOnConfirmClickListener: ((String, String, String) -> Unit)? = null

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimation(): Int {
        return 0
    }

    override fun getBundleData() {
        super.getBundleData()
        // A missing bundle or a missing key falls back to an empty string, so the fields are never
        // null.
        mCoin = mBundle?.getString("coin", "") ?: ""
        mMoney = mBundle?.getString("money", "") ?: ""
        mAmount = mBundle?.getString("amount", "") ?: ""
    }

    override fun registerListener() {
        super.registerListener()
        binding.txConfirm.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // The dialog is dismissed before the listener runs. The callback still gets the
            // values, because they are held in fields.
            dismiss()
            mOnConfirmClickListener?.invoke(mCoin, mMoney, mAmount)
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        binding.txExchangeCoin.text = mCoin
        binding.txExchangeMoney.text = mMoney
        // The amount is followed by the coin, for example "10 BTC".
        binding.txExchangeAmount.text = "$mAmount $mCoin"
    }

    /**
     * This returns the dialog itself, so it can be chained after newInstance and before show.
     */
    fun setOnConfirmClickListener(listener: ((String, String, String) -> Unit)): ExchangeConfirmDialogFragment {
        this.mOnConfirmClickListener = listener
        return this
    }

    companion object {
        fun newInstance(coin: String, money: String, amount: String): ExchangeConfirmDialogFragment {
            val fragment = ExchangeConfirmDialogFragment()
            val bundle = Bundle()
            bundle.putString("coin", coin)
            bundle.putString("money", money)
            bundle.putString("amount", amount)
            fragment.arguments = bundle
            return fragment
        }
    }
}
