/*
 * Builds text followed by an inline question icon. The drawable is sized to its intrinsic bounds
 * and attached as a CenterImageSpan over the last appended character.
 */
package com.dallavan.pool.utils

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.internal.StabilityInferred
import com.dallavan.pool.R
import com.dallavan.pool.widget.span.CenterImageSpan

@StabilityInferred(parameters = 1)
object SpanUtil {

    fun questionSpan(text: String?, @DrawableRes icon: Int = R.drawable.icon_question): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        // If the drawable cannot be loaded, an empty builder is returned rather than the bare
        // text.
        val drawable: Drawable = AppCompatResources.getDrawable(AppModule.provideContext(), icon) ?: return result

        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val imageSpan = CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE)

        result.append(text.orEmpty())
        result.append("  ")
        // The span covers only the second of the two appended spaces, so the first space separates
        // the text from the icon.
        result.setSpan(imageSpan, result.length - 1, result.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }
}
