/*
 * Renders a guide prompt as a centered column of icon, optional title, body text and one button,
 * all in white on the theme's transparent color. The caller owns the button's behavior, since the
 * composable keeps no state and only forwards the click. The two previews show it used as numbered
 * steps in a sequence.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.theme.pureWhite
import com.dallavan.pool.ui.theme.transparent

/**
 * The button label defaults to the got_it string resource, read at composition, and an empty title
 * means no title is drawn.
 */
@Composable
fun BottomShowcaseDialog(
    content: String,
    title: String = "",
    buttonText: String = stringResource(R.string.got_it),
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.transparent)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(id = R.drawable.icon_guide), contentDescription = null)
        Spacer(modifier = Modifier.height(12.dp))
        // Skipping the title leaves only the two 12 dp spacers around the content, so the layout
        // tightens rather than keeping an empty line.
        if (title.isNotEmpty()) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.pureWhite,
                fontSize = 18.sp,
                lineHeight = 22.sp
            )
        }
        // TextAlign.Center is needed because this text can wrap, and the column's alignment only
        // centers the text block, not its lines.
        Text(
            text = content,
            color = MaterialTheme.colorScheme.pureWhite,
            fontSize = 18.sp,
            lineHeight = 22.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(12.dp))
        // onClick is passed through unchanged, so closing or advancing the dialog is left to the
        // caller.
        ViaFillButton(modifier = Modifier.width(148.dp), text = buttonText, onClick = onClick)
    }
}

/**
 * The title serves as a step counter here: step 1/2 uses the gui_next label and step 2/2 uses
 * got_it, with a no-op click.
 */
@Preview
@Composable
private fun BottomShowcaseDialogPreview() {
    BottomShowcaseDialog(
        content = "Content Content Content Content Content Content Content",
        title = "1/2",
        buttonText = stringResource(R.string.gui_next)
    ) {}
}

@Preview
@Composable
private fun BottomShowcaseDialogPreview2() {
    BottomShowcaseDialog(
        content = "Content Content Content Content Content Content Content",
        title = "2/2",
        buttonText = stringResource(R.string.got_it)
    ) {}
}
