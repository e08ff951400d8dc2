/*
 * Defines an abstract LinearLayout base for input rows: each subclass supplies the
 * ConstraintLayout around its field, a way to focus it and a way to attach a text watcher. The
 * shared setXError extension then uses that container to switch the border drawable whenever an
 * error is shown or cleared.
 */
package com.dallavan.pool.widget.edittext

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.widget.MyTextWatcher

abstract class BaseEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** 返回当前view的输入框container */
    abstract val inputContainer: ConstraintLayout

    /** 重置输入框的焦点 */
    abstract fun requestXFocus()

    /** 添加监听输入框文本改变 */
    abstract fun addTextChangedListener(listener: MyTextWatcher)

    /**
     * 命名方式模仿系统提供的
     *
     *
     * 如果无错，请传{@code null} 或 ""
     */
    fun TextView.setXError(error: CharSequence?) {
        // Being a member extension, it can only be called inside a BaseEditText subclass, and it
        // styles that subclass's own inputContainer. A non-empty error raises the bottom padding
        // from 8F.dp2px() to 20F.dp2px() and picks the error border. Null and "" both count as no
        // error and restore the plain border.
        text = error
        setPadding(
            0,
            8F.dp2px(),
            0,
            if (!error.isNullOrEmpty()) 20F.dp2px() else 8F.dp2px(),
        )
        inputContainer.setBackgroundResource(
            if (!error.isNullOrEmpty()) R.drawable.bg_et_input_error_border else R.drawable.bg_et_input_border
        )
    }
}
