package com.dallavan.pool.modules.home.pledge.home

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.dallavan.pool.Screen
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.model.bean.ZendeskArticles
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.web.WebActivity

// Small state readers and callback handlers used by PledgeScreen's composables.
private fun readArticles(state: State<ZendeskArticles>): ZendeskArticles = state.value

/**
 * Reloads pledge data only when the result is RESULT_OK, the "success" extra is true and the user
 * is logged in. Missing data or a missing extra counts as failure.
 */
private fun onResultReceived(viewModel: PledgeViewModel, result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK &&
        result.data?.getBooleanExtra("success", false) == true
    ) {
        if (UserInfoManager.isLogin()) {
            viewModel.firstGetPledgeHomeData()
        }
    }
}

private fun openLoanHelp(context: Context, articles: State<ZendeskArticles>) {
    // The help link is read when clicked, so it uses the latest loaded articles.
    val url = readArticles(articles).loanHelp
    WebActivity.forward2Web(context, url)
}

private fun dismissMenu(menuExpanded: MutableState<Boolean>) {
    menuExpanded.value = false
}

private fun dismissSheet(sheetExpanded: MutableState<Boolean>) {
    sheetExpanded.value = false
}

private fun selectRecordType(
    expanded: MutableState<Boolean>,
    navController: NavHostController,
    index: Int,
    item: String,
) {
    expanded.value = false
    // Indexes 0 to 2 each open a different record tab. Any other index only closes the menu.
    when (index) {
        0 -> navController.navigate("${Screen.Home.Pledge.PledgeRecord.route}/debt_settled")
        1 -> navController.navigate("${Screen.Home.Pledge.PledgeRecord.route}/delegate_transaction")
        2 -> navController.navigate("${Screen.Home.Pledge.PledgeRecord.route}/staking_record")
    }
}

private fun dismissDialog(dialogShown: MutableState<Boolean>) {
    dialogShown.value = false
}

private fun confirmAutoSwitch(
    viewModel: PledgeViewModel,
    dialogShown: MutableState<Boolean>,
) {
    viewModel.updateAutoSwitchStatus()
    dialogShown.value = false
}

private fun selectPosition(
    showList: MutableState<Boolean>,
    viewModel: PledgeViewModel,
    state: Boolean,
    loanPositionBean: LoanPositionBean,
) {
    showList.value = false
    // A null positionId is passed on as an empty string.
    viewModel.putLoanPosition(state, loanPositionBean.positionId ?: "")
}

private fun dismissConfirm(showConfirm: MutableState<Boolean>) {
    showConfirm.value = false
}
