/*
 * Shows a pledge help panel with two tabs, an introduction and a questions page that is driven by
 * a LoanConfig. AboutPledgeBottomSheet hands the visibility state, title and close callback to
 * CustomBottomSheet and puts AboutPledgeContent inside it. Inside the content, one pager state is
 * shared by the tab row and the HorizontalPager, so tapping a tab and swiping the pager stay in
 * step. Tab taps start animated scrolls in a coroutine scope tied to the composition, and each
 * tab's selected flag comes from the pager's current page. A preview renders the content alone
 * with sample config values.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaTabItem
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.modules.home.pledge.common.Intro2Pledge
import com.dallavan.pool.modules.home.pledge.common.QuestionsContent
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.common.CustomBottomSheet

import kotlinx.coroutines.launch

// 关于质押
@Composable
fun AboutPledgeBottomSheet(
    visibleState: MutableState<Boolean>,
    loanConfig: LoanConfig,
    onSeeMoreClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // The title is resolved here in composable scope and passed to the sheet as a plain string.
    val title = stringResource(id = R.string.pledge_who)
    CustomBottomSheet(
        visibleState = visibleState,
        title = title,
        onCloseClick = onCloseClick,
    ) {
        AboutPledgeContent(loanConfig = loanConfig, onSeeMoreClick = onSeeMoreClick)
    }
}

/**
 * Can be used without the sheet, and onSeeMoreClick defaults to an empty lambda so callers such as
 * the preview may leave it out.
 */
@Composable
fun AboutPledgeContent(
    loanConfig: LoanConfig,
    onSeeMoreClick: () -> Unit = {},
) {
    // animateScrollToPage is a suspend call, so the tab clicks need a scope, and this one is
    // cancelled when the content leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The page count is fixed at 2 to match the two tabs and the when branches below, so adding a
    // tab means changing all three.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { 2 })
    // derivedStateOf only notifies readers when the page index actually changes, so the tabs do
    // not recompose on every scroll offset update.
    val currentPagerState by remember {
        derivedStateOf {
            pagerState.currentPage
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The index compared here must match the pager page that this tab scrolls to.
            ViaTabItem(
                selected = currentPagerState == 0,
                tabTitle = stringResource(id = R.string.pledge_about_pledge),
                onClick = {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(0)
                    }
                },
            )
            ViaTabItem(
                modifier = Modifier.padding(start = 24.dp),
                selected = currentPagerState == 1,
                tabTitle = stringResource(id = R.string.question),
                onClick = {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(1)
                    }
                },
            )
        }
        ViaThinDivider()
        // Page 0 shows the introduction, and every other index shows the questions, which with a
        // count of 2 means only page 1.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) { currentPage ->
            when (currentPage) {
                0 -> {
                    // Each page gets its own vertical scroll state, because the pager itself only
                    // scrolls horizontally.
                    Intro2Pledge(Modifier.verticalScroll(rememberScrollState()))
                }
                else -> {
                    Column() {
                        // Adds a 4 dp gap above the questions that the introduction page does not
                        // have.
                        Spacer(modifier = Modifier.height(4.dp))
                        // 融资问题
                        QuestionsContent(
                            modifier = Modifier.verticalScroll(rememberScrollState()),
                            loanConfig = loanConfig,
                            call = onSeeMoreClick
                        )
                    }
                }
            }
        }
    }
}


@Preview(showBackground = true)
@Composable
private fun AboutPledgeContentPreview() {
    // The sample values are positional, so their order must follow the LoanConfig constructor.
    val loanConfig = LoanConfig(
        listOf("BTC", "BCH", "LTC", "DOGE"),
        listOf("USDT", "BTC"),
        "50",
        "",
        "0.02",
        mapOf(
            "USDT" to "0.1523",
            "BTC" to "0.1523"
        ),
        mapOf(
            "BTC" to "0.95",
            "BCH" to "0.95",
            "LTC" to "0.95",
            "DOGE" to "0.95",
        ),
        mapOf(
            "BTC" to "10000",
            "BCH" to "10000",
            "LTC" to "10000",
            "DOGE" to "10000",
        ),
        "0.6",
        "0.8",
        mapOf(
            "0.96" to listOf("0", "10000"),
            "0.95" to listOf("10000", "50000"),
            "0.94" to listOf("50000", null)
        )
    )
    AboutPledgeContent(loanConfig = loanConfig)
}
