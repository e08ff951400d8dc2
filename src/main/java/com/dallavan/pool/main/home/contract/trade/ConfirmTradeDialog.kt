/*
 * Shows a centered dialog that asks the user to confirm a buy or sell trade. newInstance packs
 * price, amount, pair and trade type into the fragment arguments. requestDatas reads them back,
 * picks labels for the trade type and fills in the pair, the price formatted to 2 places and the
 * amount. registerListener makes the confirm button dismiss the dialog and then notify the
 * listener, which must be set through setOnConfirmClickListener before the tap.
 */
package com.dallavan.pool.main.home.contract.trade

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.dallavan.pool.R
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.widget.dialog.base.BaseDialog
import com.dallavan.pool.widget.textview.TextViewWithCustomFont

class ConfirmTradeDialog : BaseDialog() {

    /**
     * Stays null until a listener is set. A confirm tap with no listener only dismisses the
     * dialog.
     */
    private var confirmListener: OnConfirmClickListener? = null
    fun setOnConfirmClickListener(confirmClickListener: OnConfirmClickListener) {
        this.confirmListener = confirmClickListener
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getAnimationRes(): Int {
        return 0
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_contract_trade_confirm
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun registerListener() {
        super.registerListener()
        val confirmText = contentView.findViewById<TextView>(R.id.tx_confirm)
        // Repeated fast taps are ignored, so one dialog yields at most one confirm for each
        // accepted tap.
        confirmText.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Dismisses first and then notifies, so the listener runs once the dialog has been
            // told to close.
            dismiss()
            confirmListener?.onConfirm()
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        val price = arguments?.getString("price")
        val amount = arguments?.getString("amount")
        val pair = arguments?.getString("pair")
        // Assumes the arguments came from newInstance. If they or tradeType are missing, this cast
        // fails and the dialog crashes.
        val tradeType: TradeType = arguments?.getSerializable("tradeType") as TradeType

        // Only the title, the two field labels and the confirm text differ between buy and sell.
        // The values below are filled in the same way for both.
        when (tradeType) {
            TradeType.Buy -> {
                val title: TextView = contentView.findViewById(R.id.tx_title)
                title.text = getString(R.string.buy)

                val priceTitle: TextView = contentView.findViewById(R.id.tx_price_title)
                priceTitle.text = getString(R.string.buy_price)

                val amountTitle: TextView = contentView.findViewById(R.id.tx_amount_title)
                amountTitle.text = getString(R.string.buy_amount)

                val confirm: TextView = contentView.findViewById(R.id.tx_confirm)
                confirm.text = getString(R.string.buy_confirm_title)
            }
            TradeType.SELL -> {
                val title: TextView = contentView.findViewById(R.id.tx_title)
                title.text = getString(R.string.sell)

                val priceTitle: TextView = contentView.findViewById(R.id.tx_price_title)
                priceTitle.text = getString(R.string.sell_price)

                val amountTitle: TextView = contentView.findViewById(R.id.tx_amount_title)
                amountTitle.text = getString(R.string.sell_amount)

                val confirm: TextView = contentView.findViewById(R.id.tx_confirm)
                confirm.text = getString(R.string.sell_confirm_title)
            }
        }

        val pairText: TextViewWithCustomFont = contentView.findViewById(R.id.tx_trade_pair)
        pairText.text = pair
        val priceText: TextViewWithCustomFont = contentView.findViewById(R.id.tx_price)
        // The price is formatted to 2 decimal places, while pair and amount are shown exactly as
        // passed in.
        priceText.text = NumberUtils.format(price, 2)
        val amountText: TextViewWithCustomFont = contentView.findViewById(R.id.tx_amount)
        amountText.text = amount
    }

    interface OnConfirmClickListener {
        fun onConfirm()
    }

    companion object {
        /**
         * Price may be null, while amount, pair and tradeType are required. The dialog is meant to
         * be built here so that requestDatas finds every key it reads.
         */
        fun newInstance(
                price: String?,
                amount: String,
                pair: String,
                tradeType: TradeType): ConfirmTradeDialog {
            val args = Bundle()
            args.putString("price", price)
            args.putString("amount", amount)
            args.putString("pair", pair)
            args.putSerializable("tradeType", tradeType)

            val fragment = ConfirmTradeDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
