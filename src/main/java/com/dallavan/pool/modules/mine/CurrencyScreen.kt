/*
 * Shows a currency-unit picker that reads the unit list, the current unit and a loading flag from
 * an injected CurrencyViewModel, and draws them as a scrollable list of rows. Tapping a row other
 * than the current unit asks the view model to change the unit. The callback sent with that
 * request shows a success toast and closes the host Activity. In the layout preview, fixed sample
 * values replace the view model's flows.
 */
package com.dallavan.pool.modules.mine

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
import androidx.compose.runtime.getValue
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.top20
import com.dallavan.pool.ui.composable.ViaTopBar

/**
 * The host must be an Activity: both the back action and the success callback cast the context to
 * Activity, and that cast throws otherwise.
 */
@Composable
fun CurrencyScreen() {
    val context = LocalContext.current
    val currencyViewModel = hiltViewModel<CurrencyViewModel>()
    // Each flow is collected only while the lifecycle is at least STARTED, and every new value
    // recomposes the screen.
    val unitList by currencyViewModel.unitListFlow.collectAsStateWithLifecycle()
    val currencyUnitFlow by currencyViewModel.currencyUnitFlow.collectAsStateWithLifecycle()
    val isLoading by currencyViewModel.isLoadingFlow.collectAsStateWithLifecycle()

    // Sample data is shown in the layout preview
    val currencyUnit = if (LocalInspectionMode.current) { "CNY" } else { currencyUnitFlow }
    val previewCurrencyUnits = listOf("CNY", "USD", "RUB")
    // In the preview, for example, the rows are CNY, USD and RUB, and CNY is selected, so only the
    // first row gets the heavier font and the check image.
    val currencyUnits = if (LocalInspectionMode.current) { previewCurrencyUnits } else { unitList }

    Scaffold(
        topBar = {
            ViaTopBar(title = stringResource(id = R.string.currency), onBack = { (context as Activity).finish() })
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize()
                .paint(
                    painter = painterResource(id = R.mipmap.theme_bg),
                    contentScale = ContentScale.FillBounds
                )
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .background(
                        color = MaterialTheme.colorScheme.gray09,
                        shape = MaterialTheme.shapes.top20
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = rememberLazyListState()
                ) {
                    // The index is ignored. Selection is plain string equality with currencyUnit,
                    // so if the list holds a duplicate, every matching row shows as selected.
                    itemsIndexed(currencyUnits) { _, item ->
                        val isSelected = currencyUnit == item
                        // The lambda captures the currencyUnit value from this composition, so the
                        // comparison below uses the unit shown at the time of the tap.
                        val onSelected: (String) -> Unit = { selected ->
                            if (selected != currencyUnit) {
                                // The toast and the finish happen only if the view model calls
                                // this trailing lambda. When they run is decided by
                                // updateCurrencyUnit, not by this screen.
                                currencyViewModel.updateCurrencyUnit(selected) {
                                    toast(context.getString(R.string.modify_currency_success))
                                    (context as Activity).finish()
                                }
                            }
                        }
                        ItemCurrency(
                            item,
                            isSelected,
                            onSelected,
                        )
                    }
                }
                // The loader is placed after the LazyColumn in the same Box, so it is drawn on top
                // of the list.
                if (isLoading) {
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
 * Draws one row and reports its own unit string back through onSelected. The default no-op
 * callback lets the preview call it with only a unit and a flag.
 */
@Composable
private fun ItemCurrency(
    unit: String,
    isSelected:Boolean,
    onSelected: (String) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onSelected(unit)
            }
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
                text = unit,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = if (isSelected) { FontWeight.W500 } else { FontWeight.W400 },
                lineHeight = 16.sp
            )
            if (isSelected) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_done),
                    contentDescription = null,
                )
            }
        }
        // A divider follows every row, including the last one.
        ViaThinDivider()
    }
}
