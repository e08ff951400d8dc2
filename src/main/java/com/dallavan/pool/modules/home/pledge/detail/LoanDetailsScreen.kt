/*
 * Shows a loan's detail screen with three paged lists (borrow records, repayments and interest
 * entries) behind a scrollable tab row and a horizontal pager. LoanDetailsScreen gets a
 * LoanDetailViewModel for the loan id, collects its three pagers into LazyPagingItems and hands
 * each one to a list composable on its own pager page. The pager's current page decides which tab
 * is highlighted, and tapping a tab animates the pager to that page. Each list turns the paging
 * load states into an error page, an empty page, or a LazyColumn with loading and retry footers,
 * all inside pull-to-refresh. Each record is laid out as one bold label-value pair followed by
 * smaller ones.
 */
package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.core.ui.composable.ViaEmptyPage
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.ViaTabItem
import com.dallavan.pool.core.ui.theme.DallaVanAmountFamily
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.modules.home.pledge.model.BorrowDetailItem
import com.dallavan.pool.modules.home.pledge.model.InterestDetailItem
import com.dallavan.pool.modules.home.pledge.model.RepaymentDetailItem
import com.dallavan.pool.ui.composable.ViaTopBar
import kotlinx.coroutines.launch

/**
 * 借贷详情页面
 */
@Composable
fun LoanDetailsScreen(
    navController: NavHostController,
    id: String? = "",
    coin: String? = ""
) {
    // A null id is turned into an empty string before it reaches the factory. ViewModelProvider
    // only calls the factory when no LoanDetailViewModel is stored yet under the default key for
    // the current owner; otherwise the stored instance is returned whatever id is passed.
    val viewModel: LoanDetailViewModel = viewModel(factory = LoanDetailViewModelFactory(id.orEmpty()))

    // All three flows are collected here, at screen level, rather than inside the pages.
    // HorizontalPager disposes pages that go off screen, so collecting there would drop the loaded
    // items and restart paging each time a page came back.
    val borrowListItems = viewModel.borrowListPager.flow.collectAsLazyPagingItems()
    val repaymentListItems = viewModel.repaymentListPager.flow.collectAsLazyPagingItems()
    val interestListItems = viewModel.interestListPager.flow.collectAsLazyPagingItems()

    // This scope belongs to the composition, so a tab-click animation still running is cancelled
    // when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The count of 3 must match the three tab items and the three page branches of the when below.
    // Page 0 is borrow, page 1 is repayment and page 2 is interest.
    val pagerState = rememberPagerState(
        pageCount = { 3 }
    )

    // derivedStateOf makes readers recompose only when currentPage actually changes, not on every
    // frame of a swipe. currentPage flips once a page passes the halfway point, so the highlight
    // moves mid-swipe.
    val selectedTabIndex by remember {
        derivedStateOf { pagerState.currentPage }
    }

    // This state scrolls the tab row and is also read by the two edge fades below to decide
    // whether each fade is drawn.
    val scrollState = rememberScrollState()

    // The title resource is formatted with coin.toString(), so a null coin shows as the text
    // "null".
    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(R.string.loan_detail_title, coin.toString()),
                onBack = {
                    navController.navigateUp()
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The Box stacks the fade overlays on top of the scrolling row, so the fades align
            // against the Box's edges rather than the row's content.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .horizontalScroll(scrollState),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each tab compares its own fixed index with selectedTabIndex. The click has
                    // to launch a coroutine because animateScrollToPage is a suspend function.
                    ViaTabItem(
                        selected = selectedTabIndex == 0,
                        tabTitle = stringResource(R.string.loan_detail_borrow_tab),
                        width = 56.dp,
                        onClick = {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(0)
                            }
                        }
                    )
                    ViaTabItem(
                        modifier = Modifier.padding(start = 20.dp),
                        selected = selectedTabIndex == 1,
                        tabTitle = stringResource(R.string.loan_detail_repayment_tab),
                        width = 56.dp,
                        onClick = {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(1)
                            }
                        }
                    )
                    ViaTabItem(
                        modifier = Modifier.padding(start = 20.dp),
                        selected = selectedTabIndex == 2,
                        tabTitle = stringResource(R.string.loan_detail_interest_tab),
                        width = 56.dp,
                        onClick = {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(2)
                            }
                        }
                    )
                }

                // The left fade is drawn only after the row has scrolled away from its start.
                // Gradient positions are pixels, not dp: the colour is gray09 at x=0 and
                // transparent at x=100. With default clamping, anything past 100px stays
                // transparent. For example, at density 3 the box is 144px wide, so its right 44px
                // are fully clear.
                if (scrollState.canScrollBackward) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .width(48.dp)
                            .height(33.dp)
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        MaterialTheme.colorScheme.gray09
                                    ),
                                    startX = 100f,
                                    endX = 0f
                                )
                            )
                    )
                }

                // This mirrors the left fade: it is drawn while more tabs lie off the right edge.
                // It is transparent at x=0 and reaches gray09 at x=100px. At density 3, pixels 100
                // to 144 are solid gray09 against the right edge.
                if (scrollState.canScrollForward) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .width(48.dp)
                            .height(33.dp)
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        MaterialTheme.colorScheme.gray09
                                    ),
                                    startX = 0f,
                                    endX = 100f
                                ),
                            )
                    )
                }
            }
            ViaDivider()

            // The when has no else branch, so a page index outside 0..2 would render nothing. The
            // page count above keeps the index within that range.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize(),
                verticalAlignment = Alignment.Top
            ) { page ->
                when (page) {
                    // refresh() makes the pager reload from its first page. The list then shows
                    // the refresh loading state through its pull-to-refresh indicator.
                    0 -> BorrowDetailsList(
                        items = borrowListItems,
                        onRefresh = {
                            borrowListItems.refresh()
                        }
                    )

                    1 -> RepaymentDetailsList(
                        items = repaymentListItems,
                        onRefresh = {
                            repaymentListItems.refresh()
                        }
                    )

                    2 -> InterestDetailsList(
                        items = interestListItems,
                        onRefresh = {
                            interestListItems.refresh()
                        }
                    )
                }
            }
        }
    }
}

