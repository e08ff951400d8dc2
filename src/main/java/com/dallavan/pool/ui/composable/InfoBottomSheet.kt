/*
 * Shows a modal bottom sheet with a title, a scrollable custom area and a close icon.
 * InfoBottomSheet composes only while visibleState is true, and it wraps CommonContent in
 * PhoneDensity. CommonContent caps its height so it stays below the status bar. The sheet closes
 * in two ways: a dismiss request, honored only when dismissible, or the close icon, which animates
 * the sheet away and then clears the flag and calls onCloseClick. The dismissible flag also
 * governs swipe-to-hide and back-press dismissal.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dallavan.pool.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray09
import kotlinx.coroutines.launch

/**
 * Shared composable lambdas of the info bottom sheet composables.
 */
@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsInfoBottomSheetKt {
    // Empty item content.
    internal var emptyItem: @Composable () -> Unit = {}
        private set

    /**
     * Uses the empty item as the custom area, so this sheet shows only the title and the close
     * icon.
     */
    internal var walletAddressSheet: @Composable () -> Unit = {
        val title = stringResource(R.string.a_valid_wallet_address_is)
        val onDismiss = {}
        val item = emptyItem
        CommonContent(title, onDismiss, item)
    }
        private set
}

/**
 * The column and the close icon are siblings in one box, and the icon is aligned top-end. The icon
 * therefore overlays the corner above the title instead of taking its own space in the layout.
 */
@Composable
private fun CommonContent(
    title: String,
    onCloseClick: () -> Unit = {},
    customContent: @Composable () -> Unit,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        val density = LocalDensity.current
        // Converts the status bar's top inset from pixels to dp; for example, 72px at density 3
        // gives 24dp.
        val statusBarHeight = with(density) { WindowInsets.statusBars.getTop(density).toDp() }
        // keep the sheet content below the status bar
        val maxVisibleHeight = maxHeight - statusBarHeight
        // With a 800dp maxHeight and a 24dp status bar, this column is held to at most 776dp,
        // including its 20dp top padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxVisibleHeight)
                .padding(top = 20.dp)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 16.sp,
            )
            // weight with fill = false lets this area shrink to fit its content. It takes no more
            // than the height left after the title, so long content scrolls instead of pushing
            // past the cap.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                customContent()
            }
        }

        // A remembered interaction source combined with indication = null makes the icon clickable
        // with no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Image(
            painter = painterResource(id = R.drawable.icon_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                ) { onCloseClick() },
            contentScale = ContentScale.Fit,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun InfoBottomContentPreview() {
    PoolTheme {
        // The trailing lambda fills customContent; onCloseClick keeps its no-op default.
        CommonContent("test") {
            Text(text = "other")
        }
    }
}

/**
 * dismissible 可否移除底部容器
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InfoBottomSheet(
    visibleState: MutableState<Boolean>,
    title: String,
    onCloseClick: () -> Unit,
    dismissible: Boolean = true,
    customContent: @Composable () -> Unit,
) {
    // When dismissible is false, any change to Hidden is rejected, so swipes cannot hide the
    // sheet. skipPartiallyExpanded removes the half-open stop.
    val sheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true, confirmValueChange = {
            dismissible || (it != SheetValue.Hidden)
        })
    val scope = rememberCoroutineScope()
    // The sheet is composed only while the flag is true, so clearing the flag removes the sheet.
    if (visibleState.value) {
        ModalBottomSheet(
            onDismissRequest = {
                if (dismissible) {
                    // The flag is cleared before the caller's callback runs. When dismissible is
                    // false, the whole request is ignored.
                    visibleState.value = false
                    onCloseClick()
                }
            },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
            containerColor = MaterialTheme.colorScheme.gray09,
            scrimColor = MaterialTheme.colorScheme.scrim,
            dragHandle = null,
            properties = ModalBottomSheetProperties(shouldDismissOnBackPress = dismissible)
        ) {
            PhoneDensity {
                CommonContent(title = title, onCloseClick = {
                    scope.launch {
                        // hide() suspends while the sheet animates closed. invokeOnCompletion runs
                        // after the coroutine ends, whether it completed or was cancelled.
                        sheetState.hide()
                    }.invokeOnCompletion {
                        // The flag is cleared only if the sheet is really hidden, but onCloseClick
                        // runs either way.
                        if (!sheetState.isVisible) {
                            visibleState.value = false
                        }
                        onCloseClick()
                    }
                }, customContent = customContent)
            }
        }
    }
}
