/*
 * Shows a dialog that cannot be dismissed while the caller's flag is true. The dialog holds an
 * image and a message built from string resources, with a URL inside the message highlighted. The
 * URL is put into the message format, then found again in the formatted text so it can be
 * coloured. Visibility is controlled only by whoever owns the state.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue

/**
 * This only reads visibleState and never sets it to false, so the caller must clear it to remove
 * the dialog.
 */
@Composable
fun IpRestrictionDialog(visibleState: MutableState<Boolean>) {
    if (visibleState.value) {
        val ipAddressCheckUrl = stringResource(R.string.ip_address_check_url)
        // The URL is passed as a format argument so that it appears word for word in the result,
        // and the indexOf below depends on that.
        val ipRestrictionMultiple = stringResource(R.string.ip_restriction_multiple, ipAddressCheckUrl)
        val wrapperContent = buildAnnotatedString {
            // indexOf finds only the first match. If a translation lacks the URL, the result is -1
            // and the text shows without the style. For example, a 20-character URL at index 35 is
            // styled from 35 up to 55, with the end excluded.
            val restrictionIndex = ipRestrictionMultiple.indexOf(ipAddressCheckUrl)
            val endIndex = restrictionIndex + ipAddressCheckUrl.length
            append(ipRestrictionMultiple)
            if (restrictionIndex >= 0) {
                addStyle(
                    SpanStyle(color = MaterialTheme.colorScheme.primaryBlue),
                    restrictionIndex,
                    endIndex
                )
            }
        }
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            )
        ) {
            PhoneDensity {
                Column(
                    Modifier
                        .width(320.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .background(MaterialTheme.colorScheme.gray09)
                        .padding(horizontal = 20.dp, vertical = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ip_restriction_sign),
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        text = wrapperContent,
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Start,
                        lineHeight = 24.sp
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewIpRestrictionDialog() {
    // The preview starts with the flag set to true, because otherwise the dialog would render
    // nothing.
    val visible = remember {
        mutableStateOf(true)
    }
    IpRestrictionDialog(visibleState = visible)
}
