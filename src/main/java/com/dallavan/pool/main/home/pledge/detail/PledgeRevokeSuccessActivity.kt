/*
 * Shows a result screen with two amounts in one coin, which it gets as string extras through the
 * router. jump sends the coin, the dealt amount and the left amount to PAGE. dealIntent reads them
 * into the fields, using defaults when they are missing. initViews builds and colours both text
 * lines from those fields.
 */
package com.dallavan.pool.main.home.pledge.detail

import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.colorText
import com.dallavan.pool.base.extensions.colorTextWithCustomFontAndSize
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.databinding.ActivityPledgeRevokeSuccessBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.router.RouteBuilder

/**
 * This path must stay identical to PAGE, because jump routes by PAGE and would reach no screen if
 * the two differed.
 */
@Router(path = "/main/home/pledge/PledgeRevokeSuccessActivity")
class PledgeRevokeSuccessActivity : BaseBindingActivity<ActivityPledgeRevokeSuccessBinding>() {
    var coin: String = "BTC"
    var dealAmount:String = "0"
    var leftAmount:String = "0"
    companion object {
        const val PAGE = "/main/home/pledge/PledgeRevokeSuccessActivity"

        fun jump(
            coin: String,
            dealAmount: String,
            leftAmount: String,
        ) {
            // These extra keys must match the getStringExtra keys in dealIntent, or the screen
            // falls back to its defaults.
            RouteBuilder.of(PAGE)
                .put("coin", coin)
                .put("dealAmount", dealAmount)
                .put("leftAmount", leftAmount)
                .go()
        }
    }

    override fun dealIntent() {
        intent.apply {
            // If an extra is missing, its default is used, so the screen shows, for example, "0
            // BTC" rather than failing.
            coin = getStringExtra("coin")?:"BTC"
            dealAmount = getStringExtra("dealAmount") ?:"0"
            leftAmount = getStringExtra("leftAmount") ?: "0"
        }
    }

    override fun initViews() {

        binding.apply {
            // With dealAmount "1.5" and coin "BTC", this gives the label text followed by " 1.5
            // BTC".
            tvAlreadyDeal.text = getString(R.string.Aready_satrt_sell) + " " + dealAmount + " " + coin
            tvUnsold.text = getString(R.string.wait_unsold) + " " + leftAmount + " " + coin

            tvAlreadyDeal.colorTextWithCustomFontAndSize(dealAmount, getEColor(R.color.red), 20)
            tvAlreadyDeal.colorText(coin, getEColor(R.color.red), 12)
            tvUnsold.colorTextWithCustomFontAndSize(leftAmount, getEColor(R.color.orange), 16)
            tvUnsold.colorText(coin, getEColor(R.color.orange), 12)

            btnPledgeRevokeFinish.setOnClickListener { view ->
                // ignore repeated taps in quick succession
                if (ClickUtils.isFastClick(view)) {
                    return@setOnClickListener
                }
                onBackClick()
            }
        }
    }

    override fun initDatas() {
    }
}
