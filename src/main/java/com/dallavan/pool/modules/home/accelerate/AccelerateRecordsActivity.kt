/*
 * Shows acceleration records on a two-tab screen opened by route behind loginInterceptor. Each tab
 * index gets its own AccelerateFragment variant, and the first tab is selected when the data setup
 * runs.
 */
package com.dallavan.pool.modules.home.accelerate

import androidx.fragment.app.Fragment
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.databinding.ActivityAccelerateRecordsBinding
import dagger.hilt.android.AndroidEntryPoint
import com.dallavan.pool.router.RouteBuilder

@AndroidEntryPoint
@Router(path = "/home/accelerate/AccelerateRecordsActivity", interceptorName = ["loginInterceptor"])
class AccelerateRecordsActivity : Hilt_AccelerateRecordsActivity<ActivityAccelerateRecordsBinding>() {
    /**
     * Tab index that initDatas selects. Nothing shown changes it, so tab 0 is always chosen.
     */
    private var position: Int = 0

    override fun getTitleId(): Int = R.string.pool_optimizer_records

    override fun initViews() {

    }

    override fun initDatas() {
        binding.tabLayout.getTabAt(position)?.select()
    }

    override fun createCustomFragment(position: Int): Fragment {
        // Index 0 pairs with the first title in getTabTitles and builds createFragment(false).
        // Index 1 builds createFragment(true), and any other index falls back to createFragment's
        // default argument.
        return when (position) {
            0 -> AccelerateFragment.createFragment(false)
            1 -> AccelerateFragment.createFragment(true)
            else -> AccelerateFragment.createFragment()
        }
    }

    override fun getTabTitles(): List<String> {
        return listOf(getString(R.string.accelerate_choice_records), getString(R.string.accelerate_records))
    }

    companion object {
        const val PATH = "/home/accelerate/AccelerateRecordsActivity"

        fun jump() {
            RouteBuilder.create(PATH).navigate()
        }
    }
}
