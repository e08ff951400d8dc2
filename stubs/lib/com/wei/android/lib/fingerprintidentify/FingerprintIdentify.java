// Stand-in for FingerprintIdentify (com.wei.android.lib.fingerprintidentify), which no registry
// serves. Fingerprint reading is a device feature: this stand-in reports no fingerprint hardware,
// so every check answers false and an identify session fails at once (not by a device lock).
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {
    private final Context context;
    private boolean supportAndroidL;
    private BaseFingerprint.ExceptionListener exceptionListener;

    public FingerprintIdentify(Context context) {
        this.context = context;
    }

    public void setSupportAndroidL(boolean supportAndroidL) {
        this.supportAndroidL = supportAndroidL;
    }

    public void setExceptionListener(BaseFingerprint.ExceptionListener exceptionListener) {
        this.exceptionListener = exceptionListener;
    }

    public void init() {
    }

    public boolean isFingerprintEnable() {
        return false;
    }

    public boolean isHardwareEnable() {
        return false;
    }

    public boolean isRegisteredFingerprint() {
        return false;
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        if (listener != null) listener.onFailed(false);
    }

    public void resumeIdentify() {
    }

    public void cancelIdentify() {
    }
}
