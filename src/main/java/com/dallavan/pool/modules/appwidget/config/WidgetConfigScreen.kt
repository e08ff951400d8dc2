/*
 * Renders a Jetpack Compose screen that configures an app widget, where the user picks either a
 * personal account and coin or an observer favorite with its account and coin. WidgetConfigScreen
 * collects the view model's UiState and hands it, with view-model methods as callbacks, to the
 * stateless WidgetConfigContent, which the previews also drive with fixed data. The content keeps
 * only two pieces of local UI state: which search sheet is open and whether the coin selector is
 * shown. Every selection leaves through a callback and comes back as a new UiState. A single
 * generic searchable bottom sheet serves the account, observer and observer-account pickers, each
 * of which supplies its own title, match and subtitle lambdas.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dallavan.pool.modules.appwidget.config

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.dialog.ViaBottomSelectorDialog
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray04
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.gray07
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.modules.appwidget.model.WidgetAccount
import com.dallavan.pool.modules.appwidget.model.WidgetObserverFavorite
import com.dallavan.pool.modules.appwidget.model.WidgetUserInfo
import com.dallavan.pool.ui.composable.AccountSearchInput
import com.dallavan.pool.ui.composable.ViaCoinImage
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.ui.composable.button.ViaFillButton
import kotlinx.coroutines.launch

@Composable
fun WidgetConfigScreen(
    viewModel: WidgetConfigViewModel,
    onGoFavorite: () -> Unit,
    onConfirm: () -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. The
    // delegated read makes this composable recompose whenever a new UiState is emitted.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Each callback is a bound reference to a view-model method. The content never mutates
    // selection state itself; it only reports choices.
    WidgetConfigContent(
        state = state,
        onTabSelect = viewModel::selectTab,
        onAccountSelect = viewModel::selectAccount,
        onCoinSelect = viewModel::selectCoin,
        onObserverSelect = viewModel::selectObserver,
        onObserverAccountSelect = viewModel::selectObserverAccount,
        onRetry = viewModel::retry,
        onGoFavorite = onGoFavorite,
        onConfirm = onConfirm,
    )
}

/**
 * Apart from picker and showCoinSheet, everything shown comes from state. onRetry, onGoFavorite
 * and onConfirm default to no-ops so the previews can omit them.
 */
