package com.dallavan.pool.modules.home.pledge.home

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.ui.composable.ViaErrorPage
import com.dallavan.pool.core.ui.composable.ViaLoading
import com.dallavan.pool.core.ui.composable.ViaPullToRefreshBox
import com.dallavan.pool.core.ui.composable.dialog.ViaBottomExplainDialog
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.core.ui.extensions.ObserveLifecycleEvent
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.metrics.MetricsReporter
import com.dallavan.pool.model.bean.ZendeskArticles
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.ui.composable.CommonMoreDialog

@Composable
fun PledgeScreen(
    navController: NavHostController
) {
    val context = LocalContext.current
    // A new factory is built on every recomposition, but viewModel() only uses it when no
    // PledgeViewModel exists yet for this owner. Later calls return the same instance.
    val factory = PledgeViewModelFactory()
    val model: PledgeViewModel = viewModel(factory = factory)
    val lifecycleOwner = LocalLifecycleOwner.current
    model.ObserveLifecycleEvent(lifecycleOwner.lifecycle)
    //页面加载状态
    val pageLoadingStatus by model.loadingStatusFlow.collectAsStateWithLifecycle()
    val operateLoadingStatus by model.operateLoadingStatusFlow.collectAsStateWithLifecycle()
    //是否展示介绍页面
    val showIntroPledgePage by model.showIntroPledgePageFlow.collectAsStateWithLifecycle()
    //关于sheet
    val showAboutSheet = remember { mutableStateOf(false) }
    //通用说明弹框
    val showExplainDialog = remember { mutableStateOf(false) }
    // The explanation dialog's title and content are shared by every trigger. Each trigger sets
    // them before turning on showExplainDialog.
    val dialogTitle = remember { mutableStateOf("") }
    val dialogContent = remember { mutableStateOf("") }
    // more dialog
    val showMoreDialog = remember { mutableStateOf(false) }
    // 自动追加质押
    val showAutoAddPledgeDialog = remember { mutableStateOf(false) }
    // 自动追加质押开关
    val autoSwitch by model.switchStatus.collectAsStateWithLifecycle()
    //借贷配置
    val loanConfig by model.loanConfigFlow.collectAsStateWithLifecycle()
    val loanPosition by model.loanPositionFlow.collectAsStateWithLifecycle()
    val liquidationPledgeRateExplain by model.liquidationPledgeRateExplainFlow.collectAsStateWithLifecycle()
    val pledgeRiskLevel by model.pledgeRiskLevelFlow.collectAsStateWithLifecycle()
    val myLoanList by model.loanPositionOrderListFlow.collectAsStateWithLifecycle()
    //欠款
    val showDebtAmount = remember { mutableStateOf(false) }
    // The debt figures start as "0" strings. PledgeHomeContent writes them and
    // DebtAmountBottomSheet only reads them.
    val totalDebtAmount = remember { mutableStateOf("0") }
    val principalAmount = remember { mutableStateOf("0") }
    val interestAmount = remember { mutableStateOf("0") }
    val myPledgeList by model.loanPositionPledgeListFlow.collectAsStateWithLifecycle()
    val hintZeroAsset by model.hintZeroAssetFlow.collectAsStateWithLifecycle()
    val dropDownRefreshing by model.dropDownRefreshingFlow.collectAsStateWithLifecycle()
    // Order matters, because onMoreDialogSelect receives the index of the chosen entry.
    val items = arrayOf(
        stringResource(R.string.pledge_auto_pledge),
        stringResource(R.string.common_details),
        stringResource(R.string.pledge_repayment_history)
    )
    //文章信息
    val dataStore = remember { context.zendeskArticlesDataStore }
    // ZendeskArticles() is shown until the data store emits. Help links read .value at click time,
    // so they use whatever is stored by then.
    val savedArticlesState = dataStore.data.collectAsStateWithLifecycle(ZendeskArticles())
    val clickIntroLoanCoin = remember { mutableStateOf("") }
    // The result of the login flow started below is handed to onLauncherResult together with the
    // model.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onLauncherResult(model, result)
    }
    Scaffold(
        topBar = { PledgeTopBar(showIntroPledgePage, pageLoadingStatus, context, showAboutSheet) }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painterResource(id = R.drawable.bg_common),
                    contentScale = ContentScale.FillBounds
                )
                .padding(innerPadding),
            contentAlignment = Alignment.Center
        ) {
            // The intro page and the home content are only composed in the Success state.
            when (pageLoadingStatus) {
                ViaLoadState.Loading -> {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = MaterialTheme.colorScheme.primaryBlue,
                        strokeWidth = 2.dp
                    )
                }

                // On retry, a logged-in user reloads the full home data, while a logged-out user
                // only reloads the loan config.
                ViaLoadState.Error -> {
                    ViaErrorPage {
                        if (UserInfoManager.isLogin()) {
                            model.firstGetPledgeHomeData()
                        } else {
                            model.getLoanConfig()
                        }
                    }
                }

                ViaLoadState.Success -> {
                    if (showIntroPledgePage) {
                        PledgeIntroContent(
                            modifier = Modifier.fillMaxSize(),
                            config = loanConfig,
                            onHelpClick = { WebActivity.forward2Web(context, savedArticlesState.value.loanHelp) },
                            onCoinSelect = { coinType ->
                                MetricsReporter.counter(11301)
                                if (UserInfoManager.isLogin()) {
                                    // The cast throws unless this screen is hosted in a
                                    // FragmentActivity. Navigation only runs from the callback
                                    // that checkBorrow is given.
                                    model.checkBorrow(context as FragmentActivity, false) {
                                        // The route carries the picked coin and the current
                                        // auto-add switch value as path segments, so the loan
                                        // screen starts with both.
                                        navController.navigate(Screen.Home.Pledge.Loan.route + "/$coinType/${autoSwitch}")
                                    }
                                } else {
                                    // The coin picked before login is kept in clickIntroLoanCoin.
                                    clickIntroLoanCoin.value = coinType
                                    launcher.launch(LoginActivity.getLoginIntent(context))
                                }
                            },
                            onShowExplain = {
                                dialogTitle.value = context.getString(R.string.pledge_borrow)
                                dialogContent.value =
                                    context.getString(R.string.pledge_asset_explain)
                                showExplainDialog.value = true
                            },
                            onBorrow = {
                                MetricsReporter.counter(11301)
                                if (UserInfoManager.isLogin()) {
                                    // This entry always borrows USDT, whether or not the user is
                                    // logged in.
                                    clickIntroLoanCoin.value = "USDT"
                                    model.checkBorrow(context as FragmentActivity, false) {
                                        navController.navigate(Screen.Home.Pledge.Loan.route + "/USDT/${autoSwitch}")
                                    }
                                } else {
                                    clickIntroLoanCoin.value = "USDT"
                                    launcher.launch(LoginActivity.getLoginIntent(context))
                                }
                            }
                        )
                    } else {
                        // Pull-to-refresh calls refreshCurPageData(true), and the indicator
                        // follows dropDownRefreshing from the model.
                        ViaPullToRefreshBox(
                            refreshing = dropDownRefreshing,
                            onRefresh = { model.refreshCurPageData(true) }
                        ) {
                            PledgeHomeContent(
                                liquidationPledgeRateExplain = liquidationPledgeRateExplain,
                                loanPosition = loanPosition,
                                loanConfig = loanConfig,
                                pledgeRiskLevel = pledgeRiskLevel,
                                autoSwitch = autoSwitch,
                                model = model,
                                myLoanList = myLoanList,
                                myPledgeList = myPledgeList,
                                hintZeroAsset = hintZeroAsset,
                                navController = navController,
                                context = context,
                                dialogTitle = dialogTitle,
                                dialogContent = dialogContent,
                                showExplainDialog = showExplainDialog,
                                showMoreDialog = showMoreDialog,
                                showAutoAddPledgeDialog = showAutoAddPledgeDialog,
                                totalDebtAmount = totalDebtAmount,
                                principalAmount = principalAmount,
                                interestAmount = interestAmount,
                                showDebtAmount = showDebtAmount
                            )
                        }
                    }
                    // Declared after the content, so inside the Box the operation overlay draws on
                    // top of it. It is only shown in the Success state.
                    if (operateLoadingStatus) {
                        ViaLoading()
                    }
                }
            }
        }
    }
    // The sheets and dialogs below sit outside the Scaffold and are composed in every load state.
    // Each one's visibility comes only from its own state flag.
    AboutPledgeBottomSheet(
        showAboutSheet,
        loanConfig,
        { openHelpCenter(context, savedArticlesState) },
        { dismissAboutSheet(showAboutSheet) }
    )
    //通用的说明弹框
    ViaBottomExplainDialog(
        explainState = showExplainDialog,
        title = dialogTitle.value,
        content = dialogContent.value,
        dismiss = { dismissExplainDialog(showExplainDialog) }
    )

    CommonMoreDialog(
        items = items,
        showMoreDialog = showMoreDialog,
        onItemSelected = { index, text ->
            onMoreDialogSelect(showMoreDialog, navController, index, text)
        },
        dismiss = { dismissMoreDialog(showMoreDialog) }
    )
    // switchClick captures the autoSwitch and loanPosition values from this composition.
    AutoAddPledgeDialog(
        showAutoAddDialog = showAutoAddPledgeDialog,
        autoAdd = autoSwitch,
        confirmClick = { onAutoAddConfirm(model, showAutoAddPledgeDialog) },
        switchClick = { onAutoAddClick(showAutoAddPledgeDialog, model, autoSwitch, loanPosition) }
    )

    // The amounts are read here on each recomposition, so the sheet shows the latest values
    // PledgeHomeContent wrote.
    DebtAmountBottomSheet(
        showSheet = showDebtAmount,
        totalDebtAmount = totalDebtAmount.value,
        principalAmount = principalAmount.value,
        interestAmount = interestAmount.value,
        dismiss = { dismissDebtSheet(showDebtAmount) }
    )
}
