/*
 * Builds SpannableStrings with colour, click, size, font and inline-image spans, or applies them
 * to a TextView's current text. Most functions find their target with indexOf, so only the first
 * occurrence is styled. The substring must be present, because a miss gives -1 and setSpan then
 * rejects the range. String variants return a new SpannableString, SpannableString variants add
 * spans in place, and TextView variants rebuild the text and reassign it. Font spans take their
 * typeface from FontUtil.
 */
package com.dallavan.pool.base.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.utils.MyTypeFaceSpan
import com.dallavan.pool.widget.span.CenterImageSpan
import com.dallavan.pool.widget.textview.FontUtil

/**
 * String 扩展函数
 */
fun String.colorText(color: Int): SpannableString {
    val spannableStr = SpannableString(this)
    spannableStr.setSpan(
            ForegroundColorSpan(color),
            0,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableStr
}

/**
 * Colours only the first match. For example, "Pay 30 now".colorText("30", red) finds start 4 and
 * spans 4 until 6.
 */
fun String.colorText(colorStr: String, color: Int): SpannableString {
    val spannableStr = SpannableString(this)
    val start = indexOf(colorStr)
    spannableStr.setSpan(
            ForegroundColorSpan(color),
            start,
            start + colorStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableStr
}

/**
 * Picks the last match instead: in "a-b-a" with "a", the span covers 4 until 5.
 */
fun String.colorLastIndexText(colorStr: String, color: Int): SpannableString {
    val spannableStr = SpannableString(this)
    val start = this.lastIndexOf(colorStr)
    spannableStr.setSpan(
            ForegroundColorSpan(color),
            start,
            start + colorStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableStr
}

/**
 * The colour and click spans share one range, so the coloured text is exactly the tappable text.
 */
fun String.colorTextAndSetClickSpan(colorAndClickStr: String, color: Int, clickableSpan: ClickableSpan): SpannableString {
    val spannableStr = SpannableString(this)
    val start = indexOf(colorAndClickStr)
    spannableStr.setSpan(
            ForegroundColorSpan(color),
            start,
            start + colorAndClickStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannableStr.setSpan(clickableSpan, start, start + colorAndClickStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableStr
}


/**
 *  SpannableString 扩展函数
 */
fun SpannableString.colorText(colorStr: String, color: Int): SpannableString {
    val start = indexOf(colorStr)
    setSpan(
            ForegroundColorSpan(color),
            start,
            start + colorStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return this
}

fun SpannableString.setClickSpan(clickStr: String, clickableSpan: ClickableSpan) {
    val start = indexOf(clickStr)
    setSpan(clickableSpan, start, start + clickStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * Uses offsets given by the caller, with end exclusive and no search, so both must lie within the
 * text.
 */
fun SpannableString.setClickSpan(start: Int, end: Int, clickableSpan: ClickableSpan) {
    setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun SpannableString.colorTextAndSetClickSpan(colorAndClickStr: String, color: Int, clickableSpan: ClickableSpan) {
    val start = indexOf(colorAndClickStr)
    setSpan(
            ForegroundColorSpan(color),
            start,
            start + colorAndClickStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    setSpan(clickableSpan, start, start + colorAndClickStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * Copies content, keeping its existing spans, then colours, sizes and sets the font on the first
 * match. Size is in dp because AbsoluteSizeSpan receives true.
 */
fun getColorTextWithCustomFontAndSize(content: SpannableString, colorStr: String, color: Int, size: Int): SpannableString {
    val spannableStr = SpannableString(content)
    val start = content.indexOf(colorStr)
    spannableStr.setSpan(
        ForegroundColorSpan(color),
        start,
        start + colorStr.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    spannableStr.setSpan(AbsoluteSizeSpan(size, true), start, start + colorStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // The typeface is resolved from the application context supplied by AppModule, not from any
    // view.
    spannableStr.setSpan(MyTypeFaceSpan(FontUtil.getTypeface(AppModule.provideContext())), start, start + colorStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableStr
}

/**
 * Same as the SpannableString overload, but it starts from plain text.
 */
fun getColorTextWithCustomFontAndSize(content: String, colorStr: String, color: Int, size: Int): SpannableString {
    val spannableStr = SpannableString(content)
    val start = content.indexOf(colorStr)
    spannableStr.setSpan(
        ForegroundColorSpan(color),
        start,
        start + colorStr.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    spannableStr.setSpan(AbsoluteSizeSpan(size, true), start, start + colorStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    spannableStr.setSpan(MyTypeFaceSpan(FontUtil.getTypeface(AppModule.provideContext())), start, start + colorStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableStr
}

/**
 * TextView 扩展函数
 */
fun TextView.colorText(colorText: String, color: Int, size: Int) {
    // Wrapping the current text keeps any spans it already carries, and the result replaces the
    // text.
    val spannableStr = SpannableString(this.text)
    val start = this.text.indexOf(colorText)
    spannableStr.setSpan(ForegroundColorSpan(color), start, start + colorText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannableStr.setSpan(AbsoluteSizeSpan(size, true), start, start + colorText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannableStr
}

fun TextView.colorTextWithCustomFontAndSize(colorText: String, color: Int, size: Int) {
    val spannableStr = SpannableString(this.text)
    val start = this.text.indexOf(colorText)
    spannableStr.setSpan(ForegroundColorSpan(color), start, start + colorText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannableStr.setSpan(AbsoluteSizeSpan(size, true), start, start + colorText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // Unlike the other two spans, this one is inclusive at its start, which only makes a
    // difference if text is later inserted at that point.
    spannableStr.setSpan(MyTypeFaceSpan(FontUtil.getTypeface(this.getContext())), start, start + colorText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    this.text = spannableStr
}

/**
 * Appends an icon after the existing content, sized 12 dp square. If the drawable resource cannot
 * be loaded, nothing is appended.
 */
fun SpannableStringBuilder.setImageSpanEnd(drawableResId: Int) {
    val drawable = ContextCompat.getDrawable(AppModule.provideContext(), drawableResId)
    drawable?.let {
        it.setBounds(
                0, 0,
                12F.dp2px(), 12F.dp2px()
        );
        val mCenterImageSpan = CenterImageSpan(it, DynamicDrawableSpan.ALIGN_BASELINE)
        // Two spaces are appended and only the last is covered by the image span, so the first
        // acts as a gap between the text and the icon.
        append("  ")
        setSpan(mCenterImageSpan, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
