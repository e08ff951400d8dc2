/*
 * Opens a service-resume notice dialog for the activity's current coin when the view is clicked,
 * skipping clicks that ClickUtils reports as too fast.
 */
package com.dallavan.pool.main.wallet.detail

import android.view.View
import com.dallavan.pool.modules.wallet.detail.ServiceResumeNoticeDialogFragment
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import kotlin.jvm.internal.Ref

class ServiceResumeClickListener(
    private val key: Ref.ObjectRef<String>,
    private val activity: WalletDetailActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (ClickUtils.isFastClick(v)) return

        val fragment: BaseBindingDialogFragment<*> =
            ServiceResumeNoticeDialogFragment.newInstance(key.element, activity.currentCoin)
        fragment.show(activity.supportFragmentManager)
    }
}
