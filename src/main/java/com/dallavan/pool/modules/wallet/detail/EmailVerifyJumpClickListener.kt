/*
 * A stateless view-click function that opens email verification with the "email" argument and
 * ignores which view was clicked.
 */
package com.dallavan.pool.modules.wallet.detail

import android.view.View

import com.dallavan.pool.modules.mine.safecenter.email.EmailVerifyActivity

internal object EmailVerifyJumpClickListener : ((View) -> Unit) {
    override fun invoke(it: View) {
        EmailVerifyActivity.jump("email")
    }
}
