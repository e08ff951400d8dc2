/*
 * Renders a text input that overlays grey hint text while it is empty, plus a preview. The caller
 * holds the text: each edit goes through a length-checking wrapper to onValueChange, and the field
 * shows whatever value is passed back. The decoration box stacks the input and the hint at the
 * top-start of one Box that takes the caller's modifier, so size, background and padding wrap
 * both.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray04
import com.dallavan.pool.ui.theme.gray07

@Composable
fun MultilineHintTextField(
    modifier: Modifier = Modifier,
    value: String,
    maxLines: Int = 5,
    maxLength: Int = 100,
    hintText: String = "",
    onValueChange: (String) -> Unit
) {
    // 定义文本样式
    val textStyle = TextStyle(
        color = MaterialTheme.colorScheme.gray01,
        fontSize = 16.sp,
        lineHeight = 16.sp
    )
    // Drop input that would exceed maxLength
    val updatedOnValueChange = remember(maxLength, onValueChange) {
        { text: String ->
            if (text.length <= maxLength) {
                // An edit past maxLength is dropped whole, not cut: with maxLength 100, a paste
                // giving 101 characters never reaches the caller and the old text stays. The
                // remember keys rebuild this wrapper when either input changes, so it never keeps
                // an old limit or callback.
                onValueChange(text)
            }
        }
    }
    // The modifier goes to the decoration Box rather than to BasicTextField itself.
    BasicTextField(
        value = value,
        onValueChange = updatedOnValueChange,
        textStyle = textStyle,
        maxLines = maxLines,
        decorationBox = { innerTextField ->
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = modifier
            ) {
                innerTextField() // 输入框的内容
                // Drawn after innerTextField, so the hint sits over the empty input at the same
                // corner.
                if (value.isEmpty()) {
                    Text(text = hintText, color = MaterialTheme.colorScheme.gray04)
                }
            }
        }
    )
}

@Preview(showBackground = true)
@Composable
private fun MultilineHintTextFieldPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The fixed empty value and no-op callback keep the hint visible and ignore typing.
        MultilineHintTextField(
            modifier = Modifier
                .height(80.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.gray07, RoundedCornerShape(12.dp))
                .padding(12.dp),
            hintText = stringResource(id = R.string.psd_recover_code_hint),
            value = "",
            onValueChange = {}
        )
    }
}
