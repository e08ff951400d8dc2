/*
 * Waits on the anchor's pre-draw callbacks until the first frame is measured, then shows a
 * two-page guide whose pages MinersFragment builds; the listener unregisters itself once it shows
 * the guide or hits an exception.
 */
package com.dallavan.pool.modules.miner

import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.dallavan.pool.utils.GuideUtil
import com.app.hubert.guide.NewbieGuide

/**
 * 定制字段首次引导的 PreDraw 监听：anchor 拿到 measuredHeight（说明首帧已排）后拉起引导弹层。
 */
class InitGuidePreDrawListener(
    private val anchor: AppCompatImageView,
    private val fragment: MinersFragment,
    private val activity: FragmentActivity,
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        try {
            // If any check fails, the listener stays registered and retries on the next pre-draw.
            if (anchor.measuredHeight > 0 &&
                fragment.isAdded &&
                !fragment.isHidden &&
                !activity.isFinishing
            ) {
                // Removed before the guide is built, so later frames cannot show it again through
                // this listener.
                anchor.viewTreeObserver.removeOnPreDrawListener(this)
                NewbieGuide.with(fragment)
                    .setLabel("miner_custom_fields_guide_v315")
                    .alwaysShow(GuideUtil.isAlwaysShowDebug())
                    .addGuidePage(fragment.buildOrientationGuidePage())
                    .addGuidePage(fragment.buildFieldsEditGuidePage())
                    .show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Also removed on failure, so a throwing build is not retried every frame.
            anchor.viewTreeObserver.removeOnPreDrawListener(this)
        }
        // Returning true lets the current draw proceed.
        return true
    }
}