@Composable
private fun WidgetConfigContent(
    state: WidgetConfigViewModel.UiState,
    onTabSelect: (Int) -> Unit,
    onAccountSelect: (WidgetAccount) -> Unit,
    onCoinSelect: (String) -> Unit,
    onObserverSelect: (WidgetObserverFavorite) -> Unit,
    onObserverAccountSelect: (WidgetAccount) -> Unit,
    onRetry: () -> Unit = {},
    onGoFavorite: () -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    // null means no search sheet is open. Because it is one variable, at most one of the three
    // pickers can be shown at a time.
    var picker by remember { mutableStateOf<WidgetPicker?>(null) }
    // Kept as a MutableState object rather than a delegated Boolean because the object itself is
    // handed to ViaBottomSelectorDialog further down.
    val showCoinSheet = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.gray09),
        contentAlignment = Alignment.TopStart,
    ) {
        // Background image anchored to the top, behind the transparent Scaffold.
        Image(
            painter = painterResource(id = R.drawable.ic_widget_config_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
            contentScale = ContentScale.FillWidth,
        )
        // innerPadding reserves room for the Header top bar, so the column starts below it.
        Scaffold(
            topBar = { Header() },
            // Transparent so the background image shows through.
            containerColor = Color.Transparent,
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The tab indices are plain literals: 0 is personal and 1 is observer. The
                    // same literals are compared in the content branches, in the enabled rule and
                    // in the coin sheet, so all of them must change together.
                    ObserveTypeButton(
                        text = stringResource(R.string.Widget_Config_Personal_Account),
                        isSelected = state.selectedTab == 0,
                        onClick = { onTabSelect(0) },
                    )
                    ObserveTypeButton(
                        text = stringResource(R.string.Widget_Config_Observer_Account),
                        isSelected = state.selectedTab == 1,
                        onClick = { onTabSelect(1) },
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(color = MaterialTheme.colorScheme.gray09)
                        .padding(16.dp),
                ) {
                    Spacer(modifier = Modifier.height(20.dp))
                    // The branch order matters. loadFailed wins over isLoading, and both win over
                    // the tab. On the observer tab, an empty observers list shows the
                    // empty-favorite view first. The observer fields then need the personal
                    // selectedAccount to have a positive userId. A null account counts as 0, so it
                    // falls through to the no-accounts text.
                    if (state.loadFailed) {
                        ErrorRetry(onRetry)
                    } else if (state.isLoading) {
                        Box(modifier = Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                        }
                    } else if (state.selectedTab == 0) {
                        // An empty account name makes DropdownField show the placeholder in a
                        // lighter colour.
                        DropdownField(
                            text = stringResource(R.string.Widget_Config_DallaVan_Account),
                            value = state.selectedAccount?.account.orEmpty(),
                            placeholder = stringResource(R.string.Select_Account_Name),
                            onClick = { picker = WidgetPicker.Account },
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // No placeholder is given here, so an empty selectedCoin leaves the field
                        // blank. takeIf turns "" into null, which hides the coin icon.
                        DropdownField(
                            text = stringResource(R.string.Widget_Config_Currency_Info),
                            value = state.selectedCoin,
                            onClick = { showCoinSheet.value = true },
                            coin = state.selectedCoin.takeIf { it.isNotEmpty() },
                        )
                    } else if (state.observers.isEmpty()) {
                        EmptyObserverFavorite(onGoFavorite)
                    } else if ((state.selectedAccount?.userId ?: 0) > 0) {
                        // The observer's display name comes from displayName(): its remark if that
                        // is non-empty, otherwise its first account name.
                        DropdownField(
                            text = stringResource(R.string.Widget_Config_DallaVan_Observer),
                            value = state.selectedObserver?.displayName().orEmpty(),
                            placeholder = stringResource(R.string.Widget_Config_Select_Observer),
                            onClick = { picker = WidgetPicker.Observer },
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The subtitle line only appears once an observer is chosen, and reads
                        // either the global-favorite text or the observer's first account.
                        state.selectedObserver?.let {
                            Text(
                                text = subtitleText(it),
                                modifier = Modifier.fillMaxWidth(),
                                color = MaterialTheme.colorScheme.gray04,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W500,
                            )
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        // The field is disabled only for a global observer. With no observer
                        // chosen, enabled is true (null != true), but the onClick guard still
                        // opens nothing, because it also requires a non-null observer.
                        DropdownField(
                            text = stringResource(R.string.Widget_Config_DallaVan_Account),
                            value = state.selectedObserverAccount?.account.orEmpty(),
                            placeholder = stringResource(R.string.Select_Account_Name),
                            onClick = { if (state.selectedObserver != null && !state.selectedObserver.isGlobal) picker = WidgetPicker.ObserverAccount },
                            enabled = state.selectedObserver?.isGlobal != true,
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // Enabled only when the chosen observer has at least one coin. A null
                        // observer or an empty coins list gives false, so the field shows without
                        // its arrow and ignores taps.
                        DropdownField(
                            text = stringResource(R.string.Widget_Config_Currency_Info),
                            value = state.selectedObserverCoin,
                            placeholder = stringResource(R.string.Select_Currency),
                            onClick = { if (state.selectedObserver?.userInfo?.coins?.isNotEmpty() == true) showCoinSheet.value = true },
                            coin = state.selectedObserverCoin.takeIf { it.isNotEmpty() },
                            enabled = state.selectedObserver?.userInfo?.coins?.isNotEmpty() == true,
                        )
                    } else {
                        // Reached on the observer tab when favorites exist but the selected
                        // personal account is null or has a userId of 0 or below.
                        Text(
                            text = stringResource(R.string.You_Have_No_Accounts),
                            modifier = Modifier.fillMaxWidth().padding(top = 42.dp, bottom = 54.dp),
                            color = MaterialTheme.colorScheme.gray04,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // A weighted spacer takes the leftover height, which pins the confirm button to
                // the bottom of the column.
                Spacer(
                    modifier = Modifier.weight(1f),
                )
                // The personal tab needs a non-null account and a non-empty coin. On the observer
                // tab, a global observer alone is enough. Otherwise the observer account must have
                // a userId above 0 and a coin must be set. For example, a non-global observer with
                // account userId 1 and coin "" gives false. A null observer always gives false.
                val enabled = !state.loadFailed && (if (state.selectedTab == 0) state.selectedAccount != null && state.selectedCoin.isNotEmpty()
                else state.selectedObserver?.let { it.isGlobal || ((state.selectedObserverAccount?.userId ?: 0) > 0 && state.selectedObserverCoin.isNotEmpty()) } == true)
                Spacer(modifier = Modifier.height(24.dp))
                // onConfirm carries no arguments; the selection is whatever the view model
                // currently holds in UiState.
                PrimaryButton(stringResource(R.string.Confirm), enabled = enabled, onClick = onConfirm)
            }
        }
    }
    // Each onSelect forwards the item and then sets picker to null at once. The Cancel path inside
    // the sheet waits for the hide animation instead.
    when (picker) {
        // q arrives already trimmed and lowercased, so only the item side is lowercased here. An
        // account matches on its name or, when present, its remark. A null or empty remark shows
        // the no-remark string as the subtitle.
        WidgetPicker.Account -> SearchSelectSheet(
            items = state.accounts,
            onDismiss = { picker = null },
            onSelect = { onAccountSelect(it); picker = null },
            selected = { state.selectedAccount?.userId == it.userId },
            title = { it.account },
            matches = { item, q ->
                item.account.lowercase().contains(q) ||
                    item.remark?.lowercase()?.contains(q) == true
            },
            subtitle = { account ->
                if (account.remark.isNullOrEmpty()) stringResource(R.string.Widget_Config_No_Remark) else account.remark
            },
        )
        // An observer matches on its display name, or, for a non-global observer only, on its
        // first account name. Global observers are therefore searchable by display name alone.
        WidgetPicker.Observer -> SearchSelectSheet(
            items = state.observers,
            onDismiss = { picker = null },
            onSelect = { onObserverSelect(it); picker = null },
            selected = { state.selectedObserver?.observerId == it.observerId },
            title = { it.displayName() },
            matches = { item, q ->
                item.displayName().lowercase().contains(q) ||
                    (!item.isGlobal && item.userInfo.accounts.firstOrNull()?.account?.lowercase()?.contains(q) == true)
            },
            subtitle = { item -> subtitleText(item) },
        )
        // The list is the chosen observer's accounts, or empty if none is chosen. No subtitle is
        // passed, so the default "" hides the second line of every row.
        WidgetPicker.ObserverAccount -> SearchSelectSheet(
            items = state.selectedObserver?.userInfo?.accounts ?: emptyList(),
            onDismiss = { picker = null },
            onSelect = { onObserverAccountSelect(it); picker = null },
            selected = { state.selectedObserverAccount?.userId == it.userId },
            title = { it.account },
            matches = { item, q ->
                item.account.lowercase().contains(q) ||
                    item.remark?.lowercase()?.contains(q) == true
            },
        )
        null -> {}
    }
    // The tab decides which coin list and which current coin the selector uses.
    if (showCoinSheet.value) {
        val isPersonal = state.selectedTab == 0
        // The elvis applies only to the else branch: a missing observer yields an empty list,
        // while the personal tab always uses state.coins.
        val coins = if (isPersonal) state.coins else state.selectedObserver?.userInfo?.coins ?: emptyList()
        val selectedCoin = if (isPersonal) state.selectedCoin else state.selectedObserverCoin
        // The current position is coins.indexOf(selectedCoin), which is -1 when the coin is empty
        // or not in the list. The chosen coin goes to onCoinSelect whichever tab is active.
        ViaBottomSelectorDialog(
            showCoinSheet,
            coins,
            { _, coin ->
                onCoinSelect(coin)
                // Clearing the flag removes the dialog from composition on the next recomposition.
                showCoinSheet.value = false
            },
            coins.indexOf(selectedCoin),
        )
    }
}

/**
 * Header, ErrorRetry and PrimaryButton are thin wrappers that fix the shared top bar, error page
 * and fill button used by this screen.
 */
@Composable
private fun Header() {
    ViaTopBar(stringResource(R.string.app_widget_config_title))
}

@Composable
private fun ErrorRetry(onRetry: () -> Unit) {
    ViaErrorPage(onClick = onRetry)
}

@Composable
private fun PrimaryButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    ViaFillButton(text = text, enabled = enabled, onClick = onClick)
}

/**
 * Falls back in two steps. Remark "" with accounts [demo_user, …] yields "demo_user", and a blank
 * remark with no accounts yields "".
 */
private fun WidgetObserverFavorite.displayName(): String =
    remark?.takeIf { it.isNotEmpty() } ?: userInfo.accounts.firstOrNull()?.account.orEmpty()

/**
 * This is composable only because it reads string resources. It is shared by the observer field
 * subtitle and the observer picker rows, so both show the same text.
 */
@Composable
private fun subtitleText(favorite: WidgetObserverFavorite): String =
    if (favorite.isGlobal) stringResource(R.string.Observer_Global_Favorite)
    else stringResource(R.string.Ob_One_Account, favorite.userInfo.accounts.firstOrNull()?.account.orEmpty())

/**
 * A generic picker. T stays opaque, and the caller supplies how to title, match, mark as selected
 * and subtitle each item.
 */
@Composable
private fun <T> SearchSelectSheet(
    items: List<T>,
    onDismiss: () -> Unit,
    onSelect: (T) -> Unit,
    selected: (T) -> Boolean,
    title: (T) -> String,
    matches: (T, String) -> Boolean,
    subtitle: @Composable (T) -> String = { "" },
) {
    val scope = rememberCoroutineScope()
    // skipPartiallyExpanded opens the sheet straight to full height. The transparent container and
    // null drag handle let the content draw its own rounded cards.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .padding(bottom = 16.dp)
            .fillMaxWidth(),
        sheetState = sheetState,
        containerColor = Color.Transparent,
        scrimColor = MaterialTheme.colorScheme.scrim,
        dragHandle = null,
    ) {
        // Cancel first animates the sheet away and only then calls onDismiss, so the parent clears
        // picker after the animation. If the hide is interrupted and the sheet is still visible,
        // onDismiss is not called. A swipe or scrim tap goes through onDismissRequest directly.
        SearchSelectSheetContent(
            list = items,
            onSelect = onSelect,
            selected = selected,
            title = title,
            matches = matches,
            subtitle = subtitle,
            onDismiss = {
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) onDismiss()
                }
            },
        )
    }
}

/**
 * Identifies which search sheet WidgetConfigContent is showing; null there means none.
 */
private enum class WidgetPicker { Account, Observer, ObserverAccount }

@Composable
private fun <T> SearchSelectSheetContent(
    list: List<T>,
    onSelect: (T) -> Unit,
    selected: (T) -> Boolean,
    title: (T) -> String,
    matches: (T, String) -> Boolean,
    subtitle: @Composable (T) -> String,
    onDismiss: () -> Unit,
) {
    // The query lives inside the sheet content. It is forgotten when picker becomes null and the
    // sheet leaves composition, so each opening starts unfiltered.
    var query by remember { mutableStateOf("") }
    // The query is normalised once before matching. For example, "  Demo " becomes "demo", which
    // matches "demo_user02". An empty query gives contains("") == true for every name, so the
    // matchers used here show the whole list.
    val filtered = list.filter { matches(it, query.trim().lowercase()) }
    Column(modifier = Modifier.imePadding()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.gray09)
                .padding(horizontal = 16.dp, vertical = 20.dp),
        ) {
            Text(
                text = stringResource(R.string.Please_Select_Account),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(20.dp))
            AccountSearchInput(
                onSearch = { query = it },
                height = 40.dp,
                hint = stringResource(R.string.Widget_Config_Search_Hint),
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The list height is capped at 400dp and scrolls beyond that, keeping the Cancel card
            // on screen.
            LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                itemsIndexed(filtered) { _, item ->
                    val isSelected = selected(item)
                    val bg = if (isSelected) MaterialTheme.colorScheme.gray08 else MaterialTheme.colorScheme.gray09
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(bg)
                            .clickable { onSelect(item) }
                            .padding(horizontal = 8.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(
                                id = if (isSelected) R.drawable.ic_round_select
                                else R.drawable.ic_round_unselect
                            ),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 8.dp).size(20.dp),
                        )
                        Column(modifier = Modifier.padding(start = 8.dp).weight(1f)) {
                            Text(
                                text = title(item),
                                color = MaterialTheme.colorScheme.gray01,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W700,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // An empty subtitle omits the second Text entirely rather than leaving
                            // a blank line.
                            val sub = subtitle(item)
                            if (sub.isNotEmpty()) {
                                Text(
                                    text = sub,
                                    color = MaterialTheme.colorScheme.gray04,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.W500,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // This card calls the animated dismiss passed in by SearchSelectSheet, not the parent's
        // onDismiss directly.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.gray09)
                .clickable { onDismiss() },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.Cancel),
                fontSize = 16.sp,
                color = MaterialTheme.colorScheme.primaryBlue,
                fontWeight = FontWeight.W500,
            )
        }
    }
}

/**
 * A label above a tappable field. Disabling it removes both the click handler and the trailing
 * arrow, and an empty value shows the placeholder in gray04.
 */
@Composable
private fun DropdownField(
    text: String,
    value: String,
    onClick: () -> Unit,
    coin: String? = null,
    placeholder: String = "",
    enabled: Boolean = true,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The click modifier is added only when enabled, so a disabled field does not react to
        // taps at all; it has no separate disabled state.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.gray07)
                .then(if (enabled) Modifier.clickableNoRipple { onClick() } else Modifier)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The coin icon and its gap appear only when a coin code is given.
            if (coin != null) {
                ViaCoinImage(coin, 20.dp)
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(
                modifier = Modifier.weight(1f),
                text = value.ifEmpty { placeholder },
                color = if (value.isEmpty()) MaterialTheme.colorScheme.gray04 else MaterialTheme.colorScheme.gray01,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The arrow is the only visual sign that the field can be opened.
            if (enabled) {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painterResource(R.drawable.ic_mining_address_select),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.gray02
                )
            }
        }
    }
}

/**
 * Shown on the observer tab when there are no favorites. The link text calls onGoFavorite and
 * leaves the navigation to the caller.
 */
@Composable
private fun EmptyObserverFavorite(onGoFavorite: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 80.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_worker_decorate),
            contentDescription = null,
            modifier = Modifier.size(68.dp),
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.Widget_Config_No_Observer_Favorite),
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.gray03,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.Widget_Config_Add_Observer_Favorite),
            modifier = Modifier.clickableNoRipple { onGoFavorite() },
            color = MaterialTheme.colorScheme.primaryBlue,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
        )
    }
}