/**
 * The three list composables are identical except for the item type and the row composable they
 * call. A change to loading, error or empty handling has to be made in all three.
 */
@Composable
internal fun BorrowDetailsList(
    items: LazyPagingItems<BorrowDetailItem>,
    onRefresh: () -> Unit
) {
    // isRefreshing holds the refresh LoadState object itself, not a Boolean. The Boolean form is
    // refreshing, derived a few lines below.
    val loadState = items.loadState
    val isRefreshing = loadState.refresh
    val pullToRefreshState = rememberPullToRefreshState()
    val isLoadingMore = loadState.append is LoadState.Loading
    // A refresh error takes over the whole page even if items from an earlier load are still held.
    // An append error only adds a retry footer under the existing rows.
    val isError = isRefreshing is LoadState.Error
    val appendError = loadState.append is LoadState.Error
    // LoadState.Loading is a singleton object in Paging, so equality here matches any refresh in
    // progress.
    val refreshing = isRefreshing == LoadState.Loading

    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
        state = pullToRefreshState,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = refreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = MaterialTheme.colorScheme.gray09,
                color = MaterialTheme.colorScheme.primaryBlue
            )
        }
    ) {
        // Branch order matters. The error check comes first; the empty page needs refresh
        // NotLoading with zero items. During the first load (Loading with zero items) control
        // falls to the else branch, which shows an empty column while the pull indicator spins.
        when {
            isError -> ViaErrorPage(onClick = onRefresh)
            (isRefreshing is LoadState.NotLoading && items.itemCount == 0) -> ViaEmptyPage()
            else -> {
                // This is remembered inside the else branch. If the branch leaves composition, for
                // example on an error, the scroll position is forgotten and the list starts at the
                // top when it returns.
                val listState = rememberLazyListState()
                // Reading items[index] both returns the row and tells Paging which index was
                // reached, which triggers loading of the next page near the end. A null entry is a
                // placeholder and renders nothing.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 8.dp),
                    state = listState
                ) {
                    // 所有有效项目
                    items(items.itemCount) { index ->
                        items[index]?.let { item ->
                            BorrowDetailsItem(item)
                        }
                    }

                    // 加载更多状态
                    if (isLoadingMore) {
                        // The spinner footer is added as one extra item after the loaded rows
                        // while an append is in progress.
                        item {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    color = MaterialTheme.colorScheme.primaryBlue
                                )
                            }
                        }
                    }

                    // 加载错误状态
                    if (appendError) {
                        // retry() re-attempts only the failed loads. This differs from onRefresh,
                        // which the full-page error uses to reload the list from scratch.
                        item {
                            ViaErrorPage(onClick = { items.retry() })
                        }
                    }
                }
            }
        }
    }
}

/**
 * This is the same state mapping as BorrowDetailsList, applied to InterestDetailItem rows. It is
 * shown on pager page 2.
 */
