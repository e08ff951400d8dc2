/*
 * A second-factor step that runs before mining share settings are saved. forward packs the coin,
 * the caller tag and the share list into the Intent, and handleIntent reads them back into the
 * fields. Once the base class supplies a captcha and a verify type, onCustom2FAVerify sends the
 * update. The fields must be set by handleIntent before that call, because the request body is
 * built from them. After a success the screen routes back according to the from tag and closes;
 * after a BizException it shows the message and closes as well.
 */
package com.dallavan.pool.main.miner.setting.share

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.main.mine.safecenter.base.BaseOnly2FAVerify
import com.dallavan.pool.main.mine.safecenter.base.VerifyBusiness
import com.dallavan.pool.main.pool.shared.SharedBillsActivity
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.model.bean.MiningShareReqBody
import kotlinx.coroutines.launch

class ShareSetting2FAActivity : BaseOnly2FAVerify() {
    var coin: String = ""

    var share_profit_setting: List<MiningShareBean> = arrayListOf()
    var from: String = ""

    companion object {
        const val COIN: String = "coin"
        /**
         * Both constants match the literal keys used in forward and handleIntent.
         */
        const val SETTING: String = "share_profit_setting"
        fun forward(
            context: Context,
            from: String,
            coin: String,
            share_profit_setting: ArrayList<MiningShareBean>
        ) {
            val intent = Intent(context, ShareSetting2FAActivity::class.java)
            intent.putExtra("business", "share_profit")
            intent.putExtra("verify_business", VerifyBusiness.NONE)
            intent.putExtra("coin", coin)
            intent.putExtra("from", from)
            // The list is stored through the Serializable overload of putExtra, so every
            // MiningShareBean in it must be serializable at runtime.
            intent.putExtra("share_profit_setting", share_profit_setting)
            context.startActivity(intent)
        }
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // The casts assume the extras were put by forward, so these keys must stay in step with
        // the ones it writes.
        coin = intent.extras?.get("coin") as String
        from = intent.extras?.get("from") as String
        share_profit_setting = intent.extras?.get("share_profit_setting") as List<MiningShareBean>
    }

    override fun onCustom2FAVerify(captcha: String, verifyType: String) {
        val miningShareReqBody = MiningShareReqBody(
            coin = coin,
            verify_code = captcha,
            verify_type = verifyType,
            share_profit_setting = share_profit_setting
        )
        lifecycleScope.launch {
            try {
                val updateMiningShareInfo =
                    SettingApi.getAPI().updateMiningShareInfo(miningShareReqBody).getOrThrow()
                logD(
                    "ShareSetting2FAActivity",
                    "更新挖矿设置数据请求成功 ${updateMiningShareInfo.toString()}"
                )
                // Any from value other than this exact string, including an empty one, goes to
                // MiningShareActivity instead.
                if (from == "SharedBillsActivity") {
                    SharedBillsActivity.forward2SeparateBills(this@ShareSetting2FAActivity,coin)
                } else {
                    MiningShareActivity.jump(coin)
                }
                toast(getString(R.string.success))
                finish()
            } catch (e: BizException) {
                toast(e.message)
                this@ShareSetting2FAActivity.finish()
            }
        }
    }

    override fun isNowVerify2fa(): Boolean {
        return false
    }

}
