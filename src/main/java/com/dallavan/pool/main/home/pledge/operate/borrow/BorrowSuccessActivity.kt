/*
 * Shows a borrow-success message with the borrowed amount and coin set larger, blue and in a
 * custom typeface. Confirming posts PledgeEvent("borrow"), which BorrowActivity listens for to
 * close itself, and then closes this screen.
 */
package com.dallavan.pool.main.home.pledge.operate.borrow

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.px2dp
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.databinding.ActivityPledgeBorrowSuccessBinding
import com.dallavan.pool.main.home.pledge.operate.PledgeEvent
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.FontUtil
import com.dallavan.pool.utils.MyTypeFaceSpan

import org.greenrobot.eventbus.EventBus

class BorrowSuccessActivity : BaseBindingActivity<ActivityPledgeBorrowSuccessBinding>() {

    private lateinit var mAmount: String
    private lateinit var mCoin: String
    override fun dealIntent() {
        // Falls back to "0" and "USDT" when the starter sends no extras.
        mAmount = intent.getStringExtra("amount") ?: "0"
        mCoin = intent.getStringExtra("coin") ?: "USDT"
    }

    override fun initViews() {
        binding.txSubmit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            EventBus.getDefault().post(PledgeEvent("borrow"))
            finish()
        }
    }

    override fun initDatas() {
        val content = getString(R.string.msg_borrow_success_info)
        val amountInfo = "$mAmount $mCoin"
        // The "*" in the string resource marks where the amount goes; replaceFirst puts amountInfo
        // at that same index, so each span covers exactly the inserted text. With no "*", index is
        // -1 and setSpan throws.
        val index = content.indexOf("*")
        val contentInfo = content.replaceFirst("*", amountInfo)
        // 18 sp is turned into pixels and then into dp, and the result is passed to
        // AbsoluteSizeSpan with dip set to true.
        val size = 18f.sp2px().toFloat().px2dp().toInt()
        val span = SpannableStringBuilder(contentInfo)
        span.setSpan(AbsoluteSizeSpan(size, true), index, index + amountInfo.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(
            ForegroundColorSpan(this@BorrowSuccessActivity.getEColor(R.color.blue_500)),
            index,
            index + amountInfo.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The typeface is loaded from the application context given by AppModule, not from this
        // activity.
        span.setSpan(
            MyTypeFaceSpan(FontUtil.getTypeface(AppModule.provideContext())),
            index,
            index + amountInfo.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.txBorrowInfo.text = span
    }

    companion object {
        /**
         * The extra keys must match the ones read in dealIntent.
         */
        fun forward2BorrowSuccess(context: Context, amount: String, coin: String) {
            val intent = Intent(context, BorrowSuccessActivity::class.java)
            intent.putExtra("amount", amount)
            intent.putExtra("coin", coin)
            context.startActivity(intent)
        }
    }
}
