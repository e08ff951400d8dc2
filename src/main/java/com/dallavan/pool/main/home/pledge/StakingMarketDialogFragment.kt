package com.dallavan.pool.main.home.pledge

import androidx.fragment.app.FragmentManager
import com.dallavan.pool.model.pledge.PledgePositionItem
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment

/**
 * The pledge screen's pick of one open position (by its coin) before repayment; shown as the
 * common "more" list, handing the picked position on.
 */
class StakingMarketDialogFragment private constructor(private val positions: List<PledgePositionItem>) {
    private var listener: ((position: Int, item: PledgePositionItem?) -> Unit)? = null

    companion object {
        fun newInstance(positions: MutableList<PledgePositionItem>) = StakingMarketDialogFragment(positions)
    }

    fun setOnItemClickListener(listener: (position: Int, item: PledgePositionItem?) -> Unit): StakingMarketDialogFragment {
        this.listener = listener
        return this
    }

    fun show(manager: FragmentManager) {
        CommonMoreDialogFragment.newInstance(positions.map { it.coin })
            .setOnItemClickListener { position, _ -> listener?.invoke(position, positions.getOrNull(position)) }
            .show(manager)
    }
}
