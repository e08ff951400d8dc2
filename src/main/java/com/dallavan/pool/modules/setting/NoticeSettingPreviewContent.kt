/*
 * Lays out a fixed, non-interactive copy of the notice-setting page from hard-coded sample values,
 * taking only the email list from outside. The column fills the space, scrolls vertically, rounds
 * its top corners, uses the theme background, and stacks the parameter section, the expanded
 * hash-rate section, a divider and the notification-method section.
 */
package com.dallavan.pool.modules.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.unit.dp
import com.dallavan.pool.core.ui.composable.ViaDivider

class NoticeSettingPreviewContent(private val emails: List<String>) {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .clip(
                    RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                )
                .background(MaterialTheme.colorScheme.background)
                .padding(vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ParameterSettingContent()
            // isCollapsed is fixed to false and onChanged does nothing, so the collapsible section
            // always shows expanded here.
            CollapseBar(isCollapsed = false, onChanged = {})
            // Uses the same five units as the view model's default unit list, with a sample
            // interval of 2.
            CollapseContent(
                hashRemindUnitFlow = arrayOf("KH/s", "MH/s", "GH/s", "TH/s", "PH/s"),
                remindInterval = 2
            )
            Spacer(Modifier.height(24.dp))
            ViaDivider(thickness = 4.dp)
            NotificationMethodContent(
                noticeEmails = emails,
                noticeTelegram = "1000000"
            )
        }
    }

}
