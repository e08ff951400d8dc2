/*
 * One shared dialog click listener that does nothing, so a button using it only dismisses its
 * dialog.
 */
package com.dallavan.pool.account.observer;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    NoOpClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
