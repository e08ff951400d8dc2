/*
 * Loads a bundled font from the app's assets once and caches it, returning the platform default
 * typeface when loading fails.
 */
package com.dallavan.pool.utils

import android.content.Context
import android.graphics.Typeface

import com.dallavan.pool.core.common.log.logE

import java.util.HashMap

object FontUtil {

  private val fontCache: HashMap<String, Typeface> = HashMap()

  fun getTypeface(context: Context): Typeface {
    val customFont = "fonts/DINAlternateBold.ttf"
    var typeface = fontCache[customFont]
    if (typeface == null) {
      try {
        typeface = Typeface.createFromAsset(context.assets, customFont)
        // Only successful loads are cached, so after a failure every later call tries to load the
        // font again.
        fontCache[customFont] = typeface
      } catch (e: Exception) {
        logE(e.message)
        typeface = Typeface.DEFAULT
      }
    }
    return typeface ?: Typeface.DEFAULT
  }
}
