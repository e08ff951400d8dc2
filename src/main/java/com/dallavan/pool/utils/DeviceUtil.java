/*
 * Reads device facts: brand, model, OS version, real screen size in pixels and a device ID.
 * getDeviceId prefers an ID already saved through FCMUtils, falls back to the ANDROID_ID setting
 * and then to an MD5 of a random UUID. It saves whichever it picks through FCMUtils, whose stored
 * ID is checked first on the next call.
 */
package com.dallavan.pool.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dallavan.pool.base.push.fcm.FCMUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceUtil {

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceId(Context context) {
        String deviceId = FCMUtils.INSTANCE.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            // A random UUID yields a new value each time, so this ID lasts only as long as the
            // saved copy.
            deviceId = DeviceUtil.getMD5(UUID.randomUUID().toString());
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        FCMUtils.INSTANCE.saveDeviceId(deviceId);
        return deviceId;
    }

    public static String getMD5(String content) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(content.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Pads bytes below 0x10 so each byte gives two hex digits, e.g. 0x0a becomes "0a"; the
            // MD5 digest always yields 32 characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getOsType() {
        return "android";
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getRealResolution(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
            // Height comes first, e.g. "2400*1080" on a 1080 by 2400 portrait screen; any failure
            // returns an empty string.
            return dm.heightPixels + "*" + dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断是否是小米设备
     */
    public static boolean isMIUI() {
        String manufacturer = Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return true;
        } else return "Redmi".equalsIgnoreCase(manufacturer);
    }
}