/**
 * Declared on RowScope so weight(1f) is available, which makes the two tab buttons split the row
 * equally. Selection changes both the border and the text colour and weight.
 */
@Composable
private fun RowScope.ObserveTypeButton(text: String, isSelected: Boolean, onClick: () -> Unit) {
    val border =
        if (isSelected) MaterialTheme.colorScheme.primaryBlue
        else MaterialTheme.colorScheme.gray06

    Box(
        modifier = Modifier
            .weight(1f)
            .height(40.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, border, RoundedCornerShape(8.dp))
            .clickableNoRipple { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (isSelected) MaterialTheme.colorScheme.primaryBlue else MaterialTheme.colorScheme.gray02,
            fontSize = 16.sp,
            fontWeight = if (isSelected) FontWeight.W500 else FontWeight.Normal,
            maxLines = 1,
        )
    }
}

/**
 * A fixed 375×812dp device used by every preview below.
 */
private const val PREVIEW_DEVICE = "spec:width=375dp,height=812dp,dpi=320"

// ─── Preview data ─────────────────────────────────────────────────────────

private val previewAccounts = listOf(
    WidgetAccount(userId = 1, account = "demo_user", remark = null),
    WidgetAccount(userId = 2, account = "demo_user02", remark = "账号备注信息"),
)

