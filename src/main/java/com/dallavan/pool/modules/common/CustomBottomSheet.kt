/*
 * Provides modal bottom sheets built on the Material 3 ModalBottomSheet. The simpler overload
 * shows a fixed-height slot with its content centered vertically, a dark scrim and no drag handle,
 * and it leaves visibility to whether the caller composes it. The stateful overload is shown while
 * a shared MutableState<Boolean> is true. It routes every exit through that state and
 * onCloseClick, and wraps the caller's content in CommonContent, which places a title of up to two
 * lines beside a close icon above a content box with a height cap. When the sheet is not
 * dismissible, requested moves to Hidden are refused, and both back presses and dismiss requests
 * do nothing.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.modules.home.pledge.common.Intro2Pledge
import com.dallavan.pool.ui.theme.gray04
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.PoolTheme
import kotlinx.coroutines.launch

/**
 * This overload has no visibleState of its own, so the sheet stays open for as long as the caller
 * keeps it in the composition. onDismiss is the caller's cue to stop composing it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomBottomSheet(
    sheetBackgroundColor: Color = MaterialTheme.colorScheme.gray04,
    sheetContentHeight: Dp = 152.dp,
    onDismiss: () -> Unit = {},
    sheetContent: @Composable () -> Unit = {
        CommonContent(
            modifier = Modifier.background(MaterialTheme.colorScheme.gray04),
            buttonText = stringResource(R.string.action_confirm),
            onButtonClick = {},
            content = {
                Intro2Pledge()
            })
    }
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = sheetBackgroundColor,
        contentColor = MaterialTheme.colorScheme.gray04,
        dragHandle = null,
        scrimColor = Color.Black.copy(alpha = 0.8f)
    ) {
        // The column is pinned to sheetContentHeight, which is 152dp unless given, so the sheet's
        // height does not follow its content.
        Column(
            modifier = Modifier.height(sheetContentHeight),
            verticalArrangement = Arrangement.Center
        ) {
            sheetContent()
        }
    }
}

/**
 * Sheet body: a title row with a close button, followed by the custom content.
 */
@Composable
private fun CommonContent(
    modifier: Modifier = Modifier,
    title: String,
    onCloseClick: () -> Unit = {},
    customContent: @Composable () -> Unit
) {
    // The whole body scrolls as one unit, title row included. imePadding comes last in the chain,
    // so the keyboard inset is added inside the scrolling area.
    Column(
        modifier =
            Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp
                    )
                )
                .background(MaterialTheme.colorScheme.gray09)
                .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        ConstraintLayout(
            modifier = Modifier.fillMaxWidth()
        ) {
            val (
                titleText,
                closeImage
            ) = createRefs()
            Text(
                modifier =
                    Modifier.constrainAs(ref = titleText) {
                        start.linkTo(parent.start, margin = 16.dp)
                        top.linkTo(parent.top, margin = 24.dp)
                        // Ending the title at the close icon's start, with fillToConstraints,
                        // stops long titles from running under the icon. Such titles wrap to at
                        // most two lines instead.
                        end.linkTo(anchor = closeImage.start, margin = 8.dp)
                        width = Dimension.fillToConstraints
                    },
                text = title,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp,
                maxLines = 2
            )
            // The remembered interaction source and the null indication mean a tap on the icon
            // shows no ripple. The tap only forwards to onCloseClick.
            Image(
                modifier =
                    Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onCloseClick.invoke() }
                        .constrainAs(ref = closeImage) {
                            end.linkTo(parent.end, margin = (12).dp)
                            top.linkTo(parent.top, margin = (12).dp)
                        },
                painter = painterResource(id = R.drawable.ic_sheet_close),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )
        }
        // The caller's modifier is applied here and not to the outer column. Because heightIn
        // comes before padding, the 24dp bottom padding counts inside the 620dp cap, which leaves
        // at most 596dp for customContent.
        Box(
            modifier = modifier.heightIn(max = 620.dp).padding(bottom = 24.dp),
            contentAlignment = Alignment.TopStart
        ) { customContent.invoke() }
    }
}

/**
 * Modal bottom sheet shown while [visibleState] is true. When [isDismissible] is false,
 * the sheet cannot be hidden by swiping, tapping outside or pressing back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomBottomSheet(
    modifier: Modifier = Modifier,
    visibleState: MutableState<Boolean>,
    title: String,
    onCloseClick: () -> Unit,
    isDismissible: Boolean = true,
    customContent: @Composable () -> Unit,
) {

    // When isDismissible is false, any requested change to Hidden is refused, so swiping down
    // cannot close the sheet. When it is true, every change is allowed.
    val modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true) {
        isDismissible || it != SheetValue.Hidden
    }

    val scope = rememberCoroutineScope()

    // Setting visibleState to false takes the sheet out of the composition directly.
    if (visibleState.value) {

        // When the sheet is not dismissible this callback is a no-op, so visibleState stays true
        // and onCloseClick is not called.
        ModalBottomSheet(
            onDismissRequest = {
                if (isDismissible) {
                    visibleState.value = false
                    onCloseClick.invoke()
                }
            },
            sheetState = modalBottomSheetState,
            shape =
                RoundedCornerShape(
                    topStart = 20.dp,
                    topEnd = 20.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                ),
            containerColor = MaterialTheme.colorScheme.gray09,
            scrimColor = MaterialTheme.colorScheme.scrim,
            dragHandle = null,
            properties = ModalBottomSheetProperties(shouldDismissOnBackPress = isDismissible)
        ) {
            PhoneDensity {
                // The close icon animates the sheet down first and only afterwards updates state
                // and reports the close.
                CommonContent(
                    modifier = modifier,
                    title = title,
                    onCloseClick = {
                        scope.launch { modalBottomSheetState.hide() }.invokeOnCompletion {
                            // visibleState is cleared only if the sheet really ended up hidden,
                            // because hide() can be interrupted or refused. onCloseClick is called
                            // in either case.
                            if (!modalBottomSheetState.isVisible) {
                                visibleState.value = false
                            }
                            onCloseClick.invoke()
                        }
                    },
                    customContent = customContent
                )
            }
        }
    }
}

@Composable
@Preview
private fun CustomBottomSheetPreview() {
    PoolTheme {
    }
}
