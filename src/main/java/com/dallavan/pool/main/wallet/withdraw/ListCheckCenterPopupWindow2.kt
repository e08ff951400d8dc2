/*
 * Shows a vertical, scrollable list of strings in a popup under a view. The entry equal to the
 * current value gets a check icon and the accent color. Tapping a different entry is reported to a
 * listener. The constructor inflates the layout, sets the window width to the anchor's measured
 * width, optionally caps the list height and attaches the inner adapter. Subclasses can change the
 * shown text through formatContent.
 */
package com.dallavan.pool.main.wallet.withdraw

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration

open class ListCheckCenterPopupWindow2(
    context: Context,
    contents: Array<String>,
    current: String,
    anchor: View, matchConstraintMaxHeight: Int
) :
    PopupWindow() {
    /**
     * Null until setOnItemClickListener is called; until then a tap only dismisses the window.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * The returned text is both displayed and passed to the listener as content, while the raw
     * string is passed as orgContent.
     */
    open fun formatContent(content: String): CharSequence {
        return content
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, content: CharSequence?, orgContent: String?)
    }

    init {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.list_check_popup_window2, null, false)
        // Reads the anchor's last measured width, so the anchor must already have been measured;
        // otherwise the width is 0.
        width = anchor.measuredWidth
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Zero or negative leaves the list's maximum height as the layout defines it.
        if (matchConstraintMaxHeight > 0) {
            val layoutParams =
                contentView.findViewById<RecyclerView>(R.id.rv_list).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.matchConstraintMaxHeight = matchConstraintMaxHeight
            contentView.findViewById<RecyclerView>(R.id.rv_list).layoutParams = layoutParams
        }
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        contentView.findViewById<RecyclerView>(R.id.rv_list).setLayoutManager(layoutManager)
        contentView.findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(
            LinearItemDecoration(
                ContextCompat.getColor(context, R.color.palette_divider_1),
                DensityUtils.dp2px(1f)
            )
        )
        val adapter: Adapter = Adapter(context, contents, current)
        contentView.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // With the transparent background set above, these let a touch outside the popup or a back
        // press dismiss it.
        isFocusable = true
        isOutsideTouchable = true
    }

    /**
     * Positions the popup below the given view, which may differ from the anchor used for the
     * width.
     */
    fun showDropDown(view: View) {
        showAsDropDown(view)
    }

    inner class Adapter(
        private val context: Context, private val contents: Array<String>,
        private val current: String
    ) :
        RecyclerView.Adapter<Adapter.ViewHolder>() {
        private val inflater: LayoutInflater
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val view = inflater.inflate(R.layout.item_text, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val c: String = contents[position]
            val content: CharSequence = formatContent(c)
            holder.itemView.findViewById<TextView>(R.id.tx_content).setText(content)
            // Matching is by string equality, so every duplicate entry equal to current shows the
            // check.
            holder.itemView.findViewById<ImageView>(R.id.image_checked).visibility =
                if (current == c) View.VISIBLE else View.GONE
            holder.itemView.findViewById<TextView>(R.id.tx_content).setTextColor(
                ContextCompat.getColor(
                    context,
                    if (current == c) R.color.palette_accent else R.color.palette_content_2
                )
            )
            // Every tap closes the window, including a tap on the current entry, which closes it
            // without any callback.
            holder.itemView.setOnClickListener { v: View? ->
                dismiss()
                // Only report a selection that differs from the current one
                if (c != current) {
                    // Reads the position at tap time rather than using the position captured when
                    // the row was bound.
                    onItemClickListener?.onItemClick(holder.getLayoutPosition(), content, c)
                }
            }
        }

        override fun getItemCount(): Int {
            return contents.size
        }

        inner class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView)

        init {
            this.inflater = LayoutInflater.from(context)
        }
    }
}
