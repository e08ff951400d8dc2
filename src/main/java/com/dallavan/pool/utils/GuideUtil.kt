/*
 * Decides whether onboarding guides should appear and builds them with the NewbieGuide library.
 * Each guide is keyed by a label constant: isGuideShown reads the record kept under that label,
 * and shouldShowVersionedGuide limits a guide to a version-code window. createGuide waits until an
 * anchor view is measured, builds one page through createGuidePage and passes the unshown Builder
 * to the caller. showGuide shows pages that are already built. Every entry point checks
 * isAlwaysShowDebug, which, when true, shows guides again whatever their record says.
 */
package com.dallavan.pool.utils

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Builder
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.core.common.AppModule

object GuideUtil {

    /**
     * Guide labels; each one is also the key that isGuideShown uses to read how often that guide
     * has been shown.
     */
    const val MINER_FIELDS_GUIDE_LABEL_KEY = "miner_custom_fields_guide_v315"
    const val ASSETS_UPGRADE_GUIDE_LABEL_KEY = "assets_upgrade_guide"
    const val ACCOUNT_MANAGEMENT_GUIDE_LABEL_KEY = "account_management_guide"
    const val MULTI_ACCOUNT_HOME_GUIDE_LABEL_KEY = "multi_account_home_guide_v319"
    const val MULTI_ACCOUNT_MINE_GUIDE_LABEL_KEY = "multi_account_mine_guide_v319"
    const val OBSERVER_ALARM_GUIDE_LABEL_KEY = "observer_alarm_guide1"
    const val SAFE_CENTER_GUIDE_LABEL_KEY = "safe_center_guide"
    const val DELETE_MAIN_ACCOUNT_GUIDE_LABEL_KEY = "delete_main_account"
    const val MINING_PROFIT_RANKING_GUIDE_LABEL_KEY = "mining_profit_ranking_guide"
    const val MINER_STATUS_CURVE_GUIDE_LABEL_KEY = "miner_status_curve_guide"
    /**
     * Inclusive version-code windows for shouldShowVersionedGuide, paired START/END per guide.
     */
    const val ASSETS_UPGRADE_GUIDE_VC_START = 3130
    const val ASSETS_UPGRADE_GUIDE_VC_END = 3160
    const val MINER_FIELDS_GUIDE_VC_START = 3150
    const val MINER_FIELDS_GUIDE_VC_END = 3170
    const val MINER_STATUS_CURVE_GUIDE_VC_START = 3150
    const val MINER_STATUS_CURVE_GUIDE_VC_END = 3170
    const val MULTI_ACCOUNT_GUIDE_VC_START = 3190
    const val MULTI_ACCOUNT_GUIDE_VC_END = 3210

    // 调试开关 key，运行时通过 setAlwaysShowDebug 切换
    private const val SP_GUIDE_DEBUG = "guide_debug"
    private const val KEY_ALWAYS_SHOW = "always_show"

    /**
     * 是否处于调试模式。开启后 NewbieGuide 一律无视"已弹过"记录重新展示
     */
    fun isAlwaysShowDebug(): Boolean {
        return false
    }

    /**
     * 切换调试开关。
     */
    fun setAlwaysShowDebug(enabled: Boolean) {
        Sp.from(AppModule.provideContext(), SP_GUIDE_DEBUG)
            .write()
            .putBoolean(KEY_ALWAYS_SHOW, enabled)
            .apply()
    }

    /**
     * 版本区间校验：minVersionCode <= currentVersionCode <= maxVersionCode 时返回 true，否则不弹引导
     */
    fun shouldShowVersionedGuide(minVersionCode: Int, maxVersionCode: Int, currentVersionCode: Int = 3190): Boolean {
        if (isAlwaysShowDebug()) return true
        // Both bounds are inclusive. With the default current code 3190, the assets upgrade window
        // 3130..3160 gives false and the multi-account window 3190..3210 gives true.
        return currentVersionCode in minVersionCode..maxVersionCode
    }

    /**
     * 按给定圆角用 CLEAR 画笔挖空高亮区域。
     */
    fun sharpHighlightOptions(round: Float): HighlightOptions {
        // One paint per options object is reused on every redraw; CLEAR erases overlay pixels, so
        // the rounded rect becomes a see-through hole rather than a drawn shape.
        val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        return HighlightOptions.Builder()
            .setOnHighlightDrewListener { canvas: Canvas, rectF: RectF ->
                canvas.drawRoundRect(rectF, round, round, clearPaint)
            }
            .build()
    }

