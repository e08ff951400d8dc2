/*
 * Shows the user's coupons in tabs and opens the fee-reduction screen from the title bar's right
 * icon. forward2Coupon starts the screen with a tab index in the "tab" extra. dealIntent copies
 * that extra into position, and initViews then selects that tab. createCustomFragment turns each
 * tab index into a fragment whose arguments carry the matching CouponType.
 */
package com.dallavan.pool.modules.mine.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment

import com.dallavan.pool.R
import com.dallavan.pool.databinding.ActivityCouponBinding

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
class CouponActivity : Hilt_CouponActivity<ActivityCouponBinding>() {
    private var position = 0
    companion object {
        /**
         * The extra key "tab" must match the one read in dealIntent. Leaving out tab opens index
         * 0, the unused-coupon tab.
         */
        fun forward2Coupon(context: Context, tab: Int = 0) {
            val intent = Intent(context, CouponActivity::class.java)
            intent.putExtra("tab", tab)
            context.startActivity(intent)
        }
    }

    override fun initDatas() {

    }

    override fun dealIntent() {
        // A null intent or a missing extra both give 0.
        position = intent?.getIntExtra("tab", 0) ?: 0
    }

    override fun initViews() {
        // This relies on dealIntent having run first; otherwise position is still 0.
        selectTab(position)
    }

    override fun getTitleId(): Int {
        return R.string.mine_voucher
    }

    override fun getImageRightIconId(): Int {
        return R.drawable.icon_mine_fee_reduce
    }

    override fun onRightImageClick() {
        TotalFeeReduceActivity.forward2FeeReduce(this)
    }

    /**
     * The order of the array should match the indices in createCustomFragment: 0 unused, 1 used, 2
     * expired.
     */
    override fun getTabTitles(): List<String> {
        return resources.getStringArray(R.array.tab_order_fee_title).toList()
    }

    override fun createCustomFragment(position: Int): Fragment {

        // Each fragment gets its CouponType under the key "type". For example, position 1 gives a
        // UsedFragment with USED, and an index outside 0..2, such as 5, falls back to an
        // UnusedFragment with UNUSED.
        return when (position) {
            0 -> {
                UnusedFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("type", CouponType.UNUSED)
                    }
                }
            }
            1 -> {
                UsedFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("type", CouponType.USED)
                    }
                }
            }
            2 -> {
                ExpiredFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("type", CouponType.EXPIRED)
                    }
                }
            }
            else -> {
                UnusedFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("type", CouponType.UNUSED)
                    }
                }
            }
        }

    }

    /**
     * Lets other code switch tabs through the same selectTab path that initViews uses.
     */
    fun setCurrentItem(position: Int) {
        selectTab(position)
    }

}
