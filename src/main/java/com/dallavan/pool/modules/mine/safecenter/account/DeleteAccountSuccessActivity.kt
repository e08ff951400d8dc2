/*
 * Final screen of account deletion. The system back action is overridden to do nothing, so the
 * next-step button, which finishes the screen, is the way out.
 */
package com.dallavan.pool.modules.mine.safecenter.account

import com.didi.drouter.annotation.Router
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.databinding.ActivityDeleteAccountSuccessBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.router.RouteBuilder

/**
 * 删除成功
 */
@Router(path = DeleteAccountSuccessActivity.PAGE)
class DeleteAccountSuccessActivity : BaseBindingActivity<ActivityDeleteAccountSuccessBinding>() {

    /**
     * The empty override means whatever the base class does on back click never runs here.
     */
    override fun onBackClick() {}

    override fun initViews() {
        binding.tvNextStep.setOnClickListener { view ->
            // 忽略快速重复点击
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            finish()
        }
    }

    override fun initDatas() {

    }

    companion object {
        const val PAGE = "/main/mine/DeleteAccountSuccessActivity"

        /**
         * Opens this page through the router by PAGE, with no extras.
         */
        fun jump() {
            RouteBuilder.open(PAGE).go()
        }
    }
}
