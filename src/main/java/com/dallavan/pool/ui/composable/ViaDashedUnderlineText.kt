/*
 * Draws text with a dashed line under each rendered line, plus a variant that puts an icon before
 * the text with a dashed line below both. The first composable stores the text's layout from
 * onTextLayout in remembered state, and a drawBehind block reads that state to find each line's
 * left, right and bottom edges. Because the state starts as null, the first frame draws no dashes;
 * the layout callback then updates the state, and the redraw adds them. The icon variant does not
 * measure its text; it sizes the line below from an estimate based on the character count.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray04
import com.dallavan.pool.ui.theme.gray09

//自定义下划线效果
@Composable
fun ViaDashedUnderlineText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.gray03,
    fontSize: TextUnit = 16.sp,
    fontFamily: FontFamily? = null,
    underline: Boolean = true,
    maxLines: Int = 1,
    textAlign: TextAlign = TextAlign.Center,
    fontWeight: FontWeight? = FontWeight.Normal,
    onClick: () -> Unit = {},
) {
    //虚线颜色
    val dashColor = MaterialTheme.colorScheme.gray04
    // 文本布局结果
    var textLayoutResult by remember {
        // Kept as state so that writing it from onTextLayout makes drawBehind run again with the
        // new line positions.
        mutableStateOf<TextLayoutResult?>(null)
    }
    //设置行高：单行：行高和字号一致；多行：1.2f * fontSize
    //lineHeight的单位是SP
    val lineHeight = if (maxLines == 1) fontSize else 1.2f * fontSize


    // When underline is false, a plain Modifier is used, so nothing is drawn and the stored layout
    // goes unused.
    val underlineModifier = if (underline) {
        Modifier.drawBehind {
            // The loop is capped by both lineCount and maxLines, so a dash is never drawn under
            // more lines than the Text is allowed to show.
            textLayoutResult?.let { layoutResult ->
                for (index in 0 until layoutResult.lineCount.coerceAtMost(maxLines)) {
                    // Left and right come from each line's own extent, so with centered or
                    // start-aligned text the dash spans only the glyphs, not the full width of the
                    // Text.
                    val lineStartX = layoutResult.getLineLeft(index)
                    val lineEndX = layoutResult.getLineRight(index)
                    val lineBottom = layoutResult.getLineBottom(index)
                    // The dash sits 1dp below the line bottom with a 1dp stroke, while the
                    // interval array gives 8 pixels drawn and 8 skipped, so the dash spacing
                    // changes with screen density.
                    drawLine(
                        color = dashColor,
                        start = Offset(lineStartX, lineBottom + 1.dp.toPx()),
                        end = Offset(lineEndX, lineBottom + 1.dp.toPx()),
                        strokeWidth = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f)) // 设置虚线的样式
                    )
                }
            }
        }
    } else {
        Modifier
    }

    // The caller's modifier is applied first, then the underline drawing, then the click handler.
    Text(
        text = text,
        modifier = modifier
            .then(underlineModifier)
            .clickableNoRipple(onClick = { onClick() }),
        color = color,
        fontSize = fontSize,
        fontFamily = fontFamily,
        fontWeight = fontWeight,
        textAlign = textAlign,
        lineHeight = lineHeight,
        maxLines = maxLines,
        onTextLayout = { layoutResult ->
            textLayoutResult = layoutResult
        }
    )
}

/**
 * The 120dp box with 10dp padding on each side leaves 100dp, too narrow for nine characters at
 * 18sp, so the text wraps to two lines and each line gets its own dash; lineHeight becomes 1.2 ×
 * 18 = 21.6sp.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewLineBreakText() {
    Box(
        modifier = Modifier
            .width(120.dp)
            .background(MaterialTheme.colorScheme.gray09)
            .padding(10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        ViaDashedUnderlineText(
            text = "自定义样式换行来啦",
            fontSize = 18.sp,
            maxLines = 2,
            textAlign = TextAlign.Start,
            onClick = {},
        )
    }
}


/**
 * With no width limit and the default maxLines of 1, the line height equals the 18sp font size and
 * a single dash is drawn.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewText() {
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.gray09)
            .padding(10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        ViaDashedUnderlineText(
            text = "自定义样式",
            fontSize = 18.sp,
            onClick = {},
        )
    }
}

//带图标的下划线Text
@Preview(showBackground = true)
@Composable
fun ViaDashedUnderlineTextWithImage(
    text: String = "0.01",
    color: Color = MaterialTheme.colorScheme.gray03,
    fontSize: TextUnit = 12.sp,
    onClick: () -> Unit = {}
) {
    //设置虚线
    val dashColor = MaterialTheme.colorScheme.gray04
    // The whole column takes the click, and centered alignment places the line below the middle of
    // the icon-and-text row.
    Column (
        modifier = Modifier.clickableNoRipple (onClick = { onClick() }),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ){
        // The row holds a 10dp icon and then text padded 2dp at the start, matching the 10dp and
        // 2dp terms in the line width.
        Row (
            modifier = Modifier.wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ){
            //图标
            Image(
                painter = painterResource(id = R.drawable.icon_line_copy),
                contentDescription = null,
                modifier = Modifier.size(10.dp)
            )
            // The text's width is not measured; the line below assumes each character takes 0.6 of
            // the font size value, so the default "0.01" at 12sp gives 10 + 2 + 4 × 12 × 0.6 =
            // 40.8dp.
            Text(
                text = text,
                modifier = Modifier.padding(start = 2.dp),
                color = color,
                fontSize = fontSize,
                textAlign = TextAlign.Center,
                lineHeight = fontSize,
            )
        }
        // 虚线宽度：图标 + 间距 + 估算的文本宽度
        ViaDashedLine(
            modifier = Modifier
                .width(10.dp + 2.dp + (text.length * fontSize.value * 0.6).dp),
            color = dashColor
        )
    }
}
