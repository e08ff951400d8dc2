/*
 * Backs a RecyclerView that shows either one row per worker or a single empty or error placeholder
 * row, depending on the current status. STATUS drives both the item count and the view type, and
 * setStatus, setColumns and refresh each rebind the whole list. Each worker row gets the worker
 * name plus one TextView cell per selectable, checked column, rebuilt on every bind. The
 * horizontal scroll views of bound rows are kept in a set so that syncScrollX can move them all to
 * one shared offset, and rows bound later pick up that offset. Clicks go to OnOperateClickListener
 * after ClickUtils.isFastClick has dropped quick repeats.
 */
package com.dallavan.pool.modules.miner

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.databinding.LayoutProgressEmptyViewNormalBinding
import com.dallavan.pool.databinding.LayoutProgressErrorViewNormalBinding
import com.dallavan.pool.databinding.RecyclerViewMinersBinding
import com.dallavan.pool.modules.miner.fieldselection.FieldKeyMapper
import com.dallavan.pool.modules.miner.fieldselection.WorkerFieldFormatter
import com.dallavan.pool.modules.miner.model.ColumnConfigBean
import com.dallavan.pool.modules.miner.model.MinerManagerWorkerListBean
import com.dallavan.pool.utils.ClickUtils

class MinersAdapter(context: Context, workers: List<MinerManagerWorkerListBean.DataBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "MinersAdapter"
    private var mContext: Context = context
    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    private var mWorkers: List<MinerManagerWorkerListBean.DataBean>? = workers
    private var mOnOperateClickListener: OnOperateClickListener? = null
    /**
     * Serves both as the mode and as the view type returned for every position, so the list never
     * mixes placeholder and worker rows.
     */
    private var STATUS = TYPE_NORMAL
    /**
     * Read only when binding the empty row, to choose between the no-search-result text and the
     * layout's own text.
     */
    private var mFilter: String? = null

    // Columns currently shown in each row.
    private var mColumns: List<ColumnConfigBean> = emptyList()

    // Shared horizontal scroll offset applied to every attached row.
    private var mSharedScrollX = 0
    /**
     * Scroll views are added on bind, removed on recycle and cleared on detach. Because it is a
     * set, binding the same holder again does not add a second entry.
     */
    private val mAttachedRowScrollViews = mutableSetOf<HorizontalScrollView>()

    /**
     * Empty and error modes show exactly one placeholder row whatever the worker list holds.
     * Normal mode shows one row per worker, or none if the list is null.
     */
    override fun getItemCount(): Int {
        return when (STATUS) {
            TYPE_ERROR,
            TYPE_EMPTY -> 1
            else -> mWorkers?.size ?: 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        return STATUS
    }

    /**
     * Swaps the column list and rebinds every row, because cells are built only during bind.
     */
    fun setColumns(columns: List<ColumnConfigBean>) {
        mColumns = columns
        notifyDataSetChanged()
    }

    /**
     * Uses the same selectable-and-checked filter as bind, so the count matches the cells in each
     * row.
     */
    val checkedColumnCount: Int
        get() = mColumns.count { it.selectable && it.checked }

    /**
     * Each column is converted and truncated on its own, the same way buildColumnCell sizes a
     * cell, so the sum equals the row's cell widths. For example, an 80 dp column at density 2.75
     * contributes 220 px.
     */
    fun getCheckedColumnsWidthPx(density: Float): Int {
        return mColumns.filter { it.selectable && it.checked }
            .sumOf { (FieldKeyMapper.columnWidthDp(it.key) * density).toInt() }
    }

    fun getSharedScrollX(): Int = mSharedScrollX

    /**
     * Any view type other than empty or error inflates a worker row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_EMPTY -> {
                val view = mLayoutInflater.inflate(
                    R.layout.layout_progress_empty_view_normal,
                    parent, false
                )
                val viewBinding = view.getBinding(LayoutProgressEmptyViewNormalBinding::class.java)
                EmptyViewHolder(viewBinding)
            }
            TYPE_ERROR -> {
                val view = mLayoutInflater.inflate(
                    R.layout.layout_progress_error_view_normal,
                    parent, false
                )
                val viewBinding = view.getBinding(LayoutProgressErrorViewNormalBinding::class.java)
                ErrorViewHolder(viewBinding)
            }
            else -> {
                val view = mLayoutInflater.inflate(R.layout.recycler_view_miners, parent, false)
                val viewBinding = view.getBinding(RecyclerViewMinersBinding::class.java)
                ViewHolder(viewBinding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                Logger.d(TAG, "position = $position")
                // The safe call skips binding entirely while the worker list is null.
                mWorkers?.get(position)?.let { worker ->
                    viewHolder.binding.txWorker.text = worker.name

                    // Build one cell per checked column.
                    val container = viewHolder.binding.llDynamicColumns
                    // Holders are reused, so the old cells must go first, or each rebind would
                    // append more cells.
                    container.removeAllViews()
                    mColumns.filter { it.selectable && it.checked }.forEach { col ->
                        container.addView(buildColumnCell(container.context, col.key, worker))
                    }

                    val hsv = viewHolder.binding.hsvRow
                    mAttachedRowScrollViews.add(hsv)
                    // HorizontalScrollView clamps scrollTo to its content width, so scrolling
                    // before the new cells are measured could lose the offset. The scroll is
                    // therefore applied now only when layout is already settled.
                    if (hsv.isLaidOut && !hsv.isLayoutRequested) {
                        hsv.scrollTo(mSharedScrollX, 0)
                    } else {
                        hsv.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                            ) {
                                // The listener removes itself so that later layouts do not keep
                                // snapping the row back. It reads mSharedScrollX when it fires, so
                                // it gets the latest shared value.
                                v.removeOnLayoutChangeListener(this)
                                v.scrollTo(mSharedScrollX, 0)
                            }
                        })
                    }

                    // 点击item查看折线图
                    viewHolder.binding.root.setOnClickListener {
                        Logger.d(TAG, "image_line_chart click")
                        if (ClickUtils.isFastClick(it)) {
                            return@setOnClickListener
                        }
                        // Passes the position and worker captured at bind time.
                        mOnOperateClickListener?.onLineChartClick(position, it, worker)
                    }
                }
            }
            is EmptyViewHolder -> {
                // The no-search-result text is set only while a filter is active; otherwise the
                // layout's own empty text is put back.
                if (mFilter.isNullOrEmpty().not()) {
                    viewHolder.binding.emptyViewContent.text =
                        mContext.getString(R.string.no_search_result)
                } else {
                    // Puts the captured layout text back, because a reused holder may still show
                    // the no-search-result text from an earlier bind.
                    viewHolder.binding.emptyViewContent.text = viewHolder.defaultText
                }
            }
            is ErrorViewHolder -> {
                // The listener is set again on each bind and replaces the previous one.
                viewHolder.binding.tvRefresh.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    Logger.d(TAG, "tv_refresh onClick")
                    mOnOperateClickListener?.onRefreshClick()
                }
            }
        }
    }

    /**
     * The cell width comes from the column key's dp width times the screen density, with 8 dp of
     * padding on each side taken inside that width. The text is formatted from the worker for that
     * key.
     */
    private fun buildColumnCell(
        context: Context,
        key: String,
        worker: MinerManagerWorkerListBean.DataBean
    ): TextView {
        val density = context.resources.displayMetrics.density
        val widthPx = (FieldKeyMapper.columnWidthDp(key) * density).toInt()
        val padH = (8 * density).toInt()
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(widthPx, LinearLayout.LayoutParams.MATCH_PARENT)
            setPadding(padH, 0, padH, 0)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            textSize = 15f
            setTextColor(ContextCompat.getColor(context, R.color.textPrimary100))
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // Uniform auto-size shrinks the text from 15 sp down to 6 sp in 1 sp steps to fit the
            // fixed cell width.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                6,
                15,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
            text = WorkerFieldFormatter.format(context, key, worker)
        }
    }

    /**
     * Drops the recycled row's scroll view so that syncScrollX stops moving a view that may be
     * rebound to another worker.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ViewHolder) {
            mAttachedRowScrollViews.remove(holder.binding.hsvRow)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Releases every tracked row view once the adapter is no longer attached.
        mAttachedRowScrollViews.clear()
    }

    /**
     * Stores the offset for rows bound later, then scrolls every row currently tracked.
     */
    fun syncScrollX(scrollX: Int) {
        mSharedScrollX = scrollX
        for (hsv in mAttachedRowScrollViews) {
            hsv.scrollTo(scrollX, 0)
        }
    }

    interface OnOperateClickListener {
        fun onLineChartClick(position: Int, v: View, worker: MinerManagerWorkerListBean.DataBean)
        fun onRefreshClick()
    }

    fun setOnOperateClickListener(onOperateClickListener: OnOperateClickListener) {
        mOnOperateClickListener = onOperateClickListener
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * The filter is stored as given, and only a non-empty filter changes the empty row's text.
     */
    fun setStatus(status: Int, filter: String) {
        STATUS = status
        mFilter = filter
        notifyDataSetChanged()
    }

    companion object {
        /**
         * These values double as the view types returned by getItemViewType.
         */
        const val TYPE_EMPTY = 0
        const val TYPE_ERROR = 1
        const val TYPE_NORMAL = 2
    }

    inner class EmptyViewHolder(binding: LayoutProgressEmptyViewNormalBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val binding: LayoutProgressEmptyViewNormalBinding
        val defaultText: CharSequence

        init {
            this.binding = binding
            // Captured once at creation, before any bind replaces it, so it stays the layout's
            // original empty text.
            defaultText = binding.emptyViewContent.text
        }
    }

    inner class ViewHolder(binding: RecyclerViewMinersBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val binding: RecyclerViewMinersBinding

        init {
            this.binding = binding
        }
    }

    inner class ErrorViewHolder(binding: LayoutProgressErrorViewNormalBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val binding: LayoutProgressErrorViewNormalBinding

        init {
            this.binding = binding
        }
    }
}
