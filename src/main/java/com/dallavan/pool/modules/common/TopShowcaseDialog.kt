/*
 * Draws a callout made of an optional title, a centred content text, a fixed-width fill button and
 * a downward arrow image, with all text in pureWhite. Everything sits in a padded column with a
 * transparent background. The function holds no state, so the caller decides when to show it and
 * what onClick does. buttonText defaults to a localized string, and title defaults to an empty
 * string, which hides the title row.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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

@Composable
fun TopShowcaseDialog(
    content: String,
    buttonText: String = stringResource(id = R.string.notice_show_case_i_know),
    title: String = "",
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.transparent)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty title, the default, skips the title Text entirely, so no blank line is
        // reserved. The title sets no textAlign, unlike the content below it.
        if (title.isNotEmpty()) {
            Text(text = title, color = MaterialTheme.colorScheme.pureWhite, fontSize = 18.sp, lineHeight = 22.sp)
        }
        Text(text = content, color = MaterialTheme.colorScheme.pureWhite, fontSize = 18.sp, lineHeight = 22.sp, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(12.dp))
        // The width is fixed at 148dp whatever the length of buttonText.
        ViaFillButton(
            modifier = Modifier.width(148.dp),
            text = buttonText,
            onClick = onClick,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The arrow comes last, below the button, and is decorative, so contentDescription is
        // null.
        Image(
            painter = painterResource(id = R.drawable.bg_top_dialog_down_arrow),
            contentDescription = null
        )
    }
}

@Preview
@Composable
private fun TopShowcaseDialogPreview() {
    // The preview overrides buttonText and leaves title empty, so only the content, the button and
    // the arrow render.
    TopShowcaseDialog(
        content = "Content Content Content Content Content Content Content",
        buttonText = stringResource(id = R.string.news_go_details),
        onClick = {},
    )
}
