/*
 * Shows an observer's accounts as a scrollable list, reloading them each time the current
 * back-stack entry resumes, and opens alarm settings for the account that is tapped.
 * AccountListScreen gets a view model keyed by accountId, collects its loading status and account
 * list as lifecycle-aware state, and passes them to ViaLoadingPage, whose retry triggers the same
 * fetch. Each row is an AccountItem, which uses a ConstraintLayout to place the account name, an
 * optional wrapping group of CoinItem chips and a trailing arrow. Previews render these pieces
 * with sample data.
 */
package com.dallavan.pool.modules.home.observer

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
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
import androidx.compose.runtime.getValue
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
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil3.compose.AsyncImage
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.ui.composable.page.ViaLoadingPage
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray08
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.utils.ResourceUtil

@Composable
fun AccountListScreen(
    navController: NavHostController,
    accountId: String? = "",
    observerId: String? = "",
) {
    val context = LocalContext.current
    // A null accountId becomes "" before it reaches the factory. viewModel() uses the factory only
    // when no AccountListViewModel exists yet for the current owner, so recompositions reuse the
    // same instance.
    val viewModel: AccountListViewModel = viewModel(factory = AccountListViewModelFactory(accountId.orEmpty()))
    val loadingStatus by viewModel.loadingStatusFlow.collectAsStateWithLifecycle()
    val accountList by viewModel.accountListFlow.collectAsStateWithLifecycle()
    // This reads the entry on top of the back stack during composition. If it is null, no observer
    // is added, and loading then happens only through onRetry.
    val lifecycle = navController.currentBackStackEntry?.lifecycle
    // Keyed on lifecycle, so a different entry removes the old observer and attaches a new one. A
    // lifecycle that is already RESUMED replays ON_RESUME to a newly added observer, which is what
    // triggers the first load.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    viewModel.fetchObserverAccounts()
                }

                else -> {}
            }
        }
        lifecycle?.addObserver(observer)
        // Removing the observer when the effect leaves composition keeps later resumes from
        // calling into a view model this screen no longer shows.
        onDispose {
            lifecycle?.removeObserver(observer)
        }
    }

    // The top bar's back action finishes the hosting Activity instead of popping navController, so
    // the context must be an Activity.
    Scaffold(
        topBar = {
            ViaTopBar(
                stringResource(id = R.string.com_account_list),
                onClickBack = { (context as Activity).finish() }
            )
        },
    ) { innerPadding ->
        ViaLoadingPage(
            paddingValues = innerPadding,
            status = loadingStatus,
            onRetry = {
                viewModel.fetchObserverAccounts()
            },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(
                            RoundedCornerShape(
                                topStart = 20.dp,
                                topEnd = 20.dp,
                            )
                        )
                        .background(MaterialTheme.colorScheme.background)
                        .padding(vertical = 25.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The LazyColumn fills the rounded, padded Column and creates and lays out
                    // only the rows that are visible.
                    LazyColumn(
                        Modifier.fillMaxSize(),
                        rememberLazyListState(),
                    ) {
                        // Rows are keyed by position, so a refreshed list is shown in whatever
                        // order the flow emits it.
                        items(accountList.size) { index ->
                            val account = accountList[index]
                            // The route is the AlarmSettings base plus two path segments. For
                            // example, observerId "7" and observerUserId "42" give base + "/7/42".
                            AccountItem(
                                account.account,
                                account.settingCoins,
                                onClick = {
                                    navController.navigate(
                                        Screen.Home.Observer.AccountList.AlarmSettings.route +
                                                "/$observerId" +
                                                "/${account.observerUserId}",
                                    )
                                },
                            )
                            // A divider follows every row, including the last, and is inset 16dp
                            // on both sides.
                            ViaThinDivider(Modifier.fillMaxWidth().padding(horizontal = 16.dp))
                        }
                    }
                }
            },
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AccountItem(
    account: String,
    settingCoins: List<String> = emptyList(),
    onClick: () -> Unit = {},
) {
    // clickable comes before padding, so the tap area and ripple cover the padded space as well as
    // the content.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 20.dp),
    ) {
        // All three refs are always created. coinsRef stays unconstrained when there are no coins,
        // because no composable uses it then.
        val (nameRef, coinsRef, arrowRef) = createRefs()
        Text(
            text = account,
            modifier = Modifier.constrainAs(nameRef) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            },
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 16.sp,
        )
        // With an empty list the row contains only the name and the arrow, and the arrow alone
        // sets the height.
        if (settingCoins.isNotEmpty()) {
            FlowRow(
                modifier = Modifier.constrainAs(coinsRef) {
                    start.linkTo(parent.start)
                    end.linkTo(arrowRef.start, margin = 8.dp)
                    top.linkTo(nameRef.bottom, margin = 12.dp)
                    // fillToConstraints stretches the FlowRow from the parent start to 8dp before
                    // the arrow. Chips then wrap onto new lines instead of running under the
                    // arrow.
                    width = Dimension.fillToConstraints
                },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                settingCoins.forEach { coin ->
                    CoinItem(coin)
                }
            }
        }
        // Trailing arrow icon
        Image(
            painterResource(id = R.drawable.ic_arrow_right),
            null,
            Modifier.constrainAs(arrowRef) {
                // Linking both top and bottom to the parent centers the arrow vertically, however
                // many chip lines sit beside it.
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
        )
    }
}

@Composable
private fun CoinItem(coin: String) {
    Row(
        modifier = Modifier
            .wrapContentSize()
            .background(MaterialTheme.colorScheme.gray08, RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // LocalInspectionMode is true only when rendering a preview. In that case a bundled
        // drawable replaces the network image, which cannot load there.
        if (LocalInspectionMode.current) {
            // Placeholder coin icon for previews
            Image(painterResource(id = R.drawable.ic_btc_circle), null, Modifier.size(14.dp))
        } else {
            // The URL is built from the coin code and 16. The image is drawn at 14dp whatever size
            // the URL requests.
            AsyncImage(ResourceUtil.getCoinIconUrl(coin, 16), null, Modifier.size(14.dp))
        }
        // This gives a 4dp gap between the icon and the coin label.
        Spacer(Modifier.width(4.dp))
        Text(
            coin,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 12.sp,
            lineHeight = 12.sp,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun AccountItemPreview() {
    // Nine chips are more than one line can hold, so this preview shows the FlowRow wrapping under
    // the name.
    Box(Modifier.background(MaterialTheme.colorScheme.gray09)) {
        AccountItem(
            "GEM001",
            listOf("BTC", "ETH", "LTC", "BTC", "ETH", "LTC", "BTC", "ETH", "LTC"),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CoinItemPreview() {
    // Two chips are placed side by side, 8dp apart, to compare their widths for different coin
    // codes.
    Row(Modifier.background(MaterialTheme.colorScheme.gray09)) {
        CoinItem("BTC")
        Spacer(Modifier.width(8.dp))
        CoinItem("ZEN")
    }
}

@Preview
@Composable
private fun AccountListScreenPreview() {
    // Only accountId is passed, so observerId keeps its default of "".
    AccountListScreen(rememberNavController(), "")
}
