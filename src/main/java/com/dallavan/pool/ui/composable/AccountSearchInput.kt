/*
 * A single-line search field that keeps its own text and focus state and reports the query to the
 * caller through onSearch. The caller hears on every keystroke, on the keyboard's search action
 * and on a clear tap. Focus picks the border and search-icon colors, and the decoration box
 * overlays a hint while the text is empty. A preview renders it inside a padded box.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray04
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.primaryBlue

@Composable
fun AccountSearchInput(
    onSearch: (String) -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 32.dp,
    hint: String = stringResource(id = R.string.search_account_name),
) {
    // May be null when no software keyboard controller is available, which is why the search
    // action calls hide() with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The text is held only here, so the caller cannot set or reset it and only receives it
    // through onSearch; remember keeps it across recompositions.
    var searchText by remember { mutableStateOf("") }
    // Starts true, so the first frame shows the focused colors until the text field's
    // onFocusChanged callback sets the real state.
    var isFocused by remember { mutableStateOf(true) }
    val borderColor = if (isFocused) {
        MaterialTheme.colorScheme.primaryBlue
    } else {
        MaterialTheme.colorScheme.gray06
    }

    // The border is applied before the padding, so the 12dp and 4dp insets fall inside the rounded
    // outline; heightIn lets the row grow above the given height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = height)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses the same focus test as the border but falls back to gray02 rather than gray06 when
        // unfocused.
        Image(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = null,
            colorFilter = ColorFilter.tint(color = if (isFocused) MaterialTheme.colorScheme.primaryBlue else MaterialTheme.colorScheme.gray02)
        )
        // onValueChange stores the text and then calls onSearch, so callers get a query per edit.
        // The keyboard search action hides the keyboard and sends the current text again, so the
        // same string can arrive twice.
        BasicTextField(
            value = searchText,
            onValueChange = {
                searchText = it
                onSearch(it)
            },
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp)
                .onFocusChanged { isFocused = it.isFocused },
            textStyle = TextStyle(
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 14.sp
            ),
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onSearch = {
                    keyboardController?.hide()
                    onSearch(searchText)
                }
            ),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint is drawn before innerTextField in the same Box, so the cursor sits
                    // on top of it; it disappears as soon as one character is typed.
                    if (searchText.isEmpty()) {
                        Text(
                            text = hint,
                            color = MaterialTheme.colorScheme.gray04,
                            fontSize = 14.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    innerTextField()
                }
            }
        )
        // The clear icon exists only while there is text. A tap empties the state and sends an
        // empty string, letting the caller reset its results.
        if (searchText.isNotEmpty()) {
            Image(
                painter = painterResource(id = R.drawable.ic_clean),
                contentDescription = null,
                modifier = Modifier.clickableNoRipple {
                    searchText = ""
                    onSearch("")
                }
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun AccountSearchInputPreview() {
    Box(
        modifier = Modifier
            .padding(vertical = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The empty onSearch lambda means the preview shows layout and styling only.
        AccountSearchInput(onSearch = {}, modifier = Modifier.padding(horizontal = 16.dp))
    }
}
