/*
 * Carries one coin's profit-sharing settings through a two-factor verification step and then
 * submits them. forward puts the coin, the settings list and the caller name into the intent, and
 * dealIntent reads them back. When the verification callback delivers a code, the settings go to
 * the view model. The collected update result then navigates, shows a message and closes the
 * screen.
 */
package com.dallavan.pool.modules.miner.setting.share

import android.content.Context
import android.content.Intent
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.modules.miner.setting.share.model.MiningShareReqBody
import com.dallavan.pool.modules.security.verify.VerifyBusiness
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ShareSetting2FAActivity:Hilt_ShareSetting2FAActivity(){
    private val viewModel by lazy { createViewModel<MiningShareViewModel>() }

    companion object{
        const val COIN = "coin"
        const val SETTING = "share_profit_setting"
        /**
         * dealIntent reads the extras back under these same keys. The from value later decides
         * which screen a successful save returns to.
         */
        fun forward(context: Context,from:String, coin:String,share_profit_setting:ArrayList<MiningShareBean>) {
            val intent = Intent(context, ShareSetting2FAActivity::class.java)
            intent.putExtra("business", "share_profit")
            intent.putExtra("verify_business", VerifyBusiness.NONE)
            intent.putExtra("coin", coin)
            intent.putExtra("from", from)
            intent.putExtra("share_profit_setting", share_profit_setting)
            context.startActivity(intent)
        }
    }

    var coin=""
    var share_profit_setting: List<MiningShareBean> = ArrayList()
    var from=""
    override fun dealIntent(){
        super.dealIntent()
        // Each extra is required here, so these keys must stay equal to the ones forward writes.
        coin = intent.extras?.get(COIN) as String
        from = intent.extras?.get("from") as String
        share_profit_setting = intent.extras?.get(SETTING) as List<MiningShareBean>
    }

    override fun isNowVerify2fa(): Boolean = false

    override fun initDatas() {
        super.initDatas()
        // On success, the user goes to the bills view only when from equals "SharedBillsActivity",
        // and otherwise to the share screen. A failure toasts its message. In either case the
        // activity finishes after the first result.
        collectLatestLifecycleFlow(viewModel.updateResult){
            if(it.isSuccess){
                if (from=="SharedBillsActivity")
                    SharedBillsActivity.forward2SeparateBills(this, coin)
                else MiningShareActivity.jump(coin)
                toast(getString(R.string.share_save_success))
            }
            it.exceptionOrNull()?.let { e-> toast(e.message) }
            finish()
        }
    }
    override fun onCustom2FAVerify(captcha:String,verifyType:String) {
        // The code and the verification type from the 2FA step are sent together with a new
        // mutable copy of the settings list that was received from the intent.
        viewModel.updateMiningShareInfo(MiningShareReqBody().apply {
            coin = this@ShareSetting2FAActivity.coin
            verify_code = captcha
            verify_type = verifyType
            share_profit_setting = this@ShareSetting2FAActivity.share_profit_setting.toMutableList()
        })
    }

}
