/*
 * Radio button that treats a tap on its end compound drawable separately, calling the listener
 * from setOnEndIconClickListener when the finger lifts over the icon and passing other touches to
 * normal radio handling.
 */
package com.dallavan.pool.widget.textview.radiobutton

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton

class CustomRadioButton : AppCompatRadioButton {
    private var mOnEndIconClickListener: ((View) -> Unit)? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val eventConsumed: Boolean
        // Index 2 of the relative drawables is the end one, and with none every event goes
        // straight to the superclass.
        val endDrawable = compoundDrawablesRelative[2]

        if (endDrawable == null) {
            eventConsumed = super.onTouchEvent(event)
        } else {
            // With width 300, totalPaddingEnd 60 and paddingEnd 10, the icon zone is x from 240 to
            // 290.
            val isEndIconTouched = event.x >= (width - totalPaddingEnd).toFloat() && event.x <= (width - paddingEnd).toFloat()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Returning true for a down on the icon keeps the gesture's later events
                    // coming here, without passing the down to the superclass.
                    eventConsumed = if (isEndIconTouched) true else super.onTouchEvent(event)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isEndIconTouched && event.action == MotionEvent.ACTION_UP) {
                        mOnEndIconClickListener?.invoke(this)
                    }
                    eventConsumed = super.onTouchEvent(event)
                }
                else -> eventConsumed = super.onTouchEvent(event)
            }
        }

        return eventConsumed
    }

    fun setOnEndIconClickListener(listener: ((View) -> Unit)?) {
        this.mOnEndIconClickListener = listener
    }
}
