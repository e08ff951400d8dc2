/*
 * A single-line search field that reports its text to the caller through onSearch on each edit, on
 * the keyboard Search action and on clearing. The text and focus flags are remembered state local
 * to this composable. The focus flag picks the border colour and the search icon tint, and the
 * text decides whether the placeholder and the clear icon are shown.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray06
import com.dallavan.pool.ui.theme.primaryBlue

/**
 * Callers cannot set or reset the text from outside. onSearch may get the same value twice, once
 * from the edit and again when Search is pressed.
 */
@Composable
fun AccountSearchInput(
    onSearch: (String) -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 32.dp,
    placeholder: String? = stringResource(id = R.string.search_address_or_device),
) {
    // Survives recomposition only. It is reset to empty if the composable leaves the composition.
    val text = remember { mutableStateOf("") }
    // May be null, in which case the Search action still reports the text but the keyboard stays
    // open.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Starts true, so the blue styling shows until onFocusChanged reports the field's real focus
    // state.
    val searchFocused = remember { mutableStateOf(true) }
    Row(
        modifier = modifier.fillMaxWidth().height(height).border(
            1.dp,
            color = if (searchFocused.value) MaterialTheme.colorScheme.primaryBlue else MaterialTheme.colorScheme.gray06,
            shape = RoundedCornerShape(8.dp)
        ).padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                if (searchFocused.value) MaterialTheme.colorScheme.primaryBlue else MaterialTheme.colorScheme.gray02
            )
        )
        // weight(1f) gives the field the width left after the icons, keeping the clear icon at the
        // right edge.
        BasicTextField(
            value = text.value,
            onValueChange = {
                text.value = it
                onSearch.invoke(it)
            },
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp)
                .onFocusChanged { focusState ->
                    searchFocused.value = focusState.isFocused
                },
            textStyle = TextStyle(color = MaterialTheme.colorScheme.gray01, fontSize = 14.sp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = {
                keyboardController?.hide()
                onSearch.invoke(text.value)
            }),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // Shown only while the text is empty; a null placeholder leaves the empty
                    // field blank.
                    if (placeholder != null && text.value.isEmpty()) {
                        Text(
                            text = placeholder,
                            style = TextStyle(fontSize = 14.sp, color = MaterialTheme.colorScheme.gray02)
                        )
                    }
                    // Drawn after the placeholder in the same Box, so the cursor sits over the
                    // placeholder's start.
                    innerTextField()
                }
            },
        )

        // The clear icon exists only while there is text, so it disappears after a clear or after
        // deleting by hand.
        if (text.value.isNotEmpty()) {
            Image(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier.clickableNoRipple {
                    // Resetting local state and reporting an empty string keeps the caller in
                    // step, matching what deleting all text through onValueChange would report.
                    text.value = ""
                    onSearch.invoke("")
                }
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun AccountSearchInputPreview() {
    Box(modifier = Modifier.padding(vertical = 20.dp)) {
        // A no-op onSearch is enough, since the field keeps its own text.
        AccountSearchInput(onSearch = {}, modifier = Modifier.padding(horizontal = 16.dp))
    }
}
