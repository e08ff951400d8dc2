package com.dallavan.pool.modules.home

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaEmptyPage
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.modules.home.model.CallBoardBean
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.utils.TimeUtil

@Composable
fun CallBoardScreen() {
    val context = LocalContext.current
    val viewModel: CallBoardViewModel = hiltViewModel()
    val callBoardItems = viewModel.callBoardListPager.flow.collectAsLazyPagingItems()

    // The background is painted before the padding modifiers, so it covers the whole content slot
    // rather than the inset region.
    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(R.string.call_board),
                onBack = { (context as Activity).finish() }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painter = painterResource(id = R.drawable.icon_bg_via),
                    contentScale = ContentScale.FillBounds
                )
                .padding(innerPadding)
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CallBoardContent(
                items = callBoardItems,
                onRefresh = { callBoardItems.refresh() },
                onBoardItemClick = {
                    WebActivity.forward2Web(context, it)
                }
            )
        }
    }
}

@Composable
private fun CallBoardContent(
    items: LazyPagingItems<CallBoardBean.DataBean>,
    onRefresh: () -> Unit,
    onBoardItemClick: (url: String) -> Unit
) {
    val loadState = items.loadState
    // Drives both the pull indicator and the branch choice below, so a user-started refresh and a
    // programmatic one look the same.
    val isLoadingRefresh = loadState.refresh is LoadState.Loading
    // Only the very first load (nothing shown yet) gets the centered spinner.
    val isInitialEmpty = isLoadingRefresh && items.itemCount == 0
    val pullToRefreshState = rememberPullToRefreshState()
    val listState = rememberLazyListState()

    PullToRefreshBox(
        isRefreshing = isLoadingRefresh,
        onRefresh = onRefresh,
        state = pullToRefreshState,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = isLoadingRefresh,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = MaterialTheme.colorScheme.gray09,
                color = MaterialTheme.colorScheme.primaryBlue
            )
        }
    ) {
        // Branch order matters: a refresh error replaces the list even when items are already
        // loaded, and the empty page needs a finished refresh so it never flashes during loading.
        when {
            loadState.refresh is LoadState.Error -> {
                ViaErrorPage(onRetry = onRefresh)
            }

            isInitialEmpty -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        strokeWidth = 2.dp
                    )
                }
            }

            // A refresh that is still loading with items already shown falls through to the list,
            // so only the pull indicator shows progress then.
            loadState.refresh is LoadState.NotLoading && items.itemCount == 0 -> {
                ViaEmptyPage()
            }

            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState
                ) {
                    items(items.itemCount) { index ->
                        val item = items[index]
                        // items[index] is null for placeholders, and those rows render nothing.
                        // Reading through LazyPagingItems also tells the pager which rows are
                        // visible, which is what triggers further page loads.
                        item?.let { data ->
                            val timeStr = TimeUtil.formatLong2Time(data.publishTime, "yyyy-MM-dd HH:mm")
                            val title = data.title
                            val contentStr = StringUtil.parseHtml(data.content)
                            CallBoardItem(
                                timeStr = timeStr,
                                title = title,
                                content = contentStr,
                                onClick = { onBoardItemClick(data.articleUrl) }
                            )
                        }
                    }

                    // The footer spinner appears only while a page is being appended.
                    if (loadState.append is LoadState.Loading) {
                        item {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .padding(16.dp)
                                    .size(24.dp),
                                strokeWidth = 2.dp
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CallBoardItem(
    timeStr: String,
    title: String,
    content: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .defaultMinSize(minHeight = 20.dp)
                .wrapContentWidth()
                .background(
                    color = Color(0x1A8B9198),
                    shape = RoundedCornerShape(30.dp)
                )
                .padding(horizontal = 12.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            // Line height equal to font size keeps the pill's text box as tight as the glyphs.
            Text(
                text = timeStr,
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp,
                lineHeight = 12.sp
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Column(
            modifier = Modifier
                .background(
                    color = MaterialTheme.colorScheme.gray09,
                    shape = RoundedCornerShape(16.dp)
                )
                .clickable { onClick() }
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Long titles are cut to two lines with an ellipsis. Content below is cut to three.
            Text(
                text = title,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = content,
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun CallBoardItemPreview() {
    // The over-long title exercises the two-line ellipsis.
    CallBoardItem(
        timeStr = "2017-11-09 12:34",
        title = "BCC正式更名为BCH 为了与官方名称保持为了与官方名称保持为了与官方名称保持为了与官方名称保持为了与官方名称保持",
        content = "近日，比特币现金（Bitcoin Cash）团队已将其官方缩写名称确定为BCH。为了与官方名称保持一",
        onClick = {}
    )
}
