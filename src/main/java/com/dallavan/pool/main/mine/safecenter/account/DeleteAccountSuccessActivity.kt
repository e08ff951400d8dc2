/*
 * Shows the final screen after an account is deleted. The back action is swallowed, so the only
 * way out is the next-step button, which finishes this page. The verify screen starts this page on
 * top of a fresh main screen, so finishing it lands there.
 */
package com.dallavan.pool.main.mine.safecenter.account

import android.content.Intent
import com.didi.drouter.annotation.Router
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.databinding.ActivityDeleteAccountSuccessBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.event.UserStatusEvent
import org.greenrobot.eventbus.EventBus
import com.didi.drouter.api.DRouter as RouteBuilder

/**
 * 注销成功 页面
 */
@Router(path = DeleteAccountSuccessActivity.PAGE)
class DeleteAccountSuccessActivity : BaseBindingActivity<ActivityDeleteAccountSuccessBinding>() {

    /**
     * Left empty so the user cannot step back into the deletion flow from here.
     */
    override fun onBackClick() {
        // do nothing，此页面返回键不可用
    }

    override fun initDatas() = Unit

    override fun initViews() {
        binding.tvNextStep.setOnClickListener { view ->
            // ignore repeated fast clicks
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // When this page was started by the verify screen, closing it reveals the main screen
            // that was created beneath it.
            finish()
        }
    }

    @Suppress("DEPRECATION")
    private fun forward2Login() {
        val id = UserInfoManager.id
        UserInfoManager.clearUserInfo(AppModule.provideContext())

        EventBus.getDefault().post(UserStatusEvent(1, id))
        val mainActivity = Intent(this, MainActivity::class.java)
        mainActivity.putExtra("tabChecked", 0)
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(mainActivity)
    }

    companion object {
        const val PAGE = "/main/mine/DeleteAccountSuccessActivity"

        fun jump() {
            RouteBuilder.build(PAGE).start()
        }
    }
}
