/*
 * Renders exchange records as RecyclerView rows, each showing the exchange kind, time, a colored
 * status and the coin, price and money amounts. The adapter keeps the list reference it was given
 * instead of copying it, so the caller changes that list and then calls one of the refresh methods
 * to redraw every row or a single row. Month headers are worked out during binding by comparing
 * each item's month with the previous item's month. Grouping by month therefore only works when
 * items from the same month sit next to each other in the list.
 */
package com.dallavan.pool.main.wallet.exchange

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.databinding.RecyclerViewExchangeHistoryBinding
import com.dallavan.pool.model.exchange.ExchangeHistoryItem
import com.dallavan.pool.utils.TimeUtil

class ExchangeHistoryAdapter(
    context: Context,
    private val mExchangeHistoryItems: List<ExchangeHistoryItem>
) :
    RecyclerView.Adapter<ExchangeHistoryAdapter.ViewHolder>() {
    private val mContext: Context = context
    /**
     * The inflater is created once from the constructor context and reused for every row created
     * in onCreateViewHolder.
     */
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return mExchangeHistoryItems.size
    }

    /**
     * This redraws all rows. Use it after the shared list has been replaced or reordered in place.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val exchangeHistoryItem = mExchangeHistoryItems[position]
        val coin = exchangeHistoryItem.coin
        val exchange_type = exchangeHistoryItem.exchange_type
        // Only the values "auto" and "manual" get a label, with the coin inserted into it. Any
        // other exchange_type clears the text.
        viewHolder.binding.txCoinExchangeType.text =
            if (exchange_type == "auto")
                mContext.getString(R.string.transaction_auto_exchange, coin)
            else if (exchange_type == "manual")
                mContext.getString(R.string.transaction_manual_exchange, coin)
            else ""

        // This item's time and the previous item's time are both converted to Long, so the month
        // comparison below works on the same numeric form.
        val time = exchangeHistoryItem.time.toLong()
        viewHolder.binding.txTime.text = TimeUtil.formatLong2Time(time)
        if (position == 0) {
            viewHolder.binding.llTimeContainer.visibility = View.GONE
            viewHolder.binding.txMonth.text =
                if (TimeUtil.isThisMonth(time))
                    mContext.getString(R.string.this_month)
                else
                    TimeUtil.formatLong2Time(time, "yyyy-MM")
        } else {
            // A header appears only when the year and month differ from the row above. For
            // example, two adjacent items from the same month hide the second header. A later item
            // from an earlier month shows its own "yyyy-MM" header.
            if (TimeUtil.isSameYearAndMonth(
                    time,
                    mExchangeHistoryItems[position - 1].time.toLong()
                )
            )
                viewHolder.binding.llTimeContainer.visibility = View.GONE
            else {
                viewHolder.binding.llTimeContainer.visibility = View.VISIBLE
                viewHolder.binding.txMonth.text =
                    TimeUtil.formatLong2Time(time, "yyyy-MM")
            }
        }

        val txStatus = viewHolder.binding.txStatus
        val status = exchangeHistoryItem.status
        // Status values other than these three leave the text and color unchanged. A recycled view
        // then keeps whatever the previously bound item set.
        when (status) {
            "completed" -> {
                txStatus.text = mContext.getString(R.string.completed)
                txStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.colorCompleted
                    )
                )
            }
            "failed" -> {
                txStatus.text = mContext.getString(R.string.data_type_status_failed)
                txStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.colorFailed
                    )
                )
            }
            "processing" -> {
                txStatus.text = mContext.getString(R.string.processing)
                txStatus.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.colorUnconfirmed
                    )
                )
            }
        }

        val money = exchangeHistoryItem.money
        // The titles take the coin or money name as a format argument. The values next to them are
        // shown exactly as the strings the item holds.
        viewHolder.binding.txAmountTitle.text =
            mContext.getString(R.string.three_words, coin)
        viewHolder.binding.txAmount.text = exchangeHistoryItem.coin_amount
        viewHolder.binding.txCurrencyTitle.text =
            mContext.getString(R.string.trade_currency, money)
        viewHolder.binding.txCurrency.text = exchangeHistoryItem.exchange_price
        viewHolder.binding.txMoneyAmountTitle.text =
            mContext.getString(R.string.exchange_money_amount, money)
        viewHolder.binding.txMoneyAmount.text = exchangeHistoryItem.money_amount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The root is not attached here (attachToRoot is false) because RecyclerView attaches the
        // row itself. The parent is still passed so the layout params are resolved.
        val view = mLayoutInflater.inflate(R.layout.recycler_view_exchange_history, parent, false)
        return ViewHolder(view.getBinding(RecyclerViewExchangeHistoryBinding::class.java))
    }

    /**
     * Redraws only the row at this position, for edits made in place to a single item.
     */
    fun refresh(position: Int) {
        notifyItemChanged(position)
    }

    inner class ViewHolder(val binding: RecyclerViewExchangeHistoryBinding) :
        RecyclerView.ViewHolder(binding.root)
}
