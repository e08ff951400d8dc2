/*
 * Builds a SpannableStringBuilder that holds text followed by an icon span. The icon is either a
 * static CenterImageSpan on the baseline or a ClickableImageSpan that calls a listener. The Int
 * overloads load the drawable through the app context and hand off to the Drawable overloads. When
 * the drawable is null, an empty builder is returned and the text is dropped too.
 */
package com.dallavan.pool.main.home.lever

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.dallavan.pool.R
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.widget.span.CenterImageSpan
import com.dallavan.pool.widget.span.ClickableImageSpan

object SpanUtil {
    fun questionSpan(text: String?, icon: Int = R.drawable.ic_dark_icon_question): SpannableStringBuilder {
        return questionSpan(text, AppCompatResources.getDrawable(AppModule.provideContext(), icon))
    }

    fun questionSpan(text: String?, icon: Drawable?): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        if (icon == null) {
            return ssb
        }
        // Sets the span's size to the drawable's intrinsic size; with empty bounds the icon would
        // take no space and draw nothing.
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        val imageSpan = CenterImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE)
        ssb.append(text ?: "")
        // The span covers only the last space, leaving one plain space as a gap. For "Rate", the
        // builder is "Rate  " with length 6, and the icon covers [5,6).
        ssb.append("  ")
        ssb.setSpan(imageSpan, ssb.length - 1, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    fun questionSpan(
        text: String?,
        icon: Int,
        listener: (() -> Unit)?
    ): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        // Ids of zero or below return empty before any resource lookup; the non-clickable Int
        // overload has no such check.
        if (icon <= 0) {
            return ssb
        }
        return questionSpan(text, AppCompatResources.getDrawable(AppModule.provideContext(), icon),
            listener
        )
    }

    fun questionSpan(
        text: String?,
        icon: Drawable?,
        listener: (() -> Unit)?
    ): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        if (icon == null) {
            return ssb
        }
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        val clickableImageSpan: ClickableImageSpan = object : ClickableImageSpan(icon) {
            override fun onClick(view: View) {
                // With a null listener, a tap on the icon does nothing.
                listener?.invoke()
            }
        }
        ssb.append(text ?: "")
        // Three spaces with the span on the last one leave a two-space gap before the clickable
        // icon.
        ssb.append("   ")
        ssb.setSpan(clickableImageSpan, ssb.length - 1, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }
}
