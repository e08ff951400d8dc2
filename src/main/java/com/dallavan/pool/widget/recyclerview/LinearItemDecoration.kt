/*
 * Reserves the divider gaps in getItemOffsets and paints them in onDraw. Both methods find the
 * head and the foot by adapter position, 0 and itemCount - 1, so each painted line falls inside a
 * reserved gap. Each line spans the RecyclerView's width minus its own padding and the extra
 * insets.
 */
package com.dallavan.pool.widget.recyclerview

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider of [dividerHeight] px in [color] below every item of a vertical list. [drawHead] adds
 * one above the first item, [drawFoot] keeps the one below the last item. The line is inset by
 * [paddingLeft] and [paddingRight]; the gap is reserved either way.
 */
class LinearItemDecoration @JvmOverloads constructor(
    color: Int,
    private val dividerHeight: Int,
    private val drawHead: Boolean = false,
    private val drawFoot: Boolean = false,
    private val paddingLeft: Int = 0,
    private val paddingRight: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * FILL is used because each divider is drawn as a rectangle, not as a stroke.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // With a single item, position 0 is also the last. With drawHead set and drawFoot unset,
        // that item gets a gap above and none below.
        val last = state.itemCount - 1
        val top = if (position == 0 && drawHead) dividerHeight else 0
        val bottom = if (position == last && !drawFoot) 0 else dividerHeight
        outRect.set(0, top, 0, bottom)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + paddingLeft
        val right = parent.width - parent.paddingRight - paddingRight
        val last = state.itemCount - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            // The margins are added so that each line sits just outside the child's margins, where
            // getItemOffsets left the gap. For example, a child bottom of 200 with a bottomMargin
            // of 4 and dividerHeight 2 fills 204 to 206.
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (position == 0 && drawHead) {
                val bottom = child.top - params.topMargin
                c.drawRect(left.toFloat(), (bottom - dividerHeight).toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
            if (position != last || drawFoot) {
                val top = child.bottom + params.bottomMargin
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + dividerHeight).toFloat(), paint)
            }
        }
    }
}
