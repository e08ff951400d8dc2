/*
 * Builds text followed by a small icon, for labels with a question-mark style hint; the public
 * overload loads the drawable from a resource id and the private one lays out the span.
 */
package com.dallavan.pool.modules.pool.pool

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.appcompat.content.res.AppCompatResources
import com.dallavan.pool.R
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.widget.span.CenterImageSpan

object SpanUtil {

    fun questionSpan(text: String?, icon: Int = R.drawable.ic_question): SpannableStringBuilder {
        return questionSpan(text, AppCompatResources.getDrawable(AppModule.provideContext(), icon))
    }

    private fun questionSpan(text: String?, icon: Drawable?): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        // If the drawable cannot be loaded, the text is dropped too and an empty builder is
        // returned.
        if (icon == null) return spannable
        // ImageSpan measures the drawable by its bounds, so they are set to its natural size.
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        val imageSpan = CenterImageSpan(icon, ImageSpan.ALIGN_BASELINE)
        spannable.append(text ?: "")
        spannable.append("  ")
        // The span covers only the second space, leaving the first as a gap; for "Fee" the length
        // becomes 5 and the icon replaces index 4.
        spannable.setSpan(imageSpan, spannable.length - 1, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

}
