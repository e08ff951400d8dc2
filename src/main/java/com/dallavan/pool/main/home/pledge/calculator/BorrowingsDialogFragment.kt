/*
 * Shows a bottom dialog that lists borrowing rate tiers passed in as PledgeInterestBean items.
 * newInstance stores the list in the arguments as a parcelable array, and getBundleData reads it
 * back. Each bean becomes a percent rate string and a day-range string. The two are paired by
 * index into one-entry maps and handed to the inner adapter, which writes both texts into each
 * row.
 */
package com.dallavan.pool.main.home.pledge.calculator

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.BaseBindingQuickAdapter.BaseBindingHolder
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogBorrowingsBinding
import com.dallavan.pool.databinding.ItemBorrowingsBinding
import com.dallavan.pool.model.home.pledge.PledgeInterestBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class BorrowingsDialogFragment : BaseBindingDialogFragment<DialogBorrowingsBinding>() {

    private lateinit var adapter: BorrowingsAdapter

    private var pledgeInterestList: List<PledgeInterestBean> = mutableListOf()

    companion object {
        const val TAG = "BorrowingsDialog"

        const val PLEDGE_INTEREST = "pledgeInterest"

        fun newInstance(pledgeInterest: List<PledgeInterestBean>) =
            BorrowingsDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArray(PLEDGE_INTEREST, pledgeInterest.toTypedArray())
                }
            }
    }

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        // Zero side padding lets the dialog span the full screen width.
        paddingParams.left = dp2px(0f)
        paddingParams.right = dp2px(0f)
    }

    override fun getBundleData() {
        super.getBundleData()

        val borrowingsRate = mBundle?.getParcelableArray(PLEDGE_INTEREST)?.toList() as List<PledgeInterestBean>

        pledgeInterestList = borrowingsRate

        val rateList = borrowingsRate.map {
            // day_rate is multiplied by 100 and passed through subZeroAndDot before the percent
            // sign is appended.
            BigDecimalUtil.subZeroAndDot(BigDecimalUtil.mul(it.day_rate, "100")) +"%"
        }

        val scope = pledgeInterestList.map {
            val maxDay = it.max_day
            // A null or empty max_day means an open-ended tier, shown with only a lower bound of
            // min_day. Otherwise the text gives both bounds, with min_day exclusive and max_day
            // inclusive.
            if (maxDay.isNullOrEmpty()){
                "${getString(R.string.pledge_scope_max_day)}>${it.min_day}${getString(R.string.pledge_scope_day)}"
            }else{
                "${it.min_day}${getString(R.string.pledge_scope_day)}<${getString(R.string.pledge_scope_max_day)}≤${it.max_day}${getString(R.string.pledge_scope_day)}"
            }
        }

        // Each item maps a rate text to its day-range text
        val tempList= rateList.indices.map { mapOf(rateList[it] to scope[it]) }

        adapter = BorrowingsAdapter()
        // The RecyclerView gets its layout manager and adapter before setList fills the rows.
        binding.recyclerViewBorrowings.apply {
            layoutManager = LinearLayoutManager(this@BorrowingsDialogFragment.context)
            adapter = this@BorrowingsDialogFragment.adapter
        }
        adapter.setList(tempList)
    }


    override fun getDialogLocation(): Int {
        return Gravity.BOTTOM
    }

    inner class BorrowingsAdapter : BaseBindingQuickAdapter<Map<String, String>, ItemBorrowingsBinding>() {

        @RequiresApi(Build.VERSION_CODES.N)
        override fun convert(holder: BaseBindingHolder, item: Map<String, String>) {
            val binding = holder.viewBinding as ItemBorrowingsBinding
            // Each map holds exactly one entry, so the loop sets the scope and rate texts once per
            // row.
            item.forEach { (rate, scope) ->
                binding.itemTvBorrowingsScope.text = scope
                binding.itemTvBorrowingsRate.text = rate
            }
        }
    }

}
