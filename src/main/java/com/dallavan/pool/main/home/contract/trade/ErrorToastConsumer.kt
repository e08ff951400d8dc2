/*
 * RxJava error handler that shows the throwable's message as a toast and does nothing else.
 */
package com.dallavan.pool.main.home.contract.trade

import com.dallavan.pool.utils.ToastUtil as ToastUtils
import io.reactivex.functions.Consumer

object ErrorToastConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        ToastUtils.showToast(t.message)
    }
}
