/*
 * Maps each checkbox look to a checked and an unchecked drawable, so one enum value picks both
 * images.
 */
package com.dallavan.pool.ui.composable.checkbox

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import com.dallavan.pool.R

@Keep
enum class CheckboxStyle(
    @DrawableRes val checkedId: Int,
    @DrawableRes val unCheckedId: Int
) {
    Round( 
        checkedId = R.drawable.ic_checkbox_round_checked,
        unCheckedId = R.drawable.ic_checkbox_round_unchecked
    ),
    Square(
        checkedId = R.drawable.ic_checkbox_square_checked,
        unCheckedId = R.drawable.ic_checkbox_square_unchecked
    )
}
