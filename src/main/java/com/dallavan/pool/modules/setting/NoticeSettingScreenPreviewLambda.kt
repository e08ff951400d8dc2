/*
 * Renders a scrollable notice-settings layout as an object that is itself a composable lambda, so
 * it can be passed wherever a `@Composable () -> Unit` is expected. Each call stacks the parameter
 * section, a collapse bar fixed at `collapse = false`, collapse content with fixed hash units, a
 * spacer and divider, then the notification methods built from the supplied email list.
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
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.dallavan.pool.core.ui.composable.ViaDivider

/**
 * The email list is the class's only state, and it is passed unchanged to
 * NotificationMethodContent as the confirmed emails.
 */
internal class NoticeSettingScreenPreviewLambda(
    private val emailList: MutableList<String>
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // `remember` keeps one no-op lambda across recompositions, so CollapseBar gets the same
        // instance each time.
        val onCollapseClick = remember {
            {}
        }
        // Because `verticalScroll` comes first, the rounded clip, background and padding apply to
        // the scrolled content and move with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(MaterialTheme.colorScheme.background)
                .padding(vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ParameterSettingContent()
            CollapseBar(collapse = false, onCollapseClick = onCollapseClick)
            CollapseContent(
                hashUnits = arrayOf("KH/s", "MH/s", "GH/s", "TH/s", "PH/s"),
                remindInterval = 2,
            )
            Spacer(modifier = Modifier.height(24.dp))
            ViaDivider(thickness = 4.dp)
            NotificationMethodContent(
                confirmedEmailList = emailList,
                noticePhone = "1000000"
            )
        }
    }
}
