/*
 * Shows a two-column grid of coins from an all-coins list, pre-ticking those that also appear in a
 * given coins list, and reports the ticked ones back through OnConfirmClickListener. newInstance
 * packs both lists, plus an optional title, subtitle and showAll flag, into the arguments.
 * requestDatas reads them and only then builds SetCoinsAdapter, whose init reads mAllCoins and
 * mCoins. Tick state lives in the adapter's position map. Row clicks, the select-all checkbox and
 * the confirm button all read or rewrite that map, and the confirm button stays enabled only while
 * at least one coin is ticked.
 */
package com.dallavan.pool.modules.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.databinding.DialogSetCoinsBinding
import com.dallavan.pool.databinding.RecyclerViewSetCoinsBinding
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class SetCoinsDialogFragment : BaseBindingDialogFragment<DialogSetCoinsBinding>() {
    private lateinit var mCoins: MutableList<String>
    private lateinit var mAllCoins: MutableList<String>
    private var mShowAll = false
    private lateinit var mAdapter: SetCoinsAdapter
    private var mOnConfirmClickListener: OnConfirmClickListener? = null
    /**
     * Select-all handler: sets every row to the box's state, so unticking it leaves nothing ticked
     * and the confirm button is disabled to match.
     */
    private val mOnCheckedListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            mAdapter.checkAllChanged(isChecked)
            binding.txConfirm.isEnabled = isChecked
        }

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 0f.dp2px()
        paddingParams.right = 0f.dp2px()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // Two columns, vertical, so coins fill row by row.
        val layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        binding.rvSetCoins.layoutManager = layoutManager
    }

    override fun registerListener() {
        super.registerListener()
        binding.txConfirm.setOnClickListener {
            val checkedCoins = mAdapter.getCheckedCoins()

            // With nothing ticked the dialog stays open and the listener is not called.
            if (checkedCoins.isEmpty()) {
                return@setOnClickListener
            }
            // Dismisses before notifying, so the listener runs with the dialog already closing.
            dismiss()
            mOnConfirmClickListener?.onConfirmClick(checkedCoins)
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        // These must be read before SetCoinsAdapter is created below, because its init block
        // indexes into both lists.
        mCoins = arguments?.getSerializable("coins") as MutableList<String>
        mAllCoins = arguments?.getSerializable("allCoins") as MutableList<String>
        Logger.d(TAG, "Coins = ${mCoins.size}")

        // Arguments from the two-list newInstance carry no showAll key, so for them the checkbox
        // stays hidden.
        mShowAll = arguments?.getBoolean("showAll", false) ?: false
        binding.checkBoxAll.visibility = if (mShowAll) {
            View.VISIBLE
        } else {
            View.GONE
        }

        arguments?.getString("title")?.let {
            if (it.isNotEmpty()) {
                binding.txTitle.text = it
            }
        }
        (arguments?.getString("subTitle") ?: "").let {
            if (it.isNotEmpty()) {
                binding.txSubTitle.text = it
            }
        }

        mAdapter = SetCoinsAdapter()
        binding.rvSetCoins.adapter = mAdapter
        binding.txConfirm.isEnabled = mAdapter.getCheckedCoins().isNotEmpty()
        if (mShowAll) {
            // Checked only when both lists hold the same coins, duplicates ignored; it is set
            // before the listener is attached so this initial value does not reset every row.
            binding.checkBoxAll.isChecked =
                (mAllCoins.containsAll(mCoins)) && (mCoins.containsAll(mAllCoins))
            binding.checkBoxAll.setOnCheckedChangeListener(mOnCheckedListener)
        }
    }

    fun setOnConfirmClickListener(onConfirmClickListener: OnConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(checkedCoins: List<String>)
    }

    inner class ViewHolder(val binding: RecyclerViewSetCoinsBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class SetCoinsAdapter() : RecyclerView.Adapter<ViewHolder>() {
        private val mLayoutInflater = LayoutInflater.from(context)
        /**
         * Maps each index of mAllCoins to whether that coin is ticked; positions, not coin names,
         * are the keys.
         */
        private val mCheckedPositions = mutableMapOf<Int, Boolean>()

        init {
            // Example: allCoins [A, B, C] and coins [C, A] give {0=true, 1=false, 2=true}.
            for (i in 0 until mAllCoins.size) {
                mCheckedPositions[i] = (mAllCoins[i]) in mCoins
            }
        }

        fun checkAllChanged(isChecked: Boolean) {
            mCheckedPositions.keys.forEach {
                mCheckedPositions[it] = isChecked
            }
            notifyDataSetChanged()
        }

        fun getCheckedCoins(): MutableList<String> {
            val coins = mutableListOf<String>()
            // Sorting the indices keeps the result in allCoins order, so the example above yields
            // [A, C] whatever the order of coins.
            mCheckedPositions.filterValues { it }.keys.sorted().forEach {
                coins.add(mAllCoins[it])
            }
            return coins
        }

        override fun getItemCount(): Int {
            return mAllCoins.size
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            var itemCoin = mAllCoins[position]
            // Only the shown label is replaced for coins that CoinUtil.isSmartMining flags;
            // getCheckedCoins still returns the original string.
            itemCoin = if (CoinUtil.isSmartMining(itemCoin)) {
                getString(R.string.ltc_doge_smart_mining)
            } else {
                itemCoin
            }
            viewHolder.binding.txCoin.text = itemCoin
            val chosen = mCheckedPositions[position] ?: false
            viewHolder.binding.imageChooseStatus.setImageResource(if (chosen) R.drawable.pic_coin_check else R.drawable.pic_coin_uncheck)
            viewHolder.binding.root.setOnClickListener {
                // chosen was captured at bind time; notifyItemChanged rebinds the row, which reads
                // the new state and installs a fresh listener.
                mCheckedPositions[position] = !chosen
                notifyItemChanged(position)
                binding.txConfirm.isEnabled = mCheckedPositions.filterValues { it }.isNotEmpty()
                if (mShowAll) {
                    // The listener is detached while the box is updated, so syncing it to the rows
                    // does not trigger checkAllChanged and overwrite every row; the box ends up
                    // checked only when no row is unticked.
                    binding.checkBoxAll.setOnCheckedChangeListener(null)
                    binding.checkBoxAll.isChecked = mCheckedPositions.filterValues{!it}.isEmpty()
                    binding.checkBoxAll.setOnCheckedChangeListener(mOnCheckedListener)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            val view =
                mLayoutInflater.inflate(
                    R.layout.recycler_view_set_coins,
                    parent,
                    false,
                )

            val viewHolder =
                ViewHolder(
                    view.getBinding(RecyclerViewSetCoinsBinding::class.java),
                )

            return viewHolder
        }
    }

    companion object {
        const val TAG = "SetCoinsDialog"

        /**
         * Leaves title, subtitle and showAll unset, so the layout's own title texts stay and no
         * select-all checkbox is shown.
         */
        fun newInstance(
            coins: List<String>,
            allCoins: List<String>,
        ): SetCoinsDialogFragment {
            val args = Bundle()
            args.putSerializable("coins", ArrayList(coins))
            args.putSerializable("allCoins", ArrayList(allCoins))
            val fragment = SetCoinsDialogFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(
            coins: List<String>,
            allCoins: List<String>,
            title:String,
            subTitle:String,
            showAll: Boolean = false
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
