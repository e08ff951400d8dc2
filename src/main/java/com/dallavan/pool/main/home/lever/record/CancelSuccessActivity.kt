/*
 * Shows the result of a cancelled lever order: the dealt and remaining amounts, each followed by
 * the coin symbol, read from intent extras that forward2Success writes under the same keys.
 * Leaving the screen, by the submit button or by back, posts a CancelOrderEvent on the default
 * EventBus before the activity closes.
 */
package com.dallavan.pool.main.home.lever.record

import android.content.Context
import android.content.Intent
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.databinding.ActivityLeverOrderCancelSuccessBinding
import com.dallavan.pool.main.home.lever.event.CancelOrderEvent
import com.dallavan.pool.utils.ClickUtils
import org.greenrobot.eventbus.EventBus

class CancelSuccessActivity : BaseBindingActivity<ActivityLeverOrderCancelSuccessBinding>() {

    private var mDeal = "0"
    private var mRemain = "0"
    private var mCoin = ""

    override fun dealIntent() {
        mDeal = intent.getStringExtra("deal") ?: "0"
        mRemain = intent.getStringExtra("remain") ?: "0"
        mCoin = intent.getStringExtra("coin") ?: ""
    }

    override fun initViews() {
        binding.txDealAmount.text = "$mDeal $mCoin"
        binding.txRemainAmount.text = "$mRemain $mCoin"
        binding.txSubmit.setOnClickListener {
            // Taps flagged by ClickUtils.isFastClick return early, without posting the event or
            // finishing.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener

            EventBus.getDefault().post(CancelOrderEvent())
            finish()
        }
    }

    override fun initDatas() {
    }

    override fun onBackClick() {
        EventBus.getDefault().post(CancelOrderEvent())
        super.onBackClick()
    }

    companion object {

        /**
         * The extra keys must match those read in dealIntent, or the screen falls back to "0"
         * amounts and an empty coin.
         */
        fun forward2Success(context: Context, deal: String, remain: String, coin: String) {
            val intent = Intent(context, CancelSuccessActivity::class.java)
            intent.putExtra("deal", deal)
            intent.putExtra("remain", remain)
            intent.putExtra("coin", coin)
            context.startActivity(intent)
        }
    }
}
