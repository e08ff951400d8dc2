/*
 * Shows a header row for the signed-in account: a circular avatar, a one-line label and a small
 * round button that calls onSwitchClick. CurrentAccountHeader reads the saved accounts and the
 * lifecycle state as state, checks login, picks a label and hands it to
 * CurrentAccountHeaderContent, which only draws. The content measures the whole row and the switch
 * button in window coordinates and reports the pair to onBoundsChanged once both are known. A
 * preview renders the content with a fixed label.
 */
package com.dallavan.pool.modules.mine.multiaccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dallavan.pool.R
import com.dallavan.pool.account.MultiAccountManager
import com.dallavan.pool.account.SavedAccount
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.gray09

@Composable
fun CurrentAccountHeader(
    avatarSize: Dp,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 16.dp,
    onBoundsChanged: ((rowBounds: Rect, iconBounds: Rect) -> Unit)? = null,
    onSwitchClick: () -> Unit
) {
    val accounts: List<SavedAccount> by MultiAccountManager.accounts.collectAsState()
    // The lifecycle state is collected only to serve as a remember key below, so moving between
    // lifecycle states, such as resuming, makes isLogin be read again.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    // Re-check login status whenever the account list or lifecycle state changes
    val isLogin = remember(accounts, lifecycleState) { UserInfoManager.isLogin }
    // When logged out nothing is emitted, so the header takes up no space.
    if (!isLogin) return
    // Unlike isLogin, these two values are not remembered and are read again on every
    // recomposition.
    val mainUserId = UserInfoManager.mainUserId
    val userInfo = UserInfoManager.userInfoSync
    val matched = accounts.firstOrNull { it.userId == mainUserId }
    // Label fallback order: the saved account's email for the main user, then the profile email,
    // then the mobile, then an empty string, with empty emails skipped. For example, a saved email
    // of "" and a profile email of "a@b" gives "a@b".
    val displayName = matched?.email?.takeIf { it.isNotEmpty() }
        ?: userInfo?.email?.takeIf { it.isNotEmpty() }
        ?: (userInfo?.mobile ?: "")

    CurrentAccountHeaderContent(
        avatarSize = avatarSize,
        email = displayName,
        modifier = modifier,
        horizontalPadding = horizontalPadding,
        onBoundsChanged = onBoundsChanged,
        onSwitchClick = onSwitchClick
    )
}

@Composable
internal fun CurrentAccountHeaderContent(
    avatarSize: Dp,
    email: String,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 16.dp,
    onBoundsChanged: ((rowBounds: Rect, iconBounds: Rect) -> Unit)? = null,
    onSwitchClick: () -> Unit
) {
    // Both rects stay null unless onBoundsChanged is non-null, so with no callback there are no
    // state writes and the effect below does nothing.
    var rowBounds by remember { mutableStateOf<Rect?>(null) }
    var iconBounds by remember { mutableStateOf<Rect?>(null) }

    // Keyed on both rects, so the effect reruns whenever either one moves, and it waits until both
    // have been measured before sending a pair.
    LaunchedEffect(rowBounds, iconBounds) {
        val row = rowBounds ?: return@LaunchedEffect
        val icon = iconBounds ?: return@LaunchedEffect
        onBoundsChanged?.invoke(row, icon)
    }

    // onGloballyPositioned comes before padding, so rowBounds covers the full-width row including
    // its 16dp padding on every side.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { coords ->
                if (onBoundsChanged != null) rowBounds = coords.boundsInWindow()
            }
            .padding(horizontal = horizontalPadding, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_mine_hover_sample_avatar),
            contentDescription = null,
            modifier = Modifier
                .size(avatarSize)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.gray09),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight with fill = false lets the label shrink to leave room for the button without
        // stretching when it is short, and a long label is cut to one line with an ellipsis.
        Text(
            text = email,
            modifier = Modifier.weight(1f, fill = false),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The whole 20dp circle is the click target and is also the rect reported as iconBounds.
        Box(
            modifier = Modifier
                .size(20.dp)
                .onGloballyPositioned { coords ->
                    if (onBoundsChanged != null) iconBounds = coords.boundsInWindow()
                }
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.gray06)
                .clickable(onClick = onSwitchClick),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_right_arrow),
                contentDescription = null,
                modifier = Modifier.size(width = 10.3.dp, height = 11.1.dp),
                tint = MaterialTheme.colorScheme.gray01
            )
        }
    }
}

/**
 * Calls the content directly, so the preview needs no account or login state.
 */
@Preview(showBackground = true, widthDp = 375, locale = "zh-rCN")
@Composable
private fun CurrentAccountHeaderPreview() {
    PoolTheme {
        CurrentAccountHeaderContent(
            avatarSize = 40.dp,
            email = "user@mail.example",
            onSwitchClick = {}
        )
    }
}
