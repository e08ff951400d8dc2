// Stand-in for FingerprintIdentify (com.wei.android.lib.fingerprintidentify), which no registry
// serves. It hands on to the platform's FingerprintManager: hardware and enrolled prints as the
// device reports them, and an identify session that authenticates until it succeeds, fails
// maxAvailableTimes times (onNotMatch counts down) or ends with an error (lockout: isDeviceLocked).
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

@SuppressWarnings("deprecation")
public class FingerprintIdentify {
    private final Context context;
    private boolean supportAndroidL;
    private BaseFingerprint.ExceptionListener exceptionListener;
    private BaseFingerprint.IdentifyListener listener;
    private CancellationSignal cancel;
    private int availableTimes;

    public FingerprintIdentify(Context context) {
        this.context = context;
    }

    /**
     * This stub keeps the flag but never reads it; it uses only the platform FingerprintManager.
     */
    public void setSupportAndroidL(boolean supportAndroidL) {
        this.supportAndroidL = supportAndroidL;
    }

    public void setExceptionListener(BaseFingerprint.ExceptionListener exceptionListener) {
        this.exceptionListener = exceptionListener;
    }

    /**
     * This stub does nothing here and looks up FingerprintManager on each call. The library sets
     * up its fingerprint back ends in init.
     */
    public void init() {
    }

    private FingerprintManager manager() {
        try {
            return context.getSystemService(FingerprintManager.class);
        } catch (RuntimeException e) {
            if (exceptionListener != null) exceptionListener.onCatchException(e);
            return null;
        }
    }

    public boolean isFingerprintEnable() {
        return isHardwareEnable() && isRegisteredFingerprint();
    }

    public boolean isHardwareEnable() {
        FingerprintManager m = manager();
        return m != null && m.isHardwareDetected();
    }

    public boolean isRegisteredFingerprint() {
        FingerprintManager m = manager();
        return m != null && m.isHardwareDetected() && m.hasEnrolledFingerprints();
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        this.listener = listener;
        availableTimes = maxAvailableTimes;
        // This stub never calls onStartFailedByDeviceLocked. A missing sensor or one with no
        // enrolled print gives onFailed(false) at once.
        if (!isFingerprintEnable()) {
            if (listener != null) listener.onFailed(false);
            return;
        }
        authenticate();
    }

    /** Starts listening again after cancelIdentify, while the session has tries left. */
    public void resumeIdentify() {
        if (listener != null && availableTimes > 0 && cancel == null && isFingerprintEnable()) authenticate();
    }

    public void cancelIdentify() {
        if (cancel != null) cancel.cancel();
        cancel = null;
    }

    private void authenticate() {
        CancellationSignal signal = new CancellationSignal();
        cancel = signal;
        manager().authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                cancel = null;
                availableTimes = 0;
                listener.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                availableTimes--;
                if (availableTimes <= 0) cancelIdentify();
                listener.onNotMatch(availableTimes);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (signal.isCanceled() || errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) return;
                cancel = null;
                availableTimes = 0;
                listener.onFailed(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT);
            }
        }, null);
    }
}
