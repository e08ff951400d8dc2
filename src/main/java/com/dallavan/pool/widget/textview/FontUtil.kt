/*
 * Loads the app's font resources as typefaces and keeps them in memory, falling back to the
 * platform default when loading fails.
 */
package com.dallavan.pool.widget.textview

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.dallavan.pool.R
import com.dallavan.pool.core.common.log.logE
import java.util.EnumMap

object FontUtil {
    private var dinTypeface: Typeface? = null
    private val cache = EnumMap<FontType, Typeface>(FontType::class.java)

    /**
     * Calls with only a context resolve here, not to the overload with a default argument. Only a
     * successful load is cached, so a failed load is tried again on the next call.
     */
    fun getTypeface(context: Context): Typeface {
        val cached = dinTypeface
        if (null != cached) {
            return cached
        }
        return try {
            // 只缓存成功加载的字体
            ResourcesCompat.getFont(context, R.font.din_bold)
                .also {
                    if (null != it) {
                        dinTypeface = it
                    }
                } ?: Typeface.DEFAULT
        } catch (e: Exception) {
            logE(e.message)
            Typeface.DEFAULT
        }
    }

    /**
     * Caches whatever it gets for each FontType, including the default fallback, so a type is not
     * loaded again once it is cached.
     */
    fun getTypeface(context: Context, fontType: FontType = FontType.Regular): Typeface {
        return cache[fontType] ?: run {
            val fontResId = when (fontType) {
                FontType.Regular -> R.font.din_regular
                FontType.Medium -> R.font.din_medium
                FontType.Semibold -> R.font.din_semibold
            }
            val typeface = ResourcesCompat.getFont(context, fontResId) ?: Typeface.DEFAULT
            cache.put(fontType, typeface)
            typeface
        }
    }

}
