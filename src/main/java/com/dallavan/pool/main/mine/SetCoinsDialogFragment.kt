/*
 * Shows a two-column grid of every coin in a full list and lets the user tick any of them,
 * returning the ticked coins in the full list's order. newInstance packs the lists and optional
 * texts into the arguments, and requestDatas reads them back before building the adapter. The
 * adapter's init reads both lists, so they must be set first. Tapping a row flips its state and
 * re-syncs the confirm button and the optional select-all box; toggling that box sets every row at
 * once. Confirm passes the checked coins to the listener.
 */
package com.dallavan.pool.main.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogSetCoinsBinding
import com.dallavan.pool.databinding.RecyclerViewSetCoinsBinding
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

@StabilityInferred(parameters = 0)
class SetCoinsDialogFragment : BaseBindingDialogFragment<DialogSetCoinsBinding>() {
    private lateinit var mCoins: MutableList<String> // 当前币种
    private lateinit var mAllCoins: MutableList<String> // 所有的币种
    private var mOnConfirmClickListener: OnConfirmClickListener? = null
    private lateinit var mAdapter: SetCoinsAdapter
    /**
     * Controls whether the select-all box is visible; row taps also sync that box only when this
     * is true.
     */
    private var mShowAll = false
    /**
     * Runs when the user toggles select-all: every row takes the new state, and confirm is enabled
     * only when checking, since unchecking all leaves nothing picked.
     */
    private val mOnCheckedListener =
        CompoundButton.OnCheckedChangeListener { _, checked ->
            mAdapter.checkAllChanged(checked)
            binding.txConfirm.isEnabled = checked
        }

    /**
     * Sets the left and right dialog padding to zero dp.
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) = paddingParams.run {
        left = 0f.dp2px()
        right = 0f.dp2px()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // Two columns, scrolling vertically.
        val manager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        binding.rvSetCoins.layoutManager = manager
    }

    override fun registerListener() {
        super.registerListener()
        binding.txConfirm.setOnClickListener {
            val coins = mAdapter.getCheckedCoins()
            // With nothing checked the tap does nothing and the dialog stays open.
            if (coins.isEmpty()) {
                return@setOnClickListener
            }
            // The dialog is dismissed before the listener receives the coins.
            dismiss()
            mOnConfirmClickListener?.onConfirmClick(coins)
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        // These lateinit lists must be set before SetCoinsAdapter is built below, because its init
        // block reads both of them.
        mCoins = arguments?.getSerializable("coins") as MutableList<String>
        mAllCoins = arguments?.getSerializable("allCoins") as MutableList<String>
        Logger.d("SetCoinsDialog", "Coins = ${mCoins.size}")
        // The two-list newInstance stores no showAll key, so this falls back to false and the
        // select-all box stays hidden.
        mShowAll = arguments?.getBoolean("showAll", false) ?: false
        binding.checkBoxAll.visibility = if (mShowAll) View.VISIBLE else View.GONE
        // A missing or empty title leaves the layout's own text in place; the subtitle below works
        // the same way.
        val title = arguments?.getString("title") ?: ""
        if (title.isNotEmpty()) {
            binding.txTitle.text = title
        }
        val subTitle = arguments?.getString("subTitle") ?: ""
        if (subTitle.isNotEmpty()) {
            binding.txSubTitle.text = subTitle
        }
        mAdapter = SetCoinsAdapter()
        binding.rvSetCoins.adapter = mAdapter
        // Confirm starts enabled only if at least one coin from coins also appears in allCoins.
        binding.txConfirm.isEnabled = mAdapter.getCheckedCoins().isNotEmpty()
        if (mShowAll) {
            // Starts checked only when both lists hold the same coins, e.g. coins [A] with
            // allCoins [A, B] starts unchecked. The listener is attached afterwards, so this
            // initial value does not reset the rows.
            binding.checkBoxAll.isChecked = mAllCoins.containsAll(mCoins) && mCoins.containsAll(mAllCoins)
            binding.checkBoxAll.setOnCheckedChangeListener(mOnCheckedListener)
        }
    }

    fun setOnConfirmClickListener(onConfirmClickListener: OnConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(checkedCoins: List<String>)
    }

    inner class SetCoinsAdapter : RecyclerView.Adapter<ViewHolder>() {
        private var mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * Maps each position in mAllCoins to its checked state.
         */
        private var mCheckedPositions: MutableMap<Int, Boolean> = LinkedHashMap()

