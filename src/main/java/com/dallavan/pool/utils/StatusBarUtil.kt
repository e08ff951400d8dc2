package com.dallavan.pool.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Status bar of the older screens: the bar is drawn through (transparent), a view of the bar's
 * height at the top of the window carries its colour or drawable, and the icons are dark on a
 * light bar, light on a dark one.
 */
object StatusBarUtil {

    private const val TAG_BAR_VIEW = "status_bar_view"
    private const val TAG_OFFSET = "status_bar_offset"

    /** The bar shows [drawable] at [alpha] (0..255). */
    @JvmStatic
    fun setTranslucentWithDrawble(activity: Activity, drawable: Drawable?, alpha: Int) {
        barView(activity).background = drawable?.mutate()?.also { it.alpha = alpha }
    }

    @JvmStatic
    fun setStatusBarDrawable(activity: Activity, drawable: Drawable?, alpha: Int) =
        setTranslucentWithDrawble(activity, drawable, alpha)

    /** The bar shows [color] at [alpha] (0..255). */
    @JvmStatic
    fun setColor(activity: Activity, color: Int, alpha: Int) {
        setTranslucentWithDrawble(activity, ColorDrawable(color), alpha)
    }

    /** A black bar at [alpha] over the content, which [offsetView] moves below the bar. */
    @JvmStatic
    fun setStatusBarAlpha(activity: Activity, alpha: Int, offsetView: View?) {
        setColor(activity, Color.BLACK, alpha)
        setStatusBarOffset(activity, offsetView)
    }

    /** Transparent bar over the content; [topView] is moved below it. */
    @JvmStatic
    fun setTranslucentForImageView2(activity: Activity, alpha: Int, topView: View?) {
        setColor(activity, Color.BLACK, alpha)
        setStatusBarOffset(activity, topView)
    }

    @JvmStatic
    fun setTransparentForView(activity: Activity, alpha: Int, topView: View?) =
        setTranslucentForImageView2(activity, alpha, topView)

    /** Pads [view] by the bar's height, once. */
    @JvmStatic
    fun setStatusBarOffset(activity: Activity, view: View?) {
        if (view == null || view.getTag(R_TAG_OFFSET) == TAG_OFFSET) return
        view.setTag(R_TAG_OFFSET, TAG_OFFSET)
        view.setPadding(view.paddingLeft, view.paddingTop + ScreenUtil.getStatusBarHeight(activity),
            view.paddingRight, view.paddingBottom)
    }

    /** Dark icons (for a light bar). */
    @JvmStatic
    fun setStatusBarDarkMode(window: Window) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    /** Light icons (for a dark bar). */
    @JvmStatic
    fun setStatusBarLightMode(window: Window) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
    }

    /** A light bar: dark icons. */
    @JvmStatic
    fun setLightMode(activity: Activity) = setStatusBarDarkMode(activity.window)

    /** A dark bar: light icons. */
    @JvmStatic
    fun setDarkMode(activity: Activity) = setStatusBarLightMode(activity.window)

    /** The app's style: transparent bar, dark icons in day mode, light ones at night. */
    @JvmStatic
    fun setStatusBarStyle(window: Window) {
        window.statusBarColor = Color.TRANSPARENT
        if (ThemeHelper.isNightMode(window.context)) setStatusBarLightMode(window) else setStatusBarDarkMode(window)
    }

    private val R_TAG_OFFSET = com.dallavan.pool.R.id.status_bar_view

    private fun barView(activity: Activity): View {
        val window = activity.window
        window.statusBarColor = Color.TRANSPARENT
        val decor = window.decorView as ViewGroup
        return decor.findViewWithTag(TAG_BAR_VIEW) ?: View(activity).also {
            it.tag = TAG_BAR_VIEW
            decor.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.getStatusBarHeight(activity)))
        }
    }
}
