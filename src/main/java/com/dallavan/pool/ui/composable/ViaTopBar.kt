/*
 * Draws top bars that pad themselves below the status bar. One is a close-only bar. The other has
 * three slots: on the left, a back arrow or an avatar; in the middle, a 220dp title with an
 * optional coin icon; and on the right, an icon and/or a text action. Each optional piece depends
 * on its parameter: a non-null onBack, showAvatar, a non-empty coin, a non-zero iconRes or a
 * non-empty rightText. A stored lambda stacks four variants between gray dividers, and the
 * previews render both bars with sample values.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray06
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.dallavan.pool.ui.composable.AutoResizedText
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.utils.ResourceUtil

/**
 * Shared composable lambdas of the top bar composables.
 */
@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsViaTopBarKt {
    // Top bar variants separated by 10dp gray dividers.
    internal var topBarVariants: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With all defaults this shows the avatar and "Title", and the right slot is empty but
            // still at least 40dp wide.
            ViaTopBar()
            // Each divider is a full-width 10dp band in gray06.
            Spacer(
                modifier = Modifier.fillMaxWidth()
                    .background(MaterialTheme.colorScheme.gray06)
                    .height(10.dp),
            )
            val title = stringResource(id = R.string.term_of_services)
            ViaTopBar(title = title)
            Spacer(
                modifier = Modifier.fillMaxWidth()
                    .background(MaterialTheme.colorScheme.gray06)
                    .height(10.dp),
            )
            // This variant shows the avatar, the default title, and both a right icon and "BTC" in
            // the right slot.
            val startIcon = R.drawable.right_arrow_24
            ViaTopBar(iconRes = startIcon, rightText = "BTC")
            Spacer(
                modifier = Modifier.fillMaxWidth()
                    .background(MaterialTheme.colorScheme.gray06)
                    .height(10.dp),
            )
            val actionText = "BTC"
            // A text-only right action next to the avatar and the default title.
            ViaTopBar(rightText = actionText)
        }
    }
        private set
}

@Composable
@Preview(showBackground = true)
fun ViaCloseBarPreview() {
    ViaCloseBar()
}

/**
 * 带关闭按钮的导航栏
 * @param onClose 关闭按钮的回调函数
 */
