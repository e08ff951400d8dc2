/*
 * Shows a list of currency units and lets the user pick one. CurrencyScreen gets a
 * CurrencyViewModel and collects three of its flows as lifecycle-aware state: the unit list, the
 * current unit and a loading flag. It renders each unit through ItemCurrency and marks the current
 * one. Picking a different unit calls updateCurrencyUnit, whose callback shows a toast and closes
 * the host Activity. While the loading flag is true, a loading indicator is drawn over the list.
 */
package com.dallavan.pool.modules.personal

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.main.mine.CurrencyViewModel
import com.dallavan.pool.main.mine.CurrencyViewModelFactory
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.top20

@Composable
fun CurrencyScreen() {
    val ctx = LocalContext.current
    // The view model is scoped to the current ViewModelStoreOwner, so recompositions reuse the
    // same instance; the factory is only used to build it the first time.
    val currencyViewModel: CurrencyViewModel = viewModel(
        factory = CurrencyViewModelFactory(context = ctx)
    )
    val unitList = currencyViewModel.unitListFlow.collectAsStateWithLifecycle()
    val currUnit = currencyViewModel.currencyUnitFlow.collectAsStateWithLifecycle()
    val isLoading = currencyViewModel.isLoadingFlow.collectAsStateWithLifecycle()
    // LocalInspectionMode is true in IDE previews, where "CNY" and a three-item sample list
    // replace the flow values so the preview has data to draw.
    val currencyUnit = if (LocalInspectionMode.current) "CNY" else currUnit.value
    val list =
        if (LocalInspectionMode.current) listOf("CNY", "USD", "RUB") else unitList.value
    // Both back and a successful selection cast the context to Activity, so this screen must be
    // hosted directly by an Activity.
    Scaffold(topBar = {
        ViaTopBar(stringResource(id = R.string.activity_setting_text_convert_unit), onBack = {
            (ctx as Activity).finish()
        })
    }) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painterResource(id = R.drawable.bg_ltc),
                    contentScale = ContentScale.FillBounds
                )
                .padding(innerPadding)
        ) {
            // A Box is used so that later children, here ViaLoading, are drawn on top of the list.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .background(MaterialTheme.colorScheme.gray09, MaterialTheme.shapes.top20),
                contentAlignment = Alignment.TopStart
            ) {
                val listState = rememberLazyListState()
                LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                    // The lambda's currUnit shadows the outer state of the same name; the check
                    // below compares it with currencyUnit, the already-resolved current value.
                    itemsIndexed(list) { _, currUnit ->
                        ItemCurrency(
                            currUnit,
                            currencyUnit == currUnit,
                            onSelect = {
                                if (it != currencyUnit) {
                                    // Tapping the unit that is already selected does nothing. For
                                    // example, with "CNY" current, tapping "USD" calls
                                    // updateCurrencyUnit("USD"), and the callback then toasts and
                                    // finishes the Activity.
                                    currencyViewModel.updateCurrencyUnit(it) {
                                        toast(ctx.getString(R.string.setting_success))
                                        (ctx as Activity).finish()
                                    }
                                }
                            }
                        )
                    }
                }
                // Because it follows the LazyColumn inside the same Box, the indicator overlays
                // the list rather than replacing it.
                if (isLoading.value) {
                    ViaLoading()
                }
            }
        }
    }
}

@Preview
@Composable
private fun CurrencyScreenPreview() {
    CurrencyScreen()
}

@Preview(showBackground = true)
@Composable
private fun CurrencyUnitItemPreview() {
    ItemCurrency("CNY", true)
}

/**
 * Draws one row per unit. The whole column, including its horizontal padding, is clickable and
 * passes this row's own unit string to onSelect. The no-op default lets previews call it without a
 * handler.
 */
@Composable
fun ItemCurrency(currUnit: String, selected: Boolean, onSelect: (String) -> Unit = {}) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelect(currUnit) }
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 18.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                currUnit,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = if (selected) FontWeight.W500 else FontWeight.W400,
                lineHeight = 16.sp
            )
            if (selected) {
                Image(painter = painterResource(id = R.drawable.ic_radio_checked), null)
            }
        }
        // Every row, including the last, ends with a divider.
        ViaThinDivider()
    }
}
