/*
 * Shows a transient message at the top of the screen: a rounded dark bar with a warning icon and
 * white text, faded in and out by a host composable. The caller gets a state from
 * rememberViaTopToastState, passes it to ViaTopToastHost and calls show on it. show sets the text,
 * sets visible and bumps showCount. The host's effect then waits durationMillis and clears
 * visible, which fades the bar out.
 */
package com.dallavan.pool.core.ui.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.core.ui.R
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.fixedWhite
import com.dallavan.pool.core.ui.theme.toastBg
import kotlinx.coroutines.delay

/**
 * Top toast: a warning icon followed by the message text.
 */
@Composable
fun ViaTopToast(text: String, modifier: Modifier = Modifier) {
    // The clip comes before the background so the fill takes the 12 dp rounded corners. The
    // padding comes after it, so the inner spacing stays inside the coloured area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.toastBg)
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative (null description), so accessibility services announce only the
        // text.
        val painter = painterResource(R.drawable.ic_warning_fill_16)
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            color = MaterialTheme.colorScheme.fixedWhite,
            fontSize = 16.sp,
            lineHeight = 24.sp,
        )
    }
}

/**
 * Host that fades [state] in at the top edge and auto-dismisses it after [durationMillis].
 */
@Composable
fun ViaTopToastHost(
    state: ViaTopToastState,
    modifier: Modifier = Modifier,
    durationMillis: Long = 2_000,
) {
    // Auto-dismiss keyed on showCount so repeated identical messages still re-arm the timer.
    // Skipped in preview mode.
    val inPreview = LocalInspectionMode.current
    LaunchedEffect(state.showCount) {
        // A showCount of 0 means show was never called, so the first composition starts no timer.
        if (state.showCount == 0 || inPreview) return@LaunchedEffect
        // If show runs again during this wait, showCount changes and Compose cancels this
        // coroutine and restarts it, so the toast hides durationMillis after the latest show.
        delay(durationMillis)
        // Only visibility is cleared; text is kept so the fade-out still shows the last message.
        state.visible = false
    }

    AnimatedVisibility(
        visible = state.visible,
        enter = fadeIn(),
        exit = fadeOut(),
        modifier = modifier
            .statusBarsPadding()
            .padding(start = 16.dp, end = 16.dp, top = 4.dp),
    ) {
        // Reads the retained text, so it stays readable while fading out.
        ViaTopToast(text = state.text)
    }
}

@Preview(widthDp = 375)
@Composable
private fun ViaTopToastPreview() {
    PoolTheme {
        ViaTopToast(text = "Bookmarked")
    }
}

/**
 * Remembers a [ViaTopToastState] across recompositions.
 */
@Composable
fun rememberViaTopToastState(): ViaTopToastState = remember { ViaTopToastState() }
