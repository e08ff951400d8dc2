/*
 * Shares a log tag and a key name as interface constants.
 */
package com.dallavan.pool.rn.constant;

public interface RNConstant {
    String TAG = "bundleUpdate";
    String ANDROID_BUNDLE_MD5 = "android_bundle_md5";
}
