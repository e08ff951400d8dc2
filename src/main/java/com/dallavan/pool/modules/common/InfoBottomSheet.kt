/*
 * Shows an informational bottom sheet that does not scroll: a centered title and the caller's
 * content, with a close icon overlaid at the top end. The stateful InfoBottomSheet is composed
 * only while visibleState is true. The dismissible flag controls dismiss requests and swipes to
 * Hidden. The close icon always animates the sheet down, clears visibleState once the sheet is
 * hidden, and then calls onCloseClick.
 */
package com.dallavan.pool.modules.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dallavan.pool.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray09
import kotlinx.coroutines.launch

@Composable
fun InfoBottomSheet() {
    CustomBottomSheet(sheetContent = {
        CommonContent(
            buttonText = stringResource(R.string.btn_got_it),
            onButtonClick = { },
            content = { }
        )
    })
}

/**
 * A not scrollable BottomSheet, use for info dialog.
 * @param visibleState update [InfoBottomSheet] data.visible
 * @param title title of content
 * @param onCloseClick trigger when user click cross or dismiss the dialog
 * @param dismissible True to allow dismiss, False will prevent click on the cross icon or reject touch-outside
 * @param customContent Your custom content
 */
@Composable
fun InfoBottomSheet(
    visibleState: MutableState<Boolean>,
    title: String,
    onCloseClick: () -> Unit,
    dismissible: Boolean = true,
    customContent: @Composable (() -> Unit)
) {
    val scope = rememberCoroutineScope()
    // With dismissible false, every requested move to Hidden is refused, which stops swipes from
    // closing the sheet.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = {
            return@rememberModalBottomSheetState dismissible || it != SheetValue.Hidden
        })
    if (visibleState.value) {
        ModalBottomSheet(
            onDismissRequest = {
                if (dismissible) {
                    visibleState.value = false
                    onCloseClick()
                }
            },
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp
            ),
            containerColor = MaterialTheme.colorScheme.gray09,
            scrimColor = MaterialTheme.colorScheme.scrim,
            dragHandle = null,
            properties = ModalBottomSheetProperties(
                dismissible
            )
        ) {
            PhoneDensity {
                CommonContent(
                    title = title,
                    onCloseClick = {
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            if (!sheetState.isVisible) {
                                visibleState.value = false
                            }
                            onCloseClick()
                        }
                    },
                    customContent = customContent
                )
            }
        }
    }
}

@Composable
private fun CommonContent(title: String, onCloseClick: () -> Unit = {}, customContent: (@Composable () -> Unit)) {
    // The Box overlays two children. The title-and-content column comes first, and the close icon,
    // aligned to the top end, is drawn last, so it sits on top and receives taps in its corner.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 16.sp
            )
            customContent()
        }
        // The interaction source is remembered so the same one survives recompositions. With a
        // null indication the icon shows no ripple.
        val clickSource = remember { MutableInteractionSource() }
        Image(painter = painterResource(id = R.drawable.ic_sheet_close),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp)
                .clickable(indication = null, interactionSource = clickSource, onClick = onCloseClick)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun InfoBottomContentPreview() {
    // Renders only the body, outside any sheet, with sample text in the content slot.
    PoolTheme {
        CommonContent(title = "This is Title", customContent = {
            TextArea(content = "className,packageName")
        })
    }
}

/**
 * Plain body text for the preview's custom content slot.
 */
@Composable
private fun TextArea(content: String) {
    Text(text = content, fontSize = 14.sp, color = MaterialTheme.colorScheme.gray01)
}
