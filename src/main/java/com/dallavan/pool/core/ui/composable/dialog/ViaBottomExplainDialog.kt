/*
 * Shows a title and explanatory text in a modal bottom sheet whose visibility is a caller-owned
 * boolean state. ViaBottomExplainDialog composes the sheet only while that flag is true. It wraps
 * ViaBottomExplainContent, which draws a title row with a close icon and then up to three optional
 * body blocks, each skipped when empty. Tapping the close icon first animates the sheet down, then
 * clears the flag and calls onCloseClick. A swipe, scrim tap or back press clears the flag and
 * calls onCloseClick straight away.
 */
package com.dallavan.pool.core.ui.composable.dialog

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.dallavan.pool.core.ui.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray09
import kotlinx.coroutines.launch

// Preview of the explain content with the miner-offline texts
@Preview
@Composable
private fun ViaBottomExplainContentPreview() {
    MaterialTheme {
        // Only title and plain content are passed here, so both annotated blocks keep their empty
        // defaults and are not drawn.
        ViaBottomExplainContent(
            stringResource(id = R.string.miner_offline),
            stringResource(id = R.string.miner_offline_tip),
        )
    }
}

@Composable
@Preview
private fun BottomStatusContentPreview() {
    PoolTheme {
        // The long sample string exercises wrapping of the plain-text block under PoolTheme
        // colours.
        ViaBottomExplainContent(title = "Please confirm the type of coin to be mined", content = "Dear miner, with the $33.4T computing power of your Wallet Account, if you choose BCH to mine, the expected daily revenue will be 0.0001 BCH;if you choose BTC to mine, your expected daily revenue will be 0.0001 BTC;The actual revenue will be affected by current hashrate throughout the network.", onCloseClick = {})
    }
}

/**
 * Every body parameter defaults to empty, which means "omit this block", so callers can pass any
 * mix; the drawing order is fixed as plain content, then first annotated, then second annotated.
 */
@Composable
internal fun ViaBottomExplainContent(title: String, content: String = "", annotatedContentFir: AnnotatedString = AnnotatedString(""), annotatedContentSec: AnnotatedString = AnnotatedString(""), onCloseClick: () -> Unit = {}) {

    // The clip and gray09 background repeat the sheet's own 20.dp top corners and container
    // colour, so content and sheet show no seam; start and end padding differ (16.dp vs 12.dp).
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(MaterialTheme.colorScheme.gray09)
            .padding(start = 16.dp, end = 12.dp, top = 12.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SpaceBetween pins the close icon to the right edge, and Top alignment lines it up with
        // the title's 4.dp top inset.
        Row(
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(top = 4.dp),
                fontSize = 18.sp,
                color = MaterialTheme.colorScheme.gray01,
                fontWeight = FontWeight.W600,
                lineHeight = 22.sp
            )
            // A remembered interaction source with indication = null makes the close icon
            // clickable without a ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Image(
                painter = painterResource(id = R.drawable.ic_dialog_close20),
                contentDescription = "explain",
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // From ViaBottomExplainDialog this is the hide-then-close lambda, not the
                        // caller's raw onCloseClick.
                        onCloseClick.invoke()
                    })
        }
        // The 20.dp gap is always present, even when all three body blocks are empty.
        Spacer(modifier = Modifier.height(20.dp))
        // Only the plain-text block is capped at 400.dp and scrolls inside itself; the annotated
        // blocks below grow without a cap.
        if (content.isNotEmpty()) {
            Text(
                text = content,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 4.dp)
                    .heightIn(max = 400.dp)
                    .verticalScroll(state = rememberScrollState())
                    .align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                lineHeight = 22.sp,
                textAlign = TextAlign.Start,
            )
        }
        // No spacer sits above this block, so when plain content is also given, the two texts sit
        // directly one under the other.
        if (annotatedContentFir.isNotEmpty()) {
            Text(
                annotatedContentFir,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 4.dp),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                lineHeight = 22.sp,
                textAlign = TextAlign.Start,
            )
        }
        // The 8.dp spacer is drawn only together with the second annotated block, separating it
        // from whatever precedes it.
        if (annotatedContentSec.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                annotatedContentSec,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 4.dp),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                lineHeight = 22.sp,
                textAlign = TextAlign.Start,
            )
        }
    }
}

/**
 * The caller shows the sheet by setting visibleState to true; this composable sets it back to
 * false on every close path.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViaBottomExplainDialog(visibleState: MutableState<Boolean>, title: String, content: String = "", annotatedContentFir: AnnotatedString = AnnotatedString(""), annotatedContentSec: AnnotatedString = AnnotatedString(""), onCloseClick: () -> Unit = {}) {
    // This scope runs the suspending hide() from the non-suspending click handler.
    val scope = rememberCoroutineScope()

    // Skipping the partial state makes the sheet open fully and hide straight to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // While the flag is false nothing is composed; the sheet state is remembered above this check,
    // so it persists across show/hide cycles.
    if (visibleState.value) {
        // Dismiss requests (swipe, scrim, back) arrive after the sheet has started closing, so
        // they just clear the flag and notify without calling hide().
        ModalBottomSheet(onDismissRequest = {
            visibleState.value = false
            onCloseClick.invoke()
        }, sheetState = sheetState, shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp), containerColor = MaterialTheme.colorScheme.gray09, scrimColor = MaterialTheme.colorScheme.scrim, content = {
            PhoneDensity {
                // Hide the sheet first, then drop the visible flag once it is really gone
                val onClick = remember<() -> Unit>(scope, sheetState, visibleState, onCloseClick) {
                    {
                        // invokeOnCompletion runs once the hide animation ends, whether it
                        // finishes or is cancelled.
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            // The flag is cleared only if the sheet really ended hidden; a
                            // cancelled animation leaves it visible and keeps it composed, but
                            // onCloseClick still runs.
                            if (!sheetState.isVisible) {
                                visibleState.value = false
                            }
                            onCloseClick()
                        }
                    }
                }
                // The animated onClick replaces onCloseClick, so the close icon gets the
                // slide-down before the flag changes.
                ViaBottomExplainContent(title, content, annotatedContentFir, annotatedContentSec, onClick)
            }
        })

    }
}
