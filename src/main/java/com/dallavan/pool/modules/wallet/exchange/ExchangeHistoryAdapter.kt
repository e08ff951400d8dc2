/*
 * Shows exchange history records, one row per list item, grouped under month headers.
 * onBindViewHolder turns the type and status codes into localized text and colors. It fills in the
 * amount, price, converted amount and fee, with titles that name the coin or money. It shows a
 * month header only where an item's year and month differ from the item before it, which assumes
 * same-month items sit next to each other, as in time order. The adapter keeps the caller's list
 * reference and does not change it, so the caller updates the list and then calls a refresh
 * method.
 */
package com.dallavan.pool.modules.wallet.exchange

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.databinding.RecyclerViewExchangeHistoryBinding
import com.dallavan.pool.modules.wallet.exchange.model.ExchangeHistoryItem
import com.dallavan.pool.utils.TimeUtil

class ExchangeHistoryAdapter(
    private val mContext: Context,
    private val mExchangeHistoryItems: List<ExchangeHistoryItem>
) :
    RecyclerView.Adapter<ExchangeHistoryAdapter.ViewHolder>() {

    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getItemCount(): Int {
        return mExchangeHistoryItems.size
    }

    /**
     * Rebinds every row; use it after the shared list changes size or order.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mExchangeHistoryItems[position]
        //币种
        val exchangeCoin = item.coin
        //兑换类型
        val exchangeType = item.exchange_type
        // Any other exchange type, including null, falls to else and gives an empty label.
        holder.binding.txCoinExchangeType.text = when (exchangeType) {
            "manual" -> mContext.getString(R.string.wallet_transaction_type_manual, exchangeCoin)
            "auto" -> mContext.getString(R.string.text_auto_exchange, exchangeCoin)
            else -> ""
        }
        //创建时间
        val time = item.time
        holder.binding.txTime.text = TimeUtil.formatLong2Time(time)

        //日期与状态处理
        if (position == 0) {
            // The first row's month text reads as this month when the item is in the current
            // month; otherwise it is the item's year and month in yyyy-MM form.
            holder.binding.llTimeContainer.visibility = View.GONE
            holder.binding.txMonth.text =
                if (TimeUtil.isThisMonth(time)) mContext.getString(R.string.text_this_month) else TimeUtil.formatLong2Time(
                    time,
                    "yyyy-MM"
                )
        } else {
            val lastOrderTime = mExchangeHistoryItems[position - 1].time
            // A row shows the header only when its month differs from the row above. A time-sorted
            // list therefore gets one header at each month change.
            if (TimeUtil.isSameYearAndMonth(time, lastOrderTime)) {
                holder.binding.llTimeContainer.visibility = View.GONE
            } else {
                holder.binding.llTimeContainer.visibility = View.VISIBLE
                holder.binding.txMonth.text = TimeUtil.formatLong2Time(time, "yyyy-MM")
            }
        }

        val txStatus = holder.binding.txStatus
        // Any other status shows empty text.
        when (item.status) {
            "processing" -> {
                txStatus.text = mContext.getString(R.string.wallet_transaction_status_processing)
                txStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_2196F3))
            }
            "completed" -> {
                txStatus.text = mContext.getString(R.string.wallet_transaction_status_completed)
                txStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_04BB85))
            }
            "failed" -> {
                txStatus.text = mContext.getString(R.string.wallet_transaction_status_failed)
                txStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_E54D42))
            }
            else -> {
                txStatus.text = ""
            }
        }

        //货币
        val exchangeMoney = item.money
        //数量
        holder.binding.txAmountTitle.text = mContext.getString(R.string.text_amount_coin, exchangeCoin)
        holder.binding.txAmount.text = item.coin_amount

        //兑换货币价格
        holder.binding.txCurrencyTitle.text =
            mContext.getString(R.string.wallet_exchange_text_currency, exchangeMoney)
        holder.binding.txCurrency.text = item.exchange_price

        //折算金额
        holder.binding.txMoneyAmountTitle.text =
            mContext.getString(R.string.wallet_exchange_text_amount, exchangeMoney)
        holder.binding.txMoneyAmount.text = item.money_amount

        //手续费
        holder.binding.tvServiceFeeTitle.text =
            mContext.getString(R.string.text_service_fee_title, exchangeMoney)
        // A null or empty fee shows the placeholder "--" instead of a blank.
        if (item.exchange_fee.isNullOrEmpty()) {
            holder.binding.tvServiceFee.text = "--"
        } else {
            holder.binding.tvServiceFee.text = item.exchange_fee
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives correct layout params, and RecyclerView
        // attaches the row itself.
        val view =
            mLayoutInflater.inflate(R.layout.recycler_view_exchange_history, parent, false)
        val viewBinding = view.getBinding<RecyclerViewExchangeHistoryBinding>()
        return ViewHolder(viewBinding)
    }

    /**
     * Rebinds only this row, but the next row's header depends on this item's time, so changing a
     * time here can leave that header out of date.
     */
    fun refresh(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Holds the row binding so onBindViewHolder can reach each view directly.
     */
    inner class ViewHolder(binding: RecyclerViewExchangeHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val binding: RecyclerViewExchangeHistoryBinding

        init {
            this.binding = binding
        }
    }
}
