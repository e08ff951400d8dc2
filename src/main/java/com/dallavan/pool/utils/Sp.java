/*
 * Caches one wrapper per preferences name and hands out its lazily opened SharedPreferences and
 * one shared Editor. Wrappers are held through weak references, so unused ones can be collected
 * and are rebuilt on the next from() call.
 */
package com.dallavan.pool.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * SharedPreference Utility
 *
 */
public class Sp {
    private static final String POOL_SP = "poolSp";
    /**
     * Not synchronized; an entry whose referent was cleared stays until the same key is put again.
     */
    private static final HashMap<String, WeakReference<Sp>> mSpCache = new LinkedHashMap<>();
    private final String mSpName;
    private Context mContext;
    private SharedPreferences mSp;
    private SharedPreferences.Editor mSpEditor;

    private Sp(Context context, String spName) {
        // The application context keeps no activity referenced; the given context is used only if
        // it has none.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }

        // A null or empty name selects the POOL_SP file.
        if (TextUtils.isEmpty(spName)) {
            mSpName = POOL_SP;
        } else {
            mSpName = spName;
        }
    }

    public static Sp from(Context context) {
        return from(context, null);
    }

    public static Sp from(Context context, String spName) {
        String spNameWrapper = spName;
        if (spNameWrapper == null) {
            // A null name uses cache key "default", while the constructor still gets null and so
            // opens POOL_SP.
            spNameWrapper = "default";
        }

        Sp sp = null;
        WeakReference<Sp> ref = mSpCache.get(spNameWrapper);
        if (ref != null) {
            sp = ref.get();
        }

        if (sp == null) {
            sp = new Sp(context, spName);
            mSpCache.put(spNameWrapper, new WeakReference<>(sp));
        }

        return sp;
    }

    public SharedPreferences read() {
        if (mSp == null) {
            mSp = mContext.getApplicationContext().getSharedPreferences(mSpName, Context.MODE_PRIVATE);
        }

        return mSp;
    }

    public SharedPreferences.Editor write() {
        if (mSpEditor == null) {
            // One Editor is kept per wrapper, so changes from different callers pile up until one
            // of them commits or applies.
            mSpEditor = read().edit();
        }

        return mSpEditor;
    }

}