        init {
            for (i in mAllCoins.indices) {
                // Coins in mCoins that are absent from mAllCoins get no row, e.g. coins [A, C]
                // with allCoins [A, B] checks only A.
                mCheckedPositions[i] = mCoins.contains(mAllCoins[i])
            }
        }

        fun checkAllChanged(checkAll: Boolean) {
            mCheckedPositions.keys.forEach {
                mCheckedPositions[it] = checkAll
            }
            notifyDataSetChanged()
        }

        /**
         * Sorting the checked positions makes the result follow allCoins order, e.g. checked
         * positions {2, 0} give [allCoins[0], allCoins[2]].
         */
        fun getCheckedCoins(): List<String> {
            val coins: MutableList<String> = ArrayList()
            mCheckedPositions
                .filter { it.value }
                .keys
                .sorted()
                .forEach {
                    coins.add(mAllCoins[it])
                }
            return coins
        }

        override fun getItemCount(): Int {
            return mAllCoins.size
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val coinType = mAllCoins[position]
            // A smart-mining coin shows a string resource instead of its own name.
            viewHolder.binding.txCoin.text = if (CoinUtil.isSmartMining(coinType)) getString(R.string.intelligence_mining_coins) else coinType
            // A position with no entry counts as unchecked.
            val isChecked = mCheckedPositions[position] ?: false
            viewHolder.binding.imageChooseStatus.setImageResource(if (isChecked) R.drawable.ic_coin_checked else R.drawable.ic_coin_unchecked)
            viewHolder.binding.root.setOnClickListener { view: View? ->
                mCheckedPositions[position] = !isChecked
                notifyItemChanged(position)
                binding.txConfirm.isEnabled = mCheckedPositions.filter { it.value }.isNotEmpty()
                if (mShowAll) {
                    // The listener is detached while the box is synced, so setting isChecked here
                    // does not call checkAllChanged and overwrite every row.
                    binding.checkBoxAll.setOnCheckedChangeListener(null)
                    // The box is checked only when no row is left unchecked.
                    binding.checkBoxAll.isChecked = mCheckedPositions.filter { !it.value }.isEmpty()
                    binding.checkBoxAll.setOnCheckedChangeListener(mOnCheckedListener)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            val itemView = mLayoutInflater.inflate(R.layout.recycler_view_set_coins, parent, false)
            val binding = itemView.getBinding<RecyclerViewSetCoinsBinding>()
            return ViewHolder(binding)
        }
    }

    inner class ViewHolder(val binding: RecyclerViewSetCoinsBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        const val TAG: String = "SetCoinsDialog"

        /**
         * Stores no title, subtitle or showAll, so the layout texts stay as they are and
         * select-all is hidden.
         */
        fun newInstance(
            coins: List<String>,
            allCoins: List<String>,
        ): SetCoinsDialogFragment {
            val args = Bundle()
            // The lists are copied into ArrayList, which can be stored with putSerializable.
            args.putSerializable("coins", ArrayList(coins))
            args.putSerializable("allCoins", ArrayList(allCoins))
            val fragment = SetCoinsDialogFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(
            coins: List<String>,
            allCoins: List<String>,
            title: String,
            subTitle: String,
            showAll: Boolean = false,
        ): SetCoinsDialogFragment {
            val args = Bundle()
            args.putSerializable("coins", ArrayList(coins))
            args.putSerializable("allCoins", ArrayList(allCoins))
            args.putString("title", title)
            args.putString("subTitle", subTitle)
            args.putBoolean("showAll", showAll)
            val fragment = SetCoinsDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
