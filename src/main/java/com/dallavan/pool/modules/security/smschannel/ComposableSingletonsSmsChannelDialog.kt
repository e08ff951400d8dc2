/*
 * Defines a composable lambda that renders SmsChannelContent with two sample channels and no-op
 * callbacks, so the picker can be shown outside the dialog.
 */
package com.dallavan.pool.modules.security.smschannel

import androidx.compose.runtime.Composable
import com.dallavan.pool.modules.security.model.SmsChannel

/**
 * The first entry has isDefault set, so it starts out selected.
 */
val smsChannelContentPreview: @Composable () -> Unit = {
    SmsChannelContent(
        channels = listOf(
            SmsChannel(
                channel = "WhatsApp",
                channelName = "WhatsApp验证",
                isDefault = true,
                tips = "验证码将发送到（+86）100***000 绑定的WhatsApp账号"
            ),
            SmsChannel(
                channel = "SMS",
                channelName = "短信验证",
                isDefault = false,
                tips = "验证码将发送到（+86）100***000 手机端"
            )
        ),
        onConfirm = {},
        onDismiss = {}
    )
}