@Composable
fun ViaCloseBar(onClose: () -> Unit = {}) {
    // Below the spacer, a 44dp row with End arrangement holds only the icon, so the icon sits 20dp
    // in from the right edge.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(Modifier.windowInsetsTopHeight(WindowInsets.statusBars)) // 垫高，避免和状态栏挤在一起
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            // onClose defaults to a no-op, so the icon stays clickable even when no callback is
            // given.
            Image(
                painter = painterResource(id = R.drawable.ic_home_user_info_close),
                contentDescription = null,
                modifier = Modifier.clickable(onClick = onClose)
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
fun ViaTopBarPreview() {
    // PoolTheme supplies the color scheme that gray01 and primaryBlue are read from.
    PoolTheme {
        ViaTopBar(title = "USDT", iconRes = R.drawable.ic_news_filter, onIconClick = {}, rightText = "Change", coin = "BTC", onAvatarClick = {})
    }
}

/**
 * 自定义的导航栏
 * @param title 中间标题
 * @param iconRes 右侧图标资源
 * @param onIconClick 右侧图标点击事件
 * @param rightText 右侧文本
 * @param coin 标题前显示图标的币种
 * @param onRightClick 右侧文本点击事件
 * @param onAvatarClick 左侧头像点击事件
 * @param showAvatar 是否显示左侧头像
 * @param onTitleClick 标题点击事件 (null: the title is not clickable)
 * @param onBack 左侧返回按钮点击事件; when given, a back arrow takes the avatar's place
 */
@Composable
fun ViaTopBar(
    title: String = "Title",
    @DrawableRes iconRes: Int = 0,
    onIconClick: () -> Unit = {},
    rightText: String = "",
    coin: String = "",
    onRightClick: () -> Unit = {},
    onAvatarClick: () -> Unit = {},
    showAvatar: Boolean = true,
    onTitleClick: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(Modifier.windowInsetsTopHeight(WindowInsets.statusBars)) // 垫高，避免和状态栏挤在一起
        // The bottom padding comes before height, so the bar is 52dp tall: 44dp of content plus
        // 8dp below. SpaceBetween puts the left slot at the start, the right slot at the end and
        // the title slot between them.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp)
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // This slot keeps at least 40dp of width even when it draws nothing.
            Box(modifier = Modifier
                .fillMaxHeight()
                .widthIn(min = 40.dp),
                contentAlignment = Alignment.Center) {
                // onBack takes priority: when it is non-null, the arrow is drawn and showAvatar is
                // ignored.
                if (onBack != null) {
                    // The 17dp padding plus the 20dp icon makes 37dp, below the 40dp minimum, so
                    // the box centers the arrow in 40dp. The padding comes before clickable, so
                    // only the 20dp icon responds to taps.
                    Image(
                        painter = painterResource(id = R.drawable.ic_wallet_left_back),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 17.dp)
                            .size(20.dp)
                            .clickable(onClick = onBack),
                        contentScale = ContentScale.Fit
                    )
                } else if (showAvatar) {
                    // 是否显示头像
                    // Padding of 3.5dp on each side makes this slot 47dp wide. ContentScale.None
                    // draws the drawable at its own size, clipped to the 40dp circle.
                    Image(
                        painterResource(id = R.drawable.ic_home_icon_cube),
                        null,
                        Modifier
                            .padding(horizontal = 3.5.dp)
                            .size(40.dp)
                            .clip(CircleShape)
                            .clickable(onClick = onAvatarClick),
                        contentScale = ContentScale.None
                    )
                }
            }

            // The title slot is always 220dp wide, whatever the screen width. The clickable is
            // chained only when onTitleClick is non-null, so otherwise the title has no click
            // target.
            Row(
                modifier = Modifier
                    .width(220.dp)
                    .fillMaxHeight()
                    .then(if (onTitleClick != null) Modifier.clickable(onClick = onTitleClick) else Modifier),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                if (coin.isNotEmpty()) {
                    // AsyncImage 暂时不支持预览，预览时用本地图片占位
                    if (LocalInspectionMode.current) {
                        Image(
                            painterResource(id = R.drawable.ic_home_avatar),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                    } else {
                        // The icon URL is built from the coin and the number 16, while the image
                        // is drawn at 20dp.
                        AsyncImage(
                            model = ResourceUtil.getCoinIconUrl(coin, 16),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                    // The 4dp gap exists only when a coin icon precedes the title.
                    Spacer(Modifier.width(4.dp))
                }
                // 中间标题，使用自适应字号
                AutoResizedText(
                    text = title,
                    color = MaterialTheme.colorScheme.gray01,
                    style = TextStyle(
                        fontSize = 18.sp,
                        lineHeight = 22.sp,
                    )
                )
            }
            // This slot is a row, so when both iconRes and rightText are set, the icon and the
            // text sit side by side, each with its own 17dp end padding.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .widthIn(min = 40.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // 有图标资源时显示右侧按钮
                if (iconRes != 0) {
                    // Any non-zero iconRes is passed to painterResource, so it must name a real
                    // drawable.
                    Image(
                        painter = painterResource(id = iconRes),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 17.dp)
                            .size(20.dp)
                            .clickable(onClick = onIconClick),
                        contentScale = ContentScale.Fit
                    )
                }
                if (rightText.isNotEmpty()) {
                    // The padding comes before clickable, so the 17dp gap lies outside the touch
                    // area and only the text itself responds to taps.
                    AutoResizedText(
                        text = rightText,
                        color = MaterialTheme.colorScheme.primaryBlue,
                        modifier = Modifier
                            .padding(end = 17.dp)
                            .clickable(onClick = onRightClick)
                    )
                }
            }
        }
    }
}