/**
 * A non-global observer with two accounts and two coins, so the observer account and coin fields
 * both render enabled.
 */
private val previewObserver = WidgetObserverFavorite(
    observerId = 1,
    remark = "观察者备注名",
    isGlobal = false,
    userInfo = WidgetUserInfo(accounts = previewAccounts, coins = listOf("BTC", "LTC")),
)

/**
 * A global observer, used only in the observer sheet preview to show the global-favorite subtitle.
 */
private val previewGlobalObserver = WidgetObserverFavorite(
    observerId = 2,
    remark = "全局观察者链接",
    isGlobal = true,
    userInfo = WidgetUserInfo(accounts = previewAccounts, coins = listOf("BTC")),
)

/**
 * The base state for the content previews, which vary it with copy. In the observer preview,
 * selectedAccount has userId 1, so the userId > 0 check passes and the observer fields render.
 */
private val previewState = WidgetConfigViewModel.UiState(
    accounts = previewAccounts,
    coins = listOf("BTC", "ETH", "CET", "LTC"),
    observers = listOf(previewObserver),
    selectedAccount = previewAccounts[0],
    selectedCoin = "BTC",
    selectedObserver = previewObserver,
    selectedObserverAccount = previewAccounts[0],
    selectedObserverCoin = "BTC",
    isLoading = false,
)

