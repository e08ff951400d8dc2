/*
 * Shows a list of income entries, each an amount and a coin, inside a modal bottom sheet.
 * IncomeDialog controls visibility through the caller's MutableState flag and draws the sheet only
 * while that flag is true. IncomeDialogContent draws a title row with a close icon, followed by a
 * lazy list of entries. The sheet closes in one of two ways: a system dismiss clears the flag
 * straight away, while the close icon first animates the sheet out in a coroutine, then clears the
 * flag, and then calls onCloseClick.
 */
package com.dallavan.pool.modules.pool

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IncomeDialog(
    visibleState: MutableState<Boolean>,
    title: String,
    incomeList: List<IncomeItem>,
    onCloseClick: () -> Unit,
) {
    // The sheet state is remembered across recompositions, so the hide() call in the close-icon
    // path acts on the sheet that is on screen. With skipPartiallyExpanded set to false, the sheet
    // can also rest half expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    // A coroutine scope is needed because hide() suspends and the click handler cannot suspend.
    val scope = rememberCoroutineScope()
    // Setting the flag to false removes the sheet from composition, which is how both close paths
    // end.
    if (visibleState.value) {
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onCloseClick()
            },
            modifier = Modifier.fillMaxWidth(),
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            containerColor = MaterialTheme.colorScheme.gray09
        ) {
            IncomeDialogContent(title, incomeList, onCloseClick = {
                scope.launch {
                    // Awaiting hide() first lets the slide-out animation finish. If the flag were
                    // cleared first, the sheet would vanish without animating.
                    sheetState.hide()
                    visibleState.value = false
                    onCloseClick()
                }
            })
        }
    }
}

@Composable
private fun IncomeDialogContent(
    title: String,
    incomeList: List<IncomeItem>,
    onCloseClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 24.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the title all the remaining width, so a long title cannot push the
            // close icon off the right edge.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                color = MaterialTheme.colorScheme.gray01
            )
            Image(
                painter = painterResource(R.drawable.ic_close_dialog),
                contentDescription = null,
                modifier = Modifier.clickable(onClick = onCloseClick)
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // The index is used only to decide the spacing between rows.
            itemsIndexed(incomeList) { index, income ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The amount string is shown exactly as given, with "+ " in front and no
                    // parsing, so "30.87634567" appears as "+ 30.87634567".
                    Text(
                        text = "+ ${income.amount}",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W700,
                        fontFamily = dallaVanAmountFamily,
                        color = MaterialTheme.colorScheme.gray01
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = income.coin,
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.gray03
                    )
                }
                // A spacer goes only between rows. With six items, indices 0 to 4 each get one and
                // index 5 gets none, and an empty list draws no rows at all.
                if (index < incomeList.size - 1) {
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewIncomeDialogContent() {
    // The preview calls the private content directly with the default no-op onCloseClick, so it
    // needs no sheet or visibility state.
    IncomeDialogContent(
        title = "近24小时赠币收益", incomeList = listOf(
            IncomeItem("DOGE", "30.87634567"),
            IncomeItem("BELLS", "30.87634567"),
            IncomeItem("LKY", "30.87634567"),
            IncomeItem("PEP", "30.87634567"),
            IncomeItem("JKC", "30.87634567"),
            IncomeItem("DINGO", "30.87634567"),
        )
    )
}
