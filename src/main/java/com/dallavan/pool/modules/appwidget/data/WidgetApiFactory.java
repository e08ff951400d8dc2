/*
 * Creates the widget API from a Retrofit instance through the module, and throws if the module
 * returns null.
 */
package com.dallavan.pool.modules.appwidget.data;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class WidgetApiFactory {
    public static WidgetApi provideWidgetApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(WidgetApiModule.INSTANCE.provideWidgetApi(retrofit));
    }
}
