/*
 * Binds a list of per-coin exchange settings into RecyclerView rows. Each row shows a coin icon,
 * name, available balance and an auto-exchange switch, plus an "exchange to" label only while
 * auto-exchange is on. The adapter never changes items itself: label taps and switch toggles go to
 * the single OnOperateClickListener the owner sets. The owner then updates the data and calls one
 * of the refresh methods so rows bind again from the current items.
 */
package com.dallavan.pool.main.wallet.exchange

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.databinding.RecyclerViewExchangeSettingsBinding
import com.dallavan.pool.model.exchange.ExchangeSettingItem
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.widget.glidesvg.ImageUtils

class ExchangeSettingsAdapter(
    context: AppCompatActivity,
    exchangeSettingItems: List<ExchangeSettingItem>
) : RecyclerView.Adapter<ExchangeSettingsAdapter.ViewHolder>() {
    /**
     * Serves both as the image-loading context and for formatting the "exchange to" string.
     */
    private val mContext: AppCompatActivity = context
    private val mLayoutInflater = LayoutInflater.from(context)
    /**
     * Read on every count and bind. No shown method replaces it, so the owner edits the items it
     * passed and then calls refresh.
     */
    private var mExchangeSettingItems: List<ExchangeSettingItem> =exchangeSettingItems

    override fun getItemCount(): Int = mExchangeSettingItems.size

    /**
     * Rebinds every row; use when several items change at once.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Rebinds one row, for example after the owner flips a single item's auto_exchange.
     */
    fun refresh(position: Int) {
        notifyItemChanged(position)
    }

    private var mOnOperateClickListener: OnOperateClickListener? = null

    fun setOnOperateClickListener(onOperateClickListener: OnOperateClickListener) {
        mOnOperateClickListener = onOperateClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val exchangeSettingItem = mExchangeSettingItems[position]
        val coin: String = exchangeSettingItem.coin
        ImageUtils.loadImageWithUrl(
            mContext,
            ResourceUtil.getCoinIconUrl(coin, 32),
            holder.binding.imageCoinIcon,
            R.drawable.ic_coin_default
        )
        holder.binding.txCoinName.text = coin
        holder.binding.txCoinAvailable.text = exchangeSettingItem.available_balance
        val autoExchange = exchangeSettingItem.auto_exchange
        // Clearing the listener first matters on recycled rows: setting isChecked below would
        // otherwise fire the previous binding's listener and report onSwitchClick for a toggle the
        // user never made.
        holder.binding.switchAutoExchange.setOnCheckedChangeListener(null)
        holder.binding.switchAutoExchange.isChecked = autoExchange
        val textView: TextView = holder.binding.txExchangeTo
        if (autoExchange) {
            textView.visibility = View.VISIBLE
            textView.text = mContext.getString(R.string.str_exchange_to, exchangeSettingItem.money)
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows with the switch on and
            // off keep the same layout.
            textView.visibility = View.INVISIBLE
        }
        holder.binding.txExchangeTo.setOnClickListener {
            // Taps that ClickUtils judges too fast after the last one are dropped.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // layoutPosition is read at click time instead of the bound position, because rows can
            // move after binding without being rebound.
            mOnOperateClickListener?.onExchangeToClick(
                holder.layoutPosition,
                it,
                exchangeSettingItem
            )
        }
        // This is attached after isChecked is set, so it fires only on later toggles. It passes
        // the switch view and item but not isChecked; the listener reads the new state from the
        // view.
        holder.binding.switchAutoExchange.setOnCheckedChangeListener { buttonView, isChecked ->
            mOnOperateClickListener?.onSwitchClick(
                holder.layoutPosition,
                buttonView,
                exchangeSettingItem
            )
        }
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches row views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        mLayoutInflater.inflate(R.layout.recycler_view_exchange_settings, parent, false)
            .getBinding(RecyclerViewExchangeSettingsBinding::class.java)
    )

    inner class ViewHolder(val binding: RecyclerViewExchangeSettingsBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface OnOperateClickListener {
        fun onExchangeToClick(
            position: Int,
            v: View,
            exchangeSettingItem: ExchangeSettingItem
        )

        fun onSwitchClick(
            position: Int,
            v: View,
            exchangeSettingItem: ExchangeSettingItem
        )
    }
}
