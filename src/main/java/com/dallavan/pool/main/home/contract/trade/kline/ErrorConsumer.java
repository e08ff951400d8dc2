/*
 * Shared handler for polling-timer errors: its single INSTANCE shows each throwable's message as a
 * toast.
 */
package com.dallavan.pool.main.home.contract.trade.kline;

import com.dallavan.pool.utils.ToastUtil;

import io.reactivex.functions.Consumer;

final class ErrorConsumer<T> implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
        ToastUtil.showToast(throwable.getMessage());
    }
}
