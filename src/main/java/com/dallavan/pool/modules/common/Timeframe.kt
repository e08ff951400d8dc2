/*
 * A time-range picker with two bordered, tappable boxes for the start and end times and a "to"
 * label between them. Below them, a tinted note shows the range converted for display. Tapping a
 * box records which end is being edited and opens TimeDialog at that end's time. Confirming
 * reports both times through onTimeChange, with only the edited one replaced. The component keeps
 * no copy of the times, so the caller must pass the new values back as startTime and endTime
 * before the boxes change.
 */
package com.dallavan.pool.modules.common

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
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray04
import com.dallavan.pool.ui.theme.inputBorder
import com.dallavan.pool.utils.TimeZoneUtil

/**
 * The box has a fixed size of 152 by 48 dp, and clickable sits on the Box, so its whole area takes
 * taps, not just the text.
 */
@Composable
private fun TimeBox(time: String, onClick: (() -> Unit)) {
    Box(modifier = Modifier.width(152.dp).height(48.dp)
        .border(width = 1.dp, color = MaterialTheme.colorScheme.inputBorder, shape = RoundedCornerShape(16.dp))
        .clickable { onClick() }, contentAlignment = Alignment.Center) {
        Text(text = time, fontSize = 16.sp, fontWeight = FontWeight.W600, color = MaterialTheme.colorScheme.gray01)
    }
}

@Preview(showBackground = true)
@Composable
private fun TimeBoxPreview() {
    Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
        TimeBox(time = "00:00") {

        }
    }
}

@Composable
fun Timeframe(
    modifier: Modifier = Modifier,
    startTime: String = "00:00",
    endTime: String = "00:00",
    onTimeChange: (String, String) -> Unit = { _, _ -> }
) {
    // True means the dialog edits the start time and false the end time; remember keeps the choice
    // across recompositions until another box is tapped.
    val startTimeTemp = remember { mutableStateOf(true) }
    // This state goes to TimeDialog as its visibility; either box sets it true and onDismiss here
    // sets it false.
    val isShow = remember { mutableStateOf(false) }
    Column(modifier, Arrangement.Top, Alignment.Start) {
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            TimeBox(startTime) {
                startTimeTemp.value = true
                isShow.value = true
            }
            Text(text = stringResource(R.string.str_to), fontSize = 14.sp, color = MaterialTheme.colorScheme.gray02)
            TimeBox(endTime) {
                startTimeTemp.value = false
                isShow.value = true
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
            Image(painter = painterResource(R.drawable.icon_warn), contentDescription = null, modifier = Modifier.size(10.dp).clickable {

            }, colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray04))
            Spacer(modifier = Modifier.width(4.dp))
            // Times are given in Hong Kong time; outside previews they are shown in the local zone
            val isPreview = LocalInspectionMode.current
            val showTimeZoneStart = if (isPreview) startTime else TimeZoneUtil.convertHongKongTimeToLocal(startTime)
            val showTimeZoneEnd = if (isPreview) endTime else TimeZoneUtil.convertHongKongTimeToLocal(endTime)
            // The two display times fill the two arguments of the str_time_zone resource.
            Text(text = stringResource(R.string.str_time_zone, showTimeZoneStart, showTimeZoneEnd), fontSize = 12.sp, lineHeight = 12.sp, color = MaterialTheme.colorScheme.gray04)
        }
    }
    // The dialog opens at whichever end was tapped last; for example, after tapping the end box
    // with endTime "18:00", it opens at "18:00".
    val time = if (startTimeTemp.value) startTime else endTime
    TimeDialog(visibleState = isShow, initialTime = time, onDismiss = {
        isShow.value = false
    }, onConfirm = {
        if (startTimeTemp.value) {
            // Confirming "09:30" for the start while endTime is "18:00" calls
            // onTimeChange("09:30", "18:00"), passing the other end through unchanged.
            onTimeChange(it, endTime)
        } else {
            onTimeChange(startTime, it)
        }
    })
}

@Preview(showBackground = true)
@Composable
private fun TimeframePreview() {
    Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
        // With every parameter at its default, both boxes show "00:00" and confirmed changes go to
        // the no-op callback.
        Timeframe()
    }
}
