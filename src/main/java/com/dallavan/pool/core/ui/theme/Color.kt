/*
 * Exposes the app's color resources as extension properties on the Material 3 ColorScheme, so
 * theme colors and these colors can be read from the same object. Every property except
 * transparent gets its value from colorResource, which looks it up in the current Context's
 * resources on each read, so the result follows resource qualifiers such as night mode. No getter
 * reads any of the receiver's own colors; the receiver only scopes the names. The getters are
 * marked Composable and ReadOnlyComposable, so they can be read only inside composition and add no
 * restartable group there.
 */
package com.dallavan.pool.core.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.dallavan.pool.core.ui.R

/**
 * 主色
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.primaryBlue: Color
    get() = colorResource(R.color.primary_blue)

/**
 * 主色不可用
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.primaryBlueUnable: Color
    get() = colorResource(R.color.primary_blue_unable)

/**
 * 主色按下
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.primaryBluePressed: Color
    get() = colorResource(R.color.primary_blue_pressed)

/**
 * 面罩品牌
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.maskBrand: Color
    get() = colorResource(R.color.mask_brand)

/**
 * 面罩品牌高亮
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.maskBrandLight: Color
    get() = colorResource(R.color.mask_brand_light)

/**
 * 面罩黑
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.masking: Color
    get() = colorResource(R.color.masking)

/**
 * 灰 01
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.gray01: Color
    get() = colorResource(R.color.gray_01)

/**
 * 灰 02
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.gray02: Color
    get() = colorResource(R.color.gray_02)

/**
 * 灰 03
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.gray03: Color
    get() = colorResource(R.color.gray_03)

/**
 * 灰 04
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.gray04: Color
    get() = colorResource(R.color.gray_04)

/**
 * 灰 05
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.gray05: Color
    get() = colorResource(R.color.gray_05)

/**
 * 灰 06
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.gray06: Color
    get() = colorResource(R.color.gray_06)

/**
 * 灰 07
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.gray07: Color
    get() = colorResource(R.color.gray_07)

/**
 * 灰 08
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.gray08: Color
    get() = colorResource(R.color.gray_08)

/**
 * 灰 09
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.gray09: Color
    get() = colorResource(R.color.gray_09)

/**
 * The red family uses three separate resources for the normal, disabled and pressed states; none
 * is computed from another, so changing one leaves the other two as they are.
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.colorRed: Color
    get() = colorResource(R.color.color_red)

@get:Composable
@get:ReadOnlyComposable
val ColorScheme.colorRedDisable: Color
    get() = colorResource(R.color.color_red_disable)

@get:Composable
@get:ReadOnlyComposable
val ColorScheme.colorRedPressed: Color
    get() = colorResource(R.color.color_red_pressed)

/**
 * Reads its own resource, separate from maskWarning, so the two warning colors can be tuned
 * independently.
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.colorWarning: Color
    get() = colorResource(R.color.color_warning)


/**
 * Like the other getters, this reads the resource again on every access rather than caching it, so
 * a configuration change is picked up on the next recomposition.
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.colorDotGray: Color
    get() = colorResource(R.color.color_dot_gray)


@get:Composable
@get:ReadOnlyComposable
val ColorScheme.couponColor: Color
    get() = colorResource(R.color.coupon_color)

@get:Composable
@get:ReadOnlyComposable
val ColorScheme.couponDiscountColor: Color
    get() = colorResource(R.color.coupon_discount_color)

/**
 * lineColor and thickLineColor come from two separate resources; neither is derived from the
 * other.
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.lineColor: Color
    get() = colorResource(R.color.line_color)

@get:Composable
@get:ReadOnlyComposable
val ColorScheme.thickLineColor: Color
    get() = colorResource(R.color.thick_line_color)

@get:Composable
@get:ReadOnlyComposable
val ColorScheme.thumbTrackOff: Color
    get() = colorResource(R.color.thumb_track_off)

/**
 * Despite the name, this reads a resource and not ColorScheme.primary, so changing the Material
 * theme does not change it.
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.darkPrimary: Color
    get() = colorResource(R.color.dark_primary)

/**
 * Likewise independent of ColorScheme.surface; the value comes only from the lightSurface
 * resource.
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.lightSurface: Color
    get() = colorResource(R.color.light_surface)

/**
 * The only getter without the Composable annotations: it returns the constant Color.Transparent,
 * so it can be read outside composition and never varies with configuration.
 */
val ColorScheme.transparent: Color
    get() = Color.Transparent

/**
 * Reads a different resource from fixedWhite; the two stay separate unless the resource files give
 * them the same value.
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.pureWhite: Color
    get() = colorResource(R.color.pure_white)

@get:Composable
@get:ReadOnlyComposable
val ColorScheme.pureBlack: Color
    get() = colorResource(R.color.pure_black)

@get:Composable
@get:ReadOnlyComposable
val ColorScheme.maskRed: Color
    get() = colorResource(R.color.mask_red)

@get:Composable
@get:ReadOnlyComposable
val ColorScheme.maskWarning: Color
    get() = colorResource(R.color.mask_warning)

@get:Composable
@get:ReadOnlyComposable
val ColorScheme.maskGray: Color
    get() = colorResource(R.color.mask_gray)

@get:Composable
@get:ReadOnlyComposable
val ColorScheme.toastBg: Color
    get() = colorResource(R.color.toast_bg)

/**
 * Separate from pureWhite; any difference between them is set only in the resource files.
 */
@get:Composable
@get:ReadOnlyComposable
val ColorScheme.fixedWhite: Color
    get() = colorResource(R.color.fixed_white)
