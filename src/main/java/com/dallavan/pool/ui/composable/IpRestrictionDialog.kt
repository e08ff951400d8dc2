/*
 * Shows a dialog with a wrong-IP title, a message and a button, and stores two lambdas for a
 * fixed-width card with an image and a description. IpRestrictionDialog composes only while
 * visibleState is true. Its dismiss request does nothing and outside taps are off, so inside the
 * dialog only the button clears the flag and closes it.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray09
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dallavan.pool.core.ui.theme.gray03

/**
 * Shared composable lambdas of the IP restriction dialog composables.
 */
@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsIpRestrictionDialogKt {
    /**
     * dialogBody is initialized after this property, but it is read only when this lambda runs,
     * and by then it is already set.
     */
    internal var restrictionDialog: @Composable () -> Unit = {
        PhoneDensity(
            content = dialogBody,
        )
    }
        private set

    /**
     * The modifiers chain in the order width, clip, background, so the gray09 fill is cut to the
     * theme's medium shape. The column's padding then lies inside that fill, giving 280dp of
     * content width.
     */
    internal var dialogBody: @Composable () -> Unit = {
        val dialogWidth = 320.dp
        val base = Modifier
        val sized = base.width(dialogWidth)
        val shape = MaterialTheme.shapes.medium
        val clipped = sized.clip(shape)
        val backgroundColor = MaterialTheme.colorScheme.gray09
        val modifier = clipped.background(backgroundColor)
        Column(
            modifier = modifier.padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_ip_restricted),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(id = R.string.stacking_period_description),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
            )
        }
    }
        private set
}

@Composable
fun IpRestrictionDialog(visibleState: MutableState<Boolean>) {
    if (visibleState.value) {
        // The empty onDismissRequest ignores back press, and dismissOnClickOutside = false ignores
        // outside taps. usePlatformDefaultWidth = false lets this column's own width and padding
        // set the size.
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            )
        ) {
            // Order matters here. The 32dp side padding lies outside the white rounded background,
            // and the 16dp padding lies inside it. Height follows the content's minimum intrinsic
            // height, capped at 482dp, and anything beyond that cap scrolls.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 482.dp)
                    .height(IntrinsicSize.Min)
                    .padding(horizontal = 32.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .padding(vertical = 16.dp, horizontal = 16.dp)
                    .verticalScroll(state = rememberScrollState())
            ) {
                Text(
                    text = stringResource(R.string.title_wrong_ip),
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 18.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(id = R.string.msg_wrong_ip),
                    color = MaterialTheme.colorScheme.gray03,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp
                )
                Spacer(modifier = Modifier.height(24.dp))
                // The button is centered in the column and receives the close action as its
                // trailing lambda.
                ButtonExample(
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                ) {
                    // Clearing the flag removes the dialog on the next recomposition.
                    visibleState.value = false
                }
            }
        }
    }
}

@Preview
@Composable
private fun PreviewIpRestrictionDialog() {
    // remember keeps the same true flag across preview recompositions.
    IpRestrictionDialog(visibleState = remember {
        mutableStateOf(true)
    })
}
