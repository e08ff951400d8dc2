/*
 * Shows a vertical list of sort options read from the sort string array. Each option's text is
 * matched against known strings to get a SortBy and SortOrder pair, and the row whose pair matches
 * the current one shows a marker. Tapping a row sends the pair and text to the click callback,
 * then records that pair as current. setSort moves the marker without calling the callback.
 * setOnItemClickListener has to be called before any row is tapped, because the callback is
 * lateinit.
 */
package com.dallavan.pool.main.miner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getString
import com.dallavan.pool.databinding.RecyclerViewMinerSortBinding
import com.dallavan.pool.databinding.ViewMinerSortSelectBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration

class SortSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout when the view is built.
     */
    private val binding: ViewMinerSortSelectBinding =
        ViewMinerSortSelectBinding.inflate(LayoutInflater.from(getContext()), this, true)
    /**
     * Tapping a row before this is set throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: (sortBy: SortBy, sortOrder: SortOrder, text: String) -> Unit
    /**
     * The defaults ID and ASC match the else branch in convert, so at first the marker goes to any
     * entry that matches none of the known strings.
     */
    private var currentSortBy: SortBy = SortBy.ID
    private var currentSortOrder: SortOrder = SortOrder.ASC

    private lateinit var sortsArray: Array<String>
    private lateinit var sortAdapter: SortAdapter

    init {
        binding.rvSorts.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val itemDecoration = LinearItemDecoration(
            color = ContextCompat.getColor(context, R.color.background_color),
            dividerHeight = 0.5F.dp2px()
        )
        // Each entry serves both as the row label and as the key that convert matches to pick a
        // sort pair.
        sortsArray = context.resources.getStringArray(R.array.sort)

        binding.rvSorts.addItemDecoration(itemDecoration)
        sortAdapter = SortAdapter()
        sortAdapter.setList(sortsArray.toMutableList())
        binding.rvSorts.adapter = sortAdapter
    }

    fun setOnItemClickListener(onItemClickListener: (sortBy: SortBy, sortOrder: SortOrder, text: String) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    fun setSort(sortBy: SortBy, sortOrder: SortOrder) {
        currentSortBy = sortBy
        currentSortOrder = sortOrder
        // Only redraws the marker; onItemClickListener is not called.
        sortAdapter.notifyDataSetChanged()
    }

    inner class SortAdapter : BaseBindingQuickAdapter<String, RecyclerViewMinerSortBinding>() {
        override fun convert(holder: BaseBindingHolder, item: String) {
            val viewBinding = holder.viewBinding as RecyclerViewMinerSortBinding
            var sortBy: SortBy?
            var sortOrder: SortOrder?
            when (item) {
                getString(R.string.sort_name_ascending) -> {
                    sortBy = SortBy.NAME
                    sortOrder = SortOrder.ASC
                }

                getString(R.string.sort_name_descending) -> {
                    sortBy = SortBy.NAME
                    sortOrder = SortOrder.DESC
                }

                getString(R.string.sort_ten_mins_ascending) -> {
                    sortBy = SortBy.HASHRATE_10MIN
                    sortOrder = SortOrder.ASC
                }

                getString(R.string.sort_ten_mins_descending) -> {
                    sortBy = SortBy.HASHRATE_10MIN
                    sortOrder = SortOrder.DESC
                }

                getString(R.string.sort_24_h_ascending) -> {
                    sortBy = SortBy.HASHRATE_1DAY
                    sortOrder = SortOrder.ASC
                }

                getString(R.string.sort_24_h_descending) -> {
                    sortBy = SortBy.HASHRATE_1DAY
                    sortOrder = SortOrder.DESC
                }

                getString(R.string.sort_reject_rate_ascending) -> {
                    sortBy = SortBy.REJECT_RATE
                    sortOrder = SortOrder.ASC
                }

                getString(R.string.sort_reject_rate_descending) -> {
                    sortBy = SortBy.REJECT_RATE
                    sortOrder = SortOrder.DESC
                }

                else -> {
                    sortBy = SortBy.ID
                    sortOrder = SortOrder.ASC
                }
            }
            viewBinding.tvSort.text = item
            // The pair is stored as tags on the row, so the click reads what this bind assigned
            // even after the holder has been reused for another item.
            viewBinding.root.setTag(R.id.tag_sort_by, sortBy)
            viewBinding.root.setTag(R.id.tag_sort_order, sortOrder)
            viewBinding.root.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener

                val itemBy = it.getTag(R.id.tag_sort_by) as SortBy
                val itemOrder = it.getTag(R.id.tag_sort_order) as SortOrder
                // The requested rebind runs on a later layout pass, and by then the lines below
                // have set the tapped pair as current, so the marker moves to this row.
                notifyDataSetChanged()
                // The callback receives the pair and the row's label before the pair is recorded
                // as current.
                onItemClickListener(itemBy, itemOrder, item)
                currentSortBy = itemBy
                currentSortOrder = itemOrder
            }

            // INVISIBLE keeps the marker's space in the layout, so the label does not shift when
            // the marker moves.
            viewBinding.imgCurrentSort.visibility =
                if (currentSortBy == sortBy && currentSortOrder == sortOrder) View.VISIBLE else View.INVISIBLE
        }
    }
}
