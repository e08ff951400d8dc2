package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean
import com.dallavan.pool.modules.home.pledge.model.PledgeRiskLevel

@Composable
private fun PledgeContent(
  modifier: Modifier = Modifier,
  symbol: String = "",
  pledgeData: LoanPositionBean,
  loanConfig: LoanConfig,
  getLtvAmount: (String, String) -> Unit = { _: String, _: String -> },
  getItvAmount: () -> Unit = {},
  ltvAmountRiskLevel: PledgeRiskLevel,
  ltvResult: Boolean,
  checkLtv: () -> Unit = {},
  orders: List<LoanPositionOrderBean>,
  myPledgeList: List<LoanPositionPledgeBean>,
  hintZeroAsset: Boolean = false,
  toggleChecked: () -> Unit = {},
  onAdjustClick: (
    String,
    String,
    String
  ) -> Unit = { _: String, _: String, _: String -> },
  onDetailClick: (LoanPositionOrderBean) -> Unit = {},
  onBorrowClick: (String) -> Unit = { _: String -> },
  onRepayClick: (String, Boolean) -> Unit = { _: String, _: Boolean -> },
  onPledgeClick: (LoanPositionPledgeBean) -> Unit = {},
  onPledgeWithdrawClick: (LoanPositionPledgeBean) -> Unit = {}
) {
  // Saveable, so the selected page index survives configuration changes and process recreation; it
  // starts at 0.
  val pageType = rememberSaveable { mutableIntStateOf(0) }
  // Labels are resolved here because stringResource is composable and cannot be called inside the
  // non-composable LazyColumn content builder.
  val pendingUnPledge = stringResource(
    id = 2131887300
  )
  val unPledgeFailed = stringResource(
    id = 2131887301
  )

  val repaying = stringResource(id = 2131886487)
  val repaid = stringResource(id = 2131886488)
  val pledging = stringResource(
    id = 2131887569
  )
  val pledged = stringResource(
    id = 2131887570
  )

  // Unkeyed remember keeps this state across recompositions; later myPledgeList values reach it
  // only through the effect below.
  val pledgeList = remember { mutableStateOf(myPledgeList) }
  // Hide pledges without any pledged amount when requested
  LaunchedEffect(key1 = myPledgeList, key2 = hintZeroAsset) {
    // Reruns when either key changes, so clearing hintZeroAsset restores the full list.
    pledgeList.value = if (hintZeroAsset) { myPledgeList.filter { it.hasPledgeAmount() } } else myPledgeList
  }
  // Arguments are positional, so their order must match PledgeLazyListContent's parameter order.
  LazyColumn(modifier = modifier, content = PledgeLazyListContent(pageType, orders, pledgeList, symbol, pledgeData, loanConfig, getLtvAmount, ltvResult, ltvAmountRiskLevel, checkLtv, getItvAmount, onDetailClick, onAdjustClick, onBorrowClick, onRepayClick, hintZeroAsset, toggleChecked, pendingUnPledge, unPledgeFailed, repaying, repaid, pledging, pledged, onPledgeClick, onPledgeWithdrawClick))
}
