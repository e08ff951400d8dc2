package com.dallavan.pool.utils

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.dallavan.pool.R

/**
 * The bar backgrounds of the older screens on base.BaseActionBarActivity: the page background
 * colour for toolbar, action bar and status bar, the primary colour for highlighted bars.
 */
class ThemeManager private constructor() {

    fun getToolbarBackground(): Drawable = colorDrawable(R.color.background)

    fun getActionBarBackground(): Drawable = colorDrawable(R.color.background)

    fun getStatusBarColor(): Drawable = colorDrawable(R.color.background)

    fun getPrimaryColor(): Drawable = colorDrawable(R.color.color_primary)

    private fun colorDrawable(colorRes: Int): Drawable =
        ColorDrawable(ContextCompat.getColor(AppContext.getContext(), colorRes))

    companion object {
        private val instance = ThemeManager()

        @JvmStatic
        fun getInstance(): ThemeManager = instance
    }
}
