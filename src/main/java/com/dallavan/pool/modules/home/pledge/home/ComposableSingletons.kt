/*
 * Holds fixed composable lambdas typed as LazyItemScope content, so a lazy list can take them as
 * item content. Being vals in an object, each is created once. Each block draws one shared
 * component, some with 16 dp horizontal padding.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaEmptyPage
import com.dallavan.pool.ui.composable.ViaExpandableText
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.modules.home.pledge.common.LoanProcessContent

internal object ComposableSingletons {
    /**
     * Chained paddings add up, giving 28 dp above and 16 dp on each side.
     */
    val loanProcessItem: @Composable LazyItemScope.() -> Unit = {
        LoanProcessContent(modifier = Modifier
            .padding(top = 28.dp)
            .padding(horizontal = 16.dp))
    }

    /**
     * stringResource reads the text during composition, so it follows the current configuration.
     */
    val expandableTextItem: @Composable LazyItemScope.() -> Unit = {
        ViaExpandableText(
            stringResource(id = R.string.pledge_home_type_faq_answer),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }

    /**
     * The 20 dp vertical padding leaves space above and below the line.
     */
    val thinDividerItem: @Composable LazyItemScope.() -> Unit = {
        ViaThinDivider(modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp))
    }

    val pledgeIntroTopItem: @Composable LazyItemScope.() -> Unit = {
        PledgeIntroTop()
    }

    /**
     * No padding, so unlike thinDividerItem this divider spans the full item width.
     */
    val dividerItem: @Composable LazyItemScope.() -> Unit = {
        ViaThinDivider()
    }

    val emptyPageItem: @Composable LazyItemScope.() -> Unit = {
        ViaEmptyPage()
    }

}
