/*
 * Shows a vertical list of sort choices and reports the one the user taps. The host first calls
 * setOnItemClickListener, then setSort with the current sort and the set of visible column keys.
 * setSort stores the selection and fills SortAdapter with the matching entries of
 * ALL_SORT_OPTIONS. SortAdapter reads and writes the view's currentSortBy and currentSortOrder, so
 * a tap moves the check mark and then passes the pair and its label to the listener. The
 * companion's displayName turns a sort pair back into its label for callers outside the list.
 */
package com.dallavan.pool.modules.miner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.dp2px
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
     * Must be assigned through setOnItemClickListener before any row is tapped, because a tap
     * reads this lateinit property and throws UninitializedPropertyAccessException if it was never
     * set.
     */
    private lateinit var onItemClickListener: (sortBy: SortBy, sortOrder: SortOrder, sortName: String) -> Unit

    private val binding: ViewMinerSortSelectBinding =
        ViewMinerSortSelectBinding.inflate(LayoutInflater.from(context), this, true)

    private val sortAdapter = SortAdapter()
    /**
     * Together with currentSortOrder this pair decides which row shows the check mark; it starts
     * at the default option and is changed by setSort and by taps.
     */
    private var currentSortBy = SortBy.ID
    private var currentSortOrder = SortOrder.ASC

    init {
        binding.rvSorts.layoutManager = LinearLayoutManager(context, LinearLayout.VERTICAL, false)
        // Adds a LinearItemDecoration with the color_line color and a 0.5dp thickness converted to
        // pixels.
        binding.rvSorts.addItemDecoration(
            LinearItemDecoration(
                ContextCompat.getColor(context, R.color.color_line),
                0.5f.dp2px()
            )
        )
        binding.rvSorts.adapter = sortAdapter
    }

    fun setOnItemClickListener(onItemClickListener: (sortBy: SortBy, sortOrder: SortOrder, sortName: String) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 显示条件：排序与展示列联动。只有当前展示列包含该排序列时才显示。
     * hashrate_10min/1hour/1day、reject_rate_1hour、last_active 同理；没有对应展示列的排序项始终展示。
     */
    fun setSort(sortBy: SortBy, sortOrder: SortOrder, visibleColumnKeys: Set<String>) {
        currentSortBy = sortBy
        currentSortOrder = sortOrder
        // Options with no columnKey are always kept, and the rest need their key in
        // visibleColumnKeys. For example, with only "hashrate_10min" visible the list holds the
        // default option, the two name options and the two 10-minute hashrate options, 5 rows in
        // all. If the given sort is filtered out, no row shows the check mark.
        val items = ALL_SORT_OPTIONS.filter { option ->
            option.columnKey?.let { visibleColumnKeys.contains(it) } ?: true
        }.toMutableList()
        sortAdapter.setList(items)
    }

    inner class SortAdapter :
        BaseBindingQuickAdapter<SortOption, RecyclerViewMinerSortBinding>() {
        override fun convert(holder: BaseBindingQuickAdapter.BaseBindingHolder, item: SortOption) {
            val binding = holder.getViewBinding() as RecyclerViewMinerSortBinding
            binding.tvSort.text = binding.root.context.getString(item.displayResId)
            // The click handler is set again on every bind so it captures the item this row
            // currently shows.
            binding.root.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                // The selection is stored before notifyDataSetChanged so every rebound row
                // compares against the new pair and only the tapped row keeps the check mark.
                currentSortBy = item.sortBy
                currentSortOrder = item.sortOrder
                notifyDataSetChanged()
                onItemClickListener.invoke(
                    item.sortBy,
                    item.sortOrder,
                    binding.root.context.getString(item.displayResId)
                )
            }
            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
            // whether or not they are selected.
            binding.imgCurrentSort.visibility =
                if (currentSortBy == item.sortBy && currentSortOrder == item.sortOrder) VISIBLE else INVISIBLE
        }
    }

    companion object {
        val ALL_SORT_OPTIONS = listOf(
            SortOption(SortBy.ID, SortOrder.ASC, R.string.sort_option_default, null),
            SortOption(SortBy.NAME, SortOrder.ASC, R.string.sort_option_name_asc, null),
            SortOption(SortBy.NAME, SortOrder.DESC, R.string.sort_option_name_desc, null),
            SortOption(SortBy.HASHRATE_10MIN, SortOrder.ASC, R.string.catalog_hashrate_asc, "hashrate_10min"),
            SortOption(SortBy.HASHRATE_10MIN, SortOrder.DESC, R.string.catalog_hashrate_desc, "hashrate_10min"),
            SortOption(SortBy.HASHRATE_1HOUR, SortOrder.ASC, R.string.catalog_hashrate_1hour_asc, "hashrate_1hour"),
            SortOption(SortBy.HASHRATE_1HOUR, SortOrder.DESC, R.string.catalog_hashrate_1hour_desc, "hashrate_1hour"),
            SortOption(SortBy.HASHRATE_1DAY, SortOrder.ASC, R.string.catalog_hashrate_1day_asc, "hashrate_1day"),
            SortOption(SortBy.HASHRATE_1DAY, SortOrder.DESC, R.string.catalog_hashrate_1day_desc, "hashrate_1day"),
            SortOption(SortBy.REJECT_RATE_1HOUR, SortOrder.ASC, R.string.catalog_reject_rate_asc, "reject_rate_1hour"),
            SortOption(SortBy.REJECT_RATE_1HOUR, SortOrder.DESC, R.string.catalog_reject_rate_desc, "reject_rate_1hour"),
            SortOption(SortBy.LAST_ACTIVE, SortOrder.ASC, R.string.sort_option_last_active_asc, "last_active"),
            SortOption(SortBy.LAST_ACTIVE, SortOrder.DESC, R.string.sort_option_last_active_desc, "last_active")
        )

        /** 根据 sortBy/sortOrder 得到对应的排序方式文案，找不到时使用默认排序文案。 */
        fun displayName(context: Context, sortBy: SortBy, sortOrder: SortOrder): String {
            // Example: (NAME, DESC) finds sort_option_name_desc, while a pair with no entry in
            // ALL_SORT_OPTIONS falls back to sort_option_default.
            val resId = ALL_SORT_OPTIONS.firstOrNull { it.sortBy == sortBy && it.sortOrder == sortOrder }?.displayResId
                ?: R.string.sort_option_default
            return context.getString(resId)
        }
    }

}
