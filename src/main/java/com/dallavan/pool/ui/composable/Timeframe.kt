/*
 * Shows a start and end time as two tappable boxes with a label between them, followed by an info
 * line that restates both times after time-zone conversion. Tapping a box records which end is
 * being edited and opens TimeDialog seeded with that raw time. A confirmed value is reported
 * through onTimeChange together with the untouched other time. The component keeps no copy of the
 * times, so the caller must store them and pass them back in for the boxes and info line to
 * change. The dialog's visibility and the editing flag live in remembered state shared by the
 * boxes and the dialog.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray04
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.utils.TimeZoneUtil

/**
 * Draws a fixed 152 by 48 dp outlined box with the given text centred in it. The whole box is the
 * click target, so onClick fires on any tap inside the border.
 */
@Composable
private fun TimeBox(time: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .width(152.dp)
            .height(48.dp)
            .border(1.dp, MaterialTheme.colorScheme.gray06, RoundedCornerShape(16.dp))
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = time,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600
        )
    }
}

/**
 * Renders a single box with an empty click handler, padded so the border is not clipped at the
 * preview edge.
 */
@Composable
@Preview(showBackground = true)
private fun TimeBoxPreview() {
    Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
        TimeBox(time = "00:00") {}
    }
}

@Composable
fun Timeframe(
    modifier: Modifier = Modifier,
    startTime: String = "00:00",
    endTime: String = "00:00",
    onTimeChange: (start: String, end: String) -> Unit = { _, _ -> },
) {
    // These use plain remember, so both flags reset to their defaults when the composable leaves
    // composition or the activity is recreated.
    val showDialog = remember { mutableStateOf(false) }
    // Each click handler sets this before showDialog, so the dialog's initial time and the confirm
    // branch both read the end that was tapped.
    val isEditingStart = remember { mutableStateOf(true) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The boxes show the times exactly as passed in; only the info line below converts
            // them.
            TimeBox(
                startTime,
                onClick = {
                    isEditingStart.value = true
                    showDialog.value = true
                }
            )
            Text(
                text = stringResource(R.string.CreateAlertScreen_1248),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
            )
            TimeBox(
                endTime,
                onClick = {
                    isEditingStart.value = false
                    showDialog.value = true
                }
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        // Previews show the raw times; at runtime they are converted from Hong Kong time to local time
        val localStartTime = if (LocalInspectionMode.current) {
            startTime
        } else{
            TimeZoneUtil.convertHongKongTimeToLocal(startTime)
        }
        val localEndTime = if (LocalInspectionMode.current) {
            endTime
        } else{
            TimeZoneUtil.convertHongKongTimeToLocal(endTime)
        }

        // The two converted times fill the resource's format arguments in order, start first.
        val timeText =
            stringResource(R.string.CreateAlertScreen_1249, localStartTime, localEndTime)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.icon_info_small),
                contentDescription = null,
                modifier = Modifier
                    .size(10.dp)
                    .clickable {

                    },
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray04)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = timeText,
                color = MaterialTheme.colorScheme.gray04,
                fontSize = 12.sp,
                lineHeight = 12.sp
            )
        }
    }

    // The dialog is composed outside the Column on every recomposition. It receives the
    // MutableState itself rather than a Boolean, so it can both read and change visibility.
    TimeDialog(
        visibleState = showDialog,
        initialTime = if (isEditingStart.value) startTime else endTime,
        onDismiss = { showDialog.value = false },
        onConfirm = { newTime ->
            if (isEditingStart.value) {
                // For example, with startTime "09:00" and endTime "17:00", confirming "08:30" for
                // the start reports ("08:30", "17:00"). The end branch instead keeps startTime and
                // replaces endTime.
                onTimeChange(newTime, endTime)
            } else {
                onTimeChange(startTime, newTime)
            }
        }
    )
}

/**
 * The preview uses all defaults, so both boxes show "00:00". Inspection mode skips the Hong Kong
 * conversion, which keeps the preview independent of TimeZoneUtil.
 */
@Composable
@Preview(showBackground = true)
private fun TimeframePreview() {
    Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
        Timeframe()
    }
}