@Composable
internal fun InterestDetailsList(
    items: LazyPagingItems<InterestDetailItem>,
    onRefresh: () -> Unit
) {
    val loadState = items.loadState
    val isRefreshing = loadState.refresh
    val pullToRefreshState = rememberPullToRefreshState()
    val isLoadingMore = loadState.append is LoadState.Loading
    val isError = isRefreshing is LoadState.Error
    val appendError = loadState.append is LoadState.Error
    val refreshing = isRefreshing == LoadState.Loading

    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
        state = pullToRefreshState,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = refreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = MaterialTheme.colorScheme.gray09,
                color = MaterialTheme.colorScheme.primaryBlue
            )
        }
    ) {
        // The branches are the same as in the borrow list: refresh error first, then the empty
        // page, then the list.
        when {
            isError -> ViaErrorPage(onClick = onRefresh)
            (isRefreshing is LoadState.NotLoading && items.itemCount == 0) -> ViaEmptyPage()
            else -> {
                val listState = rememberLazyListState()

                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 8.dp),
                    state = listState
                ) {
                    // 所有有效项目
                    items(items.itemCount) { index ->
                        items[index]?.let { item ->
                            InterestDetailsItem(item)
                        }
                    }

                    // 加载更多状态
                    if (isLoadingMore) {
                        // A loading footer is shown while the next interest page is being
                        // appended.
                        item {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    color = MaterialTheme.colorScheme.primaryBlue
                                )
                            }
                        }
                    }

                    // 加载错误状态
                    if (appendError) {
                        item {
                            ViaErrorPage(onClick = { items.retry() })
                        }
                    }
                }
            }
        }
    }
}

/**
 * This is the same state mapping again, for RepaymentDetailItem rows on pager page 1.
 */
@Composable
internal fun RepaymentDetailsList(
    items: LazyPagingItems<RepaymentDetailItem>,
    onRefresh: () -> Unit
) {
    val loadState = items.loadState
    val isRefreshing = loadState.refresh
    val pullToRefreshState = rememberPullToRefreshState()
    val isLoadingMore = loadState.append is LoadState.Loading
    val isError = isRefreshing is LoadState.Error
    val appendError = loadState.append is LoadState.Error
    val refreshing = isRefreshing == LoadState.Loading

    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
        state = pullToRefreshState,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = refreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = MaterialTheme.colorScheme.gray09,
                color = MaterialTheme.colorScheme.primaryBlue
            )
        }
    ) {
        // The branch order matches the other two lists, so the three pages behave the same on
        // errors and empty results.
        when {
            isError -> ViaErrorPage(onClick = onRefresh)
            (isRefreshing is LoadState.NotLoading && items.itemCount == 0) -> ViaEmptyPage()
            else -> {
                val listState = rememberLazyListState()

                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 8.dp),
                    state = listState
                ) {
                    // 所有有效项目
                    items(items.itemCount) { index ->
                        items[index]?.let { item ->
                            RepaymentDetailsItem(item)
                        }
                    }

                    // 加载更多状态
                    if (isLoadingMore) {
                        // A loading footer is shown while the next repayment page is being
                        // appended.
                        item {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    color = MaterialTheme.colorScheme.primaryBlue
                                )
                            }
                        }
                    }

                    // 加载错误状态
                    if (appendError) {
                        item {
                            ViaErrorPage(onClick = { items.retry() })
                        }
                    }
                }
            }
        }
    }
}

/**
 * The mock item feeds InterestDetailsItem directly, so this preview needs no view model or paging.
 */
@Composable
@Preview(showBackground = true)
private fun InterestDetailsItemPreview() {
    val mockItem = InterestDetailItem(
        id = 1,
        coin = "USDT",
        createTime = 1755878302,
        principal = "1000.00",
        interest = "25.50",
        interestRate = "0.1345"
    )
    InterestDetailsItem(item = mockItem)
}
/**
 * All four values come already formatted from properties on the item. One bold headline is
 * followed by three label-value rows, each spaced 8.dp below the last.
 */
@Composable
internal fun InterestDetailsItem(item: InterestDetailItem) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 计息总额
        AggravatedItem(
            title = stringResource(R.string.common_interest_account),
            right = item.interestFormat
        )

        // 利率
        OrdinaryItem(
            modifier = Modifier.padding(top = 8.dp),
            title = stringResource(R.string.common_interest_rate),
            right = item.interestRatePercent
        )

        // The principal row uses the item's own formatted principal, not the raw principal string.
        OrdinaryItem(
            modifier = Modifier.padding(top = 8.dp),
            title = stringResource(R.string.loan_detail_principal),
            right = item.principalFormat
        )

        // 时间
        OrdinaryItem(
            modifier = Modifier.padding(top = 8.dp),
            title = stringResource(R.string.loan_detail_time),
            right = item.timeFormat
        )
    }
}

