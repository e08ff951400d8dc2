/*
 * Holds fixed composable lambdas that render the multi-account UI with canned data, one nested
 * object per screen or dialog. Each is a @JvmField, so it is a plain static field with no getter.
 * Each lambda builds its UI from the preview account list or literal strings, and every callback
 * it passes does nothing.
 */
package com.dallavan.pool.modules.mine.multiaccount

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.dallavan.pool.core.ui.composable.rememberViaTopToastState

/**
 * Being internal, these preview lambdas are visible only inside this module.
 */
internal object ComposableSingletons {
    object SwitchAccountScreenPreviews {
        // All preview accounts, with the add-account entry shown
        @JvmField
        val allAccounts: @Composable () -> Unit = {
            val toastState = rememberViaTopToastState()
            SwitchAccountContent(previewAccounts, "1", true, toastState)
        }

        // First four preview accounts, without the add-account entry
        @JvmField
        val firstFourAccounts: @Composable () -> Unit = {
            val toastState = rememberViaTopToastState()
            SwitchAccountContent(previewAccounts.take(4), "1", false, toastState)
        }
    }

    object CurrentAccountHeaderPreviews {
        /**
         * Passes a 40 dp value and a sample address, with a click handler that does nothing.
         */
        @JvmField
        val header: @Composable () -> Unit = {
            CurrentAccountHeaderContent(40.dp, "user001@mail.example") {}
        }
    }

    object MultiAccountConfirmDialogPreviews {
        /**
         * The message is a plain AnnotatedString, so it carries no styled spans.
         */
        @JvmField
        val loginExpired: @Composable () -> Unit = {
            MultiAccountConfirmContent(
                "重新登录",
                AnnotatedString("登录态已失效，请重新登录"),
                "取消",
                "确定",
                {},
                {},
            )
        }

        /**
         * The message comes from boldSpan, which gets the whole sentence and the address that
         * appears inside it.
         */
        @JvmField
        val switchAccount: @Composable () -> Unit = {
            MultiAccountConfirmContent(
                "",
                boldSpan("切换到账号“user002@mail.example”才能查看消息，确定切换？", "user002@mail.example"),
                "取消",
                "确定",
                {},
                {},
            )
        }
    }
}
