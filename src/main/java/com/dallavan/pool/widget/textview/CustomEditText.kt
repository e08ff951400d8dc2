/*
 * Extends the AppCompat edit text with a clear icon at the end, a text size and typeface that
 * depend on whether the box is empty, limits on decimal input, and removal of configured
 * characters. The constructor reads the platform text size and input type, then the custom
 * attributes, and applies each behaviour once to the initial text. onTextChanged applies them
 * again on every edit. Edits made by those steps trigger further passes until the text stops
 * changing. Focus listeners are collected into a list, so the internal icon listener and any
 * listener added later all run.
 */
package com.dallavan.pool.widget.textview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import com.dallavan.pool.R
import com.dallavan.pool.core.common.log.logD
import java.util.regex.Pattern

/**
 * des：带清除文本图标的编辑框
 */
@SuppressLint("ResourceType")
open class CustomEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val TAG: String = "CustomEditText"
    /**
     * Text size in pixels used while the box is empty. XML can set it with customTextHintSize;
     * otherwise it falls back to the regular text size.
     */
    private var customTextHintSize: Float = 14f
    private var tTextSize: Float = 16f
    /**
     * Holds the input type read from android:inputType at construction, defaulting to 1 (class
     * text). Later setInputType calls don't update it, and applyDecimalFormat compares against it.
     */
    private var tInputType: Int = -1
    /**
     * Maximum digits after and before the decimal point. A negative decimalScale turns off all
     * number formatting, and integerScale is applied only when positive.
     */
    private var decimalScale = -1
    private var integerScale = -1
    private var clearDrawable: Drawable? = null
    private var isShowClearIcon = true
    private var font = 0
    private var hintTextFont = 0
    private var mOnClearClickListener: ((AppCompatEditText) -> Unit)? = null
    private var mOnFocusChangeListeners: MutableList<OnFocusChangeListener>? = null
    /**
     * Forbidden characters joined without separators, so XML "<,>,&" becomes "<>&". A comma
     * therefore can't be one of them.
     */
    private var forbiddenRegex: String? = null

    init {
        val textStyleable = context.obtainStyledAttributes(
            attrs, intArrayOf(
                android.R.attr.textSize,
                android.R.attr.inputType
            )
        )
        // 从 xml 中读取文本大小，没有则使用当前样式的文本大小
        val myTextSize =
            textStyleable.getDimension(0, textSize)
        // 从 xml 中读取输入类型，没有使用默认值，TYPE_CLASS_TEXT
        tInputType = textStyleable.getInt(1, 1)
        textStyleable.recycle()
        //自己的属性
        val styleable = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText)
        // 默认输入框文本大小，以及默认提示文本大小，两者一致
        tTextSize = myTextSize
        customTextHintSize = styleable.getDimension(R.styleable.CustomEditText_customTextHintSize, myTextSize)
        // text clear drawable
        val resourceId = styleable.getResourceId(R.styleable.CustomEditText_android_drawableEnd, 0)
        // android:drawableEnd is taken as the clear icon, defaulting to ic_input_clear.
        // displayClearIcon decides whether it is shown.
        this.clearDrawable = AppCompatResources.getDrawable(context, if (resourceId == 0) R.drawable.ic_input_clear else resourceId)
        isShowClearIcon = styleable.getBoolean(R.styleable.CustomEditText_isShowClearIcon, true)
        // 字体：1 使用 din 字体，其他使用默认字体
        font = styleable.getInt(R.styleable.CustomEditText_inputTextFont, 0)
        hintTextFont = styleable.getInt(R.styleable.CustomEditText_hintFont, 0)

        val clearDrawable = this.clearDrawable
        if (clearDrawable != null) {
            clearDrawable.setBounds(0, 0, clearDrawable.intrinsicWidth, clearDrawable.intrinsicHeight)
        }
        //数字输入框小数位数和整数位数
        decimalScale = styleable.getInt(R.styleable.CustomEditText_decimalScale, decimalScale)
        integerScale = styleable.getInt(R.styleable.CustomEditText_integerScale, integerScale)
        // 添加不支持的字符正则表达式, 以逗号为分隔符分离出不支持的字符
        val forbiddenChars = styleable.getString(R.styleable.CustomEditText_forbiddenChars);
        if (!forbiddenChars.isNullOrEmpty()) {
            val forbiddenChar = forbiddenChars.split(",")
            if (forbiddenChar.isNotEmpty()) {
                forbiddenRegex = forbiddenChar.joinToString("")
            }
        }
        styleable.recycle()
        // 自动填充
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importantForAutofill = IMPORTANT_FOR_AUTOFILL_NO
        }
        // Initial pass over any text set in XML, matching what onTextChanged does on each later
        // edit.
        displayClearIcon(text, hasFocus())
        applyTextSize(text)
        // Goes through the overriding setOnFocusChangeListener, so this icon update stays in the
        // list alongside listeners that callers add later.
        setOnFocusChangeListener { _, hasFocus ->
            displayClearIcon(text, hasFocus)
        }
        //change cursor
        setCursorDrawable()
        //change font if needed
        applyTextFont()
        //限制输入特殊字符
        applyForbiddenChar(text)

    }

    /**
     * Removes at most one offending character per check, and each deletion fires onTextChanged,
     * which runs the checks again. With decimalScale 2 and integerScale 3: "1.234" becomes "1.23",
     * "05" becomes "0", "1234" becomes "123", and "1234.5" loses the digit before the dot to give
     * "123.5".
     */
    private fun applyDecimalFormat(editable: Editable?) {
        editable ?: return
        // Only the exact number-plus-decimal type passes; any other flag bit, such as signed,
        // skips formatting.
        if (tInputType != (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            return
        }
        if (decimalScale < 0) return
        try {
            val temp = editable.toString()
            // 想要输入的内容是以小数点开始
            if (temp.startsWith(".")) {
                editable.delete(0, 1)
            }
            // 首位是0且第二位不是小数点时，只保留首位的0
            if (temp.length > 1 && temp.startsWith("0") && "." != temp[1].toString()) {
                // 限制首位输入0的情况
                editable.delete(1, temp.length)
            }
            // 找到小数点到最后的字符长度
            val posDot = temp.indexOf(".")
            if (posDot != -1 && posDot + 1 < temp.length) {
                val decimal = temp.substring(posDot + 1) // 获取小数点后的部分
                if (decimal.length > decimalScale) {
                    editable.delete(temp.length - 1, temp.length)
                }
            }
            // 整数部分
            if (integerScale > 0) {
                // 整数部分超过限制时删除多出的字符
                val temp = editable.toString()
                val posDot = temp.indexOf(".")
                if (posDot != -1) {
                    if (posDot > integerScale) {
                        editable.delete(posDot - 1, posDot)
                    }
                } else {
                    if (temp.length > integerScale) {
                        // 没有小数点时，超过整数位数则删除最后一个字符
                        editable.delete(temp.length - 1, temp.length)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 输入框过滤特殊特殊字符，此处只做前端过滤，后端需要兜底
     */
    private fun applyForbiddenChar(content: Editable?) {
        if (content.isNullOrEmpty() || forbiddenRegex.isNullOrEmpty()) {
            return
        }
        try {
            // Every character that isn't a letter or digit gets a backslash, so characters such as
            // ], ^, - or \ are taken literally inside the character class.
            val cls = escapeClassChars(forbiddenRegex.orEmpty())
            val p = Pattern.compile(".*[" + cls + "]+.*")
            if (p.matcher(content).matches()) {
                val s = content.replace("[$cls]+".toRegex(), "")
                logD(TAG, "targetContent = $s,length = ${s.length}")
                // setText fires onTextChanged, which calls this method again. The stripped text no
                // longer matches, so it stops after one extra pass. The cursor is then put at the
                // end.
                setText(s)
                setSelection(text?.length ?: 0)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun escapeClassChars(chars: String): String =
        chars.map { if (it.isLetterOrDigit()) it.toString() else "\\" + it }.joinToString("")

    /**
     * A value of 1 means FontUtil's font; any other value means the default normal typeface. Empty
     * text uses hintTextFont and non-empty text uses font. When both are 0 the typeface is left
     * alone, so one set elsewhere is kept.
     */
    private fun applyTextFont() {
        if (font == 0 && hintTextFont == 0) {
            return
        }

        if (text.isNullOrEmpty()) {
            if (hintTextFont == 1) setTypeface(FontUtil.getTypeface(context)) else setTypeface(null, Typeface.NORMAL)
        } else if (!text.isNullOrEmpty()) {
            if (font == 1) setTypeface(FontUtil.getTypeface(context)) else setTypeface(null, Typeface.NORMAL)
        }
    }

    private fun applyTextSize(text: Editable?) {
        // Both sizes are in pixels, as returned by getDimension. For example, with hint size 42
        // and text size 48, the size switches from 42px to 48px on the first typed character.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, if (text.isNullOrEmpty()) customTextHintSize else tTextSize)
    }

    /**
     * setText("") hides the icon through onTextChanged before the listener runs.
     */
    private fun clear() {
        setText("")
        mOnClearClickListener?.invoke(this)
    }

    /**
     * Replaces only the end slot of the relative compound drawables and keeps the start, top and
     * bottom ones.
     */
    private fun displayClearIcon(text: Editable?, hasFocus: Boolean) {
        val drawables = getCompoundDrawablesRelative()
        if (!text.isNullOrEmpty() && isShowClearIcon && hasFocus) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawables[0], drawables[1], clearDrawable, drawables[3]
            )
        } else {
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3])
        }
    }

    @SuppressLint("DiscouragedPrivateApi")
    private fun setCursorDrawable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextCursorDrawable(R.drawable.text_cursor_drawable)
        } else {
            // Before Q there is no public setter, so TextView's private cursor resource field is
            // set by reflection. Any failure is only printed, and the platform cursor stays.
            try {
                val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                field.isAccessible = true
                field.set(this, R.drawable.text_cursor_drawable)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Updates the icon at once instead of waiting for the next edit or focus change.
     */
    fun isShowClearIcon(isShowClear: Boolean) {
        isShowClearIcon = isShowClear
        displayClearIcon(text, hasFocus())
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (tTextSize != customTextHintSize) {
            // 文本与提示文本大小不同时，按内容切换字号
            applyTextSize(text as? Editable)
        }
        displayClearIcon(text as? Editable, hasFocus())
        applyTextFont()
        // The number limits run before the character stripping. Either step may edit the text and
        // start another pass.
        applyDecimalFormat(text as? Editable?)
        applyForbiddenChar(text as? Editable?)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // 点击的是清除图标
            if (getCompoundDrawablesRelative()[2] != null && event.x >= width - totalPaddingEnd && event.x <= width - paddingEnd) {
                clear()
            }
        }
        // The event still reaches the superclass after a clear. A SecurityException from it is
        // logged, and the event counts as handled.
        return try {
            super.onTouchEvent(event)
        } catch (e: SecurityException) {
            // Ignore SecurityException
            logD(TAG, "SecurityException in onTouchEvent: ${e.message}")
            true
        }
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Parses commas the same way as the XML attribute. An empty argument keeps the previous set.
     * The current text is filtered right away.
     */
    fun setForbiddenChar(forbiddenChar: String) {
        if (forbiddenChar.isNotEmpty()) {
            val split = forbiddenChar.split(",")
            if (split.isNotEmpty()) {
                forbiddenRegex = split.joinToString("")
            }
        }
        applyForbiddenChar(text)
    }

    /**
     * Both values are taken as pixels.
     */
    fun setMyTextSize(textSize: Int, hintTextSize: Int) {
        tTextSize = textSize.toFloat()
        customTextHintSize = hintTextSize.toFloat()
        applyTextSize(text)
    }

    fun setOnClearClickListener(onClearClickListener: ((AppCompatEditText) -> Unit)?) {
        mOnClearClickListener = onClearClickListener
    }

    /**
     * Null is ignored, so listeners can only be added, never removed. Each call appends to the
     * list and registers again one platform listener, which calls every collected listener in the
     * order they were added.
     */
    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        l ?: return
        if (mOnFocusChangeListeners == null) {
            mOnFocusChangeListeners = ArrayList()
        }
        mOnFocusChangeListeners?.add(l)
        super.setOnFocusChangeListener { v, hasFocus ->
            mOnFocusChangeListeners?.forEach {
                it.onFocusChange(v, hasFocus)
            }
        }
    }
}
