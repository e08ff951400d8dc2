/*
 * Holds a stored composable lambda that renders SmsChannelContent with two fixed sample SmsChannel
 * entries. It builds its own list and passes no-op callbacks, so nothing happens on confirm or
 * dismiss.
 */
package com.dallavan.pool.main.mine.safecenter.smschannel

import androidx.compose.runtime.Composable
import com.dallavan.pool.model.sms.SmsChannel

internal object ComposableSingletonsSmsChannelDialogKt {
  val lambda1: @Composable () -> Unit =
    @Composable {
      val channels =
        listOf(
          SmsChannel(
            type = "WhatsApp",
            typeName = "WhatsApp验证",
            recommend = true,
            description = "验证码将发送到（+86）100***000 绑定的WhatsApp账号"
          ),
          SmsChannel(
            type = "SMS",
            typeName = "短信验证",
            recommend = false,
            description = "验证码将发送到（+86）100***000 手机端"
          )
        )
      // The empty lambdas mean the buttons and close icon have no effect here.
      SmsChannelContent(channels = channels, onConfirm = {}, onDismiss = {})
    }
}
