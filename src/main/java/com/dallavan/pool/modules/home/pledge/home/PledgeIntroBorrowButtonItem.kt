/*
 * Adds a full-width borrow button, inset 16dp on each side, as a lazy-list entry, with 20dp of
 * empty space above and below it. A tap goes straight to the supplied callback.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.button.ViaTextButton

private class PledgeIntroBorrowButtonItem(private val onClickBorrow: () -> Unit) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // The two equal spacers give the button 40dp of extra vertical room, split evenly above
        // and below.
        Spacer(modifier = Modifier.height(20.dp))
        ViaTextButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            text = stringResource(R.string.borrow_now),
            onClick = onClickBorrow
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}
