/*
 * Converts dp and sp to pixels and reads screen, status bar and action bar sizes. Every conversion
 * goes through resources(), so the many alias overloads share one formula and differ only in name.
 * getRealScreenHeight instead queries the window manager of the application context.
 */
package com.dallavan.pool.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import com.dallavan.pool.core.common.AppModule

/**
 * dp/sp to px conversions and screen sizes. Conversions round to the nearest pixel. Overloads
 * without a context use the application's display metrics.
 */
object DensityUtils {

    /**
     * A null context falls back to AppModule's application context, so callers without a view can
     * still convert.
     */
    private fun resources(context: Context?): Resources =
        (context ?: AppModule.provideContext()).resources

    /**
     * Adding 0.5 before truncating rounds to nearest for non-negative values: at density 2.75,
     * 10dp is 27.5 + 0.5 = 28px. Negative results truncate toward zero after the shift, so -4.2px
     * becomes -3, not -4.
     */
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = (dp * resources(context).displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Float): Int = dp2px(null, dp)

    @JvmStatic
    fun dp(dp: Float): Int = dp2px(null, dp)

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(null, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dip2px(dp: Float): Int = dp2px(null, dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dp2pxWithContext(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun toPx(dp: Float): Int = dp2px(null, dp)

    /**
     * Uses the same half-up shift in reverse: 45px at density 2.75 is 16.36 + 0.5, giving 16dp.
     */
    @JvmStatic
    fun px2dp(context: Context?, px: Float): Int = (px / resources(context).displayMetrics.density + 0.5f).toInt()

    /**
     * Applying the sp unit also applies the user's font scale, so sp2px can exceed dp2px for the
     * same number.
     */
    @JvmStatic
    fun sp2px(context: Context?, sp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources(context).displayMetrics) + 0.5f).toInt()

    @JvmStatic
    fun sp2px(sp: Float): Int = sp2px(null, sp)

    @JvmStatic
    @JvmOverloads
    fun getScreenWidth(context: Context? = null): Int = resources(context).displayMetrics.widthPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth(null)

    @JvmStatic
    @JvmOverloads
    fun getScreenHeight(context: Context? = null): Int = resources(context).displayMetrics.heightPixels

    /** Height of the whole display, system bars included. */
    @JvmStatic
    fun getRealScreenHeight(): Int {
        val context = AppModule.provideContext()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        // getRealMetrics reports the full display height, which can exceed the heightPixels that
        // getScreenHeight reads.
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    @JvmStatic
    @JvmOverloads
    fun getStatusBarHeight(context: Context? = null): Int {
        val res = resources(context)
        // An id of 0 means the framework dimen was not found, and the method then returns 0.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** The theme's action bar height, 56dp when the theme sets none. */
    @JvmStatic
    fun getActionBarHeight(context: Context): Int {
        val value = TypedValue()
        // With resolveRefs true, value.data holds a complex dimension, which is converted to
        // pixels with the screen's display metrics.
        return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
        } else {
            dp2px(context, 56f)
        }
    }

    /** Status bar plus action bar: where the content below a top bar starts. */
    @JvmStatic
    fun getTitleBarHeight(context: Context): Int = getStatusBarHeight(context) + getActionBarHeight(context)

    @JvmStatic
    fun getTopBarHeight(context: Context): Int = getTitleBarHeight(context)
}
