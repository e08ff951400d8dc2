/*
 * Opens the profit calculator on click, unless ClickUtils treats the click as a fast repeat.
 */
package com.dallavan.pool.modules.home

import android.view.View
import com.dallavan.pool.modules.home.calculator.ProfitCalculatorActivity
import com.dallavan.pool.utils.ClickUtils

class ProfitCalculatorClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isFastClick(v)) {
            return
        }
        ProfitCalculatorActivity.jump()
    }
}