/** Wraps preview content in PoolTheme with inspection mode enabled. */
@Composable
private fun PreviewInspection(content: @Composable () -> Unit) {
    // Providing LocalInspectionMode as true lets components that check it behave as they do in the
    // preview tool.
    PoolTheme {
        CompositionLocalProvider(LocalInspectionMode provides true, content = content)
    }
}

// ─── Previews ─────────────────────────────────────────────────────────────

@Preview(name = "个人账号", device = PREVIEW_DEVICE, showBackground = true, locale = "zh-rCN")
@Composable
private fun WidgetConfigPersonalPreview() {
    PreviewInspection {
        WidgetConfigContent(
            state = previewState,
            onTabSelect = {},
            onAccountSelect = {},
            onCoinSelect = {},
            onObserverSelect = {},
            onObserverAccountSelect = {},
        )
    }
}

/**
 * This preview switches to tab 1 and keeps previewObserver selected, so it shows the observer
 * fields with the observer's subtitle.
 */
@Preview(name = "观察者账号", device = PREVIEW_DEVICE, showBackground = true, locale = "zh-rCN")
@Composable
private fun WidgetConfigObserverPreview() {
    PreviewInspection {
        WidgetConfigContent(
            state = previewState.copy(
                selectedTab = 1,
                selectedObserver = previewObserver,
                selectedObserverAccount = previewAccounts[0],
            ),
            onTabSelect = {},
            onAccountSelect = {},
            onCoinSelect = {},
            onObserverSelect = {},
            onObserverAccountSelect = {},
        )
    }
}

