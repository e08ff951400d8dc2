/*
 * Renders an observer's account list. AccountListScreen obtains an AccountListViewModel built for
 * the given filter and collects its loading-status and account-list flows. It reloads accounts
 * whenever the current back-stack entry resumes. Each account is drawn by AccountItem: the account
 * name, a wrapping row of CoinItem chips for its configured coins, and a trailing arrow. Tapping a
 * row navigates to the alarm-settings route built from observerId and the account's
 * observerUserId.
 */
package com.dallavan.pool.modules.observer

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.composable.page.ViaLoadingPage
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.utils.ResourceUtil

/**
 * One clickable row for an account, padded 16dp horizontally and 20dp vertically, with the whole
 * row as the click target.
 */
@Composable
internal fun AccountItem(
    account: String,
    settingCoins: List<String> = emptyList(),
    onClick: () -> Unit = {},
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 20.dp),
    ) {
        // The coins reference is created even when no chip row is composed; then the layout holds
        // only the name and the arrow.
        val (name, coins, arrow) = createRefs()
        Text(
            modifier = Modifier.constrainAs(name) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            },
            text = account,
            fontSize = 16.sp,
            color = MaterialTheme.colorScheme.gray01,
            lineHeight = 16.sp,
            fontWeight = FontWeight.W500,
        )
        // An empty coin list skips the FlowRow entirely, so no 12dp gap is left under the name.
        if (settingCoins.isNotEmpty()) {
            FlowRow(
                modifier = Modifier.constrainAs(coins) {
                    start.linkTo(parent.start)
                    end.linkTo(arrow.start, margin = 8.dp)
                    top.linkTo(name.bottom, margin = 12.dp)
                    // Stretches the chip row from the parent start to 8dp before the arrow, so
                    // chips wrap onto new lines instead of running under the arrow.
                    width = Dimension.fillToConstraints
                },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                settingCoins.forEach {
                    CoinItem(it)
                }
            }
        }
        Image(
            modifier = Modifier.constrainAs(arrow) {
                // Linking both top and bottom to the parent centres the arrow over the full row
                // height, including any wrapped chip lines.
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun AccountItemPreview() {
    Box(
        modifier = Modifier.background(MaterialTheme.colorScheme.gray09),
    ) {
        // Nine codes with repeats give FlowRow enough chips to wrap; duplicates are drawn as
        // separate chips, not merged.
        AccountItem("GEM001", listOf("BTC", "ETH", "LTC", "BTC", "ETH", "LTC", "BTC", "ETH", "LTC"))
    }
}

/**
 * A null filter becomes "" through orEmpty before it reaches the view-model factory.
 */
@Composable
fun AccountListScreen(
    navController: NavHostController,
    filter: String? = "",
    observerId: String? = "",
) {
    val context = LocalContext.current
    // viewModel() reuses an existing instance for the current store owner; the factory, and so the
    // filter, only takes effect when the first instance is created.
    val viewModel =
        viewModel<AccountListViewModel>(factory = AccountListViewModelFactory(filter.orEmpty()))
    val loadingStatus = viewModel.loadingStatusFlow.collectAsStateWithLifecycle()
    val accountList = viewModel.accountListFlow.collectAsStateWithLifecycle()
    // Read at composition time; DisposableEffect is keyed on it, so a different entry gets its own
    // observer and the old one is removed.
    val lifecycle = navController.currentBackStackEntry?.lifecycle
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Runs on every resume, so accounts are refetched after returning from the
                // alarm-settings screen.
                viewModel.fetchObserverAccounts()
            }
        }
        // A lifecycle that is already resumed replays ON_RESUME to a newly added observer, so the
        // first load also comes from here.
        lifecycle?.addObserver(observer)
        onDispose {
            // Removing the observer stops fetches from being triggered after this effect leaves
            // composition.
            lifecycle?.removeObserver(observer)
        }
    }
    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(id = R.string.observer_page_title),
                onBack = { (context as Activity).finish() },
            )
        },
    ) {
        ViaLoadingPage(
            paddingValues = it,
            loadState = loadingStatus.value,
            onRetry = { viewModel.fetchObserverAccounts() },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                    .background(MaterialTheme.colorScheme.background)
                    .padding(vertical = 25.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val listState = rememberLazyListState()
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                ) {
                    // Items are addressed by index into the current list value; each row, the last
                    // included, is followed by a divider.
                    items(accountList.value.size) {
                        val account = accountList.value[it]
                        AccountItem(account.account, account.settingCoins) {
                            // For example, observerId "7" and observerUserId "42" yield the base
                            // route followed by "/7/42".
                            navController.navigate(Screen.Home.Observer.AccountList.AlarmSettings.route + "/" + observerId + "/" + account.observerUserId)
                        }
                        ViaThinDivider(Modifier.fillMaxWidth().padding(horizontal = 16.dp))
                    }
                }
            }
        }
    }
}

@Composable
@Preview
private fun AccountListScreenPreview() {
    // observerId is left at its default of "".
    AccountListScreen(navController = rememberNavController(), filter = "")
}

/**
 * A rounded gray chip showing a 14dp coin icon, a 4dp gap, then the coin code in 12sp text.
 */
@Composable
internal fun CoinItem(coin: String) {
    Row(
        modifier = Modifier
            .wrapContentSize()
            .background(
                MaterialTheme.colorScheme.gray08,
                shape = RoundedCornerShape(12.dp),
            )
            .padding(
                horizontal = 10.dp,
                vertical = 5.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // In preview rendering a bundled drawable is shown for every coin, instead of an icon
        // loaded from a URL.
        if (LocalInspectionMode.current) {
            Image(
                modifier = Modifier.size(14.dp),
                painter = painterResource(id = R.drawable.ic_btc_circle),
                contentDescription = null,
            )
        } else {
            AsyncImage(
                modifier = Modifier.size(14.dp),
                model = ResourceUtil.getCoinIconUrl(coin, 16),
                contentDescription = null,
            )
        }
        Spacer(Modifier.width(4.dp))
        Text(
            text = coin,
            fontSize = 12.sp,
            lineHeight = 12.sp,
            color = MaterialTheme.colorScheme.gray01,
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun CoinItemPreview() {
    Row(modifier = Modifier.background(MaterialTheme.colorScheme.gray09), verticalAlignment = Alignment.Top) {
        // Because previews run in inspection mode, both chips show the same bundled icon; only
        // their text differs.
        CoinItem("BTC")
        Spacer(Modifier.width(8.dp))
        CoinItem("ZEN")
    }
}