/**
 * This preview builds a BorrowDetailItem by hand and renders one borrow row.
 */
@Composable
@Preview(showBackground = true)
private fun BorrowDetailsItemPreview() {
    val mockItem = BorrowDetailItem(
        id = 1,
        coin = "USDT",
        time = 1755878302,
        amount = "1000.50"
    )

    BorrowDetailsItem(item = mockItem)
}
/**
 * A borrow record shows only the formatted amount as its headline and the formatted time beneath
 * it.
 */
@Composable
internal fun BorrowDetailsItem(item: BorrowDetailItem) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AggravatedItem(
            title = stringResource(R.string.borrow_amount),
            right = item.borrowAmountFormat
        )

        OrdinaryItem(
            modifier = Modifier.padding(top = 8.dp),
            title = stringResource(R.string.loan_detail_time),
            right = item.timeFormat
        )
    }
}

/**
 * Unlike the other two rows, the headline label here is repaymentTypeName taken from the data
 * rather than a string resource. The principal and interest values are built here as "value coin"
 * with a single space, while amount and time use formatted properties on the item.
 */
@Composable
internal fun RepaymentDetailsItem(item: RepaymentDetailItem) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 还款方式
        AggravatedItem(
            title = item.repaymentTypeName,
            right = item.repaymentAmountFormat
        )

        // 归还本金
        OrdinaryItem(
            modifier = Modifier.padding(top = 8.dp),
            title = stringResource(R.string.dashboard_information_principal),
            right = "${item.repaymentPrincipal} ${item.coin}"
        )

        // 归还利息
        OrdinaryItem(
            modifier = Modifier.padding(top = 8.dp),
            title = stringResource(R.string.common_interest_account),
            right = "${item.repaymentInterest} ${item.coin}"
        )

        // 时间
        OrdinaryItem(
            modifier = Modifier.padding(top = 8.dp),
            title = stringResource(R.string.loan_detail_time),
            right = item.timeFormat
        )
    }
}

/**
 * With this mock, the principal row reads "474.75 USDT" and the interest row reads "25.50 USDT",
 * built from the raw strings plus the coin.
 */
@Composable
@Preview(showBackground = true)
private fun RepaymentDetailsItemPreview() {
    val mockItem = RepaymentDetailItem(
        id = 1,
        coin = "USDT",
        createTime = 1755878302,
        repaymentAmount = "500.25",
        repaymentInterest = "25.50",
        repaymentPrincipal = "474.75",
        repaymentType = "money",
        repaymentTypeName = "借款币还款"
    )

    RepaymentDetailsItem(item = mockItem)
}

@Composable
@Preview(showBackground = true)
private fun OrdinaryItem(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.dashboard_information_principal),
    right: String = "1000USDT",
) {
    // BetweenRow receives the caller's modifier, which is how callers add the 8.dp top spacing
    // between stacked rows.
    BetweenRow(modifier = modifier) {
        Text(
            // 左侧标题
            text = title,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 12.sp,
            lineHeight = 17.sp,
        )

        Text(
            // 右侧内容
            text = right,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 12.sp,
            lineHeight = 17.sp,
        )
    }
}

/**
 * The amount on the right uses DallaVanAmountFamily at 16sp bold, while the title is 15sp W500. Both
 * share the 20sp line height.
 */
@Composable
@Preview(showBackground = true)
private fun AggravatedItem(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.loan_detail_amount),
    right: String = "1000USDT",
) {
    // The caller's modifier is passed to BetweenRow, so spacing set by callers applies to the
    // whole row.
    BetweenRow(modifier = modifier) {
        Text(
            // 左侧标题
            text = title,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 20.sp,
        )

        Text(
            // 右侧内容
            text = right,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            fontFamily = DallaVanAmountFamily,
            lineHeight = 20.sp,
        )
    }
}

/**
 * This preview passes only the nav controller and coin, so id takes its default empty string and
 * the factory receives an empty id.
 */
@Composable
@Preview
private fun LoanDetailsScreenPreview() {
    LoanDetailsScreen(rememberNavController(), coin = "BTC")
}