    fun isGuideShown(label: String): Boolean {
        // In debug mode every guide reports as unshown, so callers go on to build it; otherwise a
        // count of 1 or more under the label means shown, and a missing key reads as 0.
        if (isAlwaysShowDebug()) return false
        return AppModule.provideContext()
            .getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).getInt(label, 0)
            .let { it >= 1 }
    }

    /**
     * 通过 ViewTreeObserver PreDraw 确保视图已测量后再构建引导层，
     * 用于 View 的尺寸和位置可能在构造时尚未确定的场景。
     */
    fun createGuide(
        activity: Activity,
        anchor: View,
        labelKey: String,
        highLightShape: HighLight.Shape,
        radius: Int,
        padding: Int,
        @LayoutRes guideLayoutId: Int,
        dismissId: Int,
        onLayoutInflated: (View, IntArray, IntArray, Controller) -> Unit,
        onGuideReady: (Builder) -> Unit
    ) {
        // The listener fires before each frame until it is removed, which makes it the loop that
        // waits for layout.
        anchor.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                try {
                    val height = anchor.measuredHeight
                    // The anchor is not laid out yet, so keep the listener, let this frame draw
                    // and try again on the next one.
                    if (height == 0) return true
                    // Removing the listener before building means the guide is assembled only
                    // once, even though later frames keep drawing.
                    anchor.viewTreeObserver.removeOnPreDrawListener(this)
                    // The measured width and height become viewParams, and onGuideReady receives
                    // the Builder without show() having been called.
                    NewbieGuide.with(activity)
                        .setLabel(labelKey)
                        .alwaysShow(isAlwaysShowDebug())
                        .addGuidePage(createGuidePage(activity, anchor, highLightShape, radius, padding, guideLayoutId, dismissId, intArrayOf(anchor.measuredWidth, height), onLayoutInflated))
                        .let { onGuideReady(it) }
                    return true
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // On any failure, log the error and detach the listener so the anchor is not
                    // retried every frame.
                    anchor.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }

        })
    }

    /**
     * Shows the pages in order as one guide under the label; like createGuide, the label's "shown"
     * record decides whether it appears, unless the debug switch is on.
     */
    fun showGuide(activity: Activity, label: String, vararg pages: GuidePage) {
        // Pages are added in the order given and shown as a single guide.
        val builder = NewbieGuide.with(activity)
            .setLabel(label)
            .alwaysShow(isAlwaysShowDebug())
        pages.forEach { builder.addGuidePage(it) }
        builder.show()
    }

    // 公共创建方法
    fun createGuidePage(
        activity: Activity,
        anchor: View,
        highLightShape: HighLight.Shape,
        radius: Int,
        padding: Int,
        @LayoutRes guideLayoutId: Int,
        dismissId: Int,
        viewParams: IntArray,
        onLayoutInflated: (View, IntArray, IntArray, Controller) -> Unit,
    ): GuidePage = GuidePage.newInstance()
        .setBackgroundColor(activity.getEColor(R.color.GuideOverlayBg))
        .setEverywhereCancelable(false)
        .addHighLight(anchor, highLightShape, radius.toFloat().dp2px(), padding.toFloat().dp2px(), null)
        .setLayoutRes(guideLayoutId, dismissId)
        .setOnLayoutInflatedListener { view, controller ->
            val location = intArrayOf(0, 0)
            // The position is read when the layout inflates rather than when the page is built, so
            // it reflects where the anchor sits once the overlay appears.
            anchor.getLocationOnScreen(location)
            onLayoutInflated(view, location, viewParams, controller)
        }

    /**
     * Variant for a fixed rectangle: the radius is converted from dp, no padding is applied, and
     * the callback gets no location or size.
     */
    fun createGuidePage(
        activity: Activity,
        rectF: RectF,
        highLightShape: HighLight.Shape,
        radius: Int,
        @LayoutRes guideLayoutId: Int,
        dismissId: Int,
        onLayoutInflated: (View, Controller) -> Unit,
    ): GuidePage = GuidePage.newInstance()
        .setBackgroundColor(activity.getEColor(R.color.GuideOverlayBg))
        .setEverywhereCancelable(false)
        .addHighLight(rectF, highLightShape, radius.toFloat().dp2px())
        .setLayoutRes(guideLayoutId, dismissId)
        .setOnLayoutInflatedListener { view, controller -> onLayoutInflated(view, controller) }
}