/**
 * Clearing observers on tab 1 routes the content to EmptyObserverFavorite.
 */
@Preview(name = "观察者空收藏", device = PREVIEW_DEVICE, showBackground = true, locale = "zh-rCN")
@Composable
private fun WidgetConfigObserverEmptyPreview() {
    PreviewInspection {
        WidgetConfigContent(
            state = previewState.copy(
                selectedTab = 1,
                observers = emptyList(),
            ),
            onTabSelect = {},
            onAccountSelect = {},
            onCoinSelect = {},
            onObserverSelect = {},
            onObserverAccountSelect = {},
        )
    }
}

/**
 * This renders the sheet content without the ModalBottomSheet wrapper and uses a literal no-remark
 * subtitle in place of the string resource.
 */
@Preview(name = "选账号弹窗", device = PREVIEW_DEVICE, showBackground = true, locale = "zh-rCN")
@Composable
private fun WidgetConfigAccountSheetPreview() {
    PreviewInspection {
        SearchSelectSheetContent(
            list = previewAccounts,
            selected = { it.userId == previewState.selectedAccount?.userId },
            onSelect = {},
            title = { it.account },
            matches = { item, q ->
                item.account.lowercase().contains(q) ||
                    item.remark?.lowercase()?.contains(q) == true
            },
            subtitle = { account -> if (account.remark.isNullOrEmpty()) "无备注" else account.remark },
            onDismiss = {},
        )
    }
}

/**
 * Lists one normal and one global observer, so both subtitle variants and the selected marker on
 * observerId 1 are visible.
 */
@Preview(name = "选观察者弹窗", device = PREVIEW_DEVICE, showBackground = true, locale = "zh-rCN")
@Composable
private fun WidgetConfigObserverSheetPreview() {
    PreviewInspection {
        SearchSelectSheetContent(
            list = listOf(previewObserver, previewGlobalObserver),
            selected = { it.observerId == previewState.selectedObserver?.observerId },
            onSelect = {},
            title = { it.displayName() },
            matches = { item, q ->
                item.displayName().lowercase().contains(q) ||
                    (!item.isGlobal && item.userInfo.accounts.firstOrNull()?.account?.lowercase()?.contains(q) == true)
            },
            subtitle = { subtitleText(it) },
            onDismiss = {},
        )
    }
}
