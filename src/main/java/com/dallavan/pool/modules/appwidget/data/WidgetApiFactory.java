package com.dallavan.pool.modules.appwidget.data;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class WidgetApiFactory implements d {
    /**
     * Static entry point that delegates to WidgetApiModule's single instance.
     */
    public static WidgetApi provideWidgetApi(Retrofit retrofit) {
        return c_2.c(WidgetApiModule.INSTANCE.provideWidgetApi(retrofit));
    }
}
