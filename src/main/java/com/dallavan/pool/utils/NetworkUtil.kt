/*
 * Sorts the device's current connection into a NetworkTypeEnum value and turns that value into a
 * short display label. getNetworkType first asks ConnectivityManager about the active network:
 * NetworkCapabilities on API 23 and above, the legacy NetworkInfo below that. Wi-Fi returns at
 * once. Any other active network falls through to TelephonyManager, whose radio code
 * convert2NetworkType maps to a generation. A SecurityException anywhere in that chain gives
 * TYPE_NONE, and the object keeps no state between calls.
 */
package com.dallavan.pool.utils

import android.Manifest.permission
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresPermission
import kotlin.jvm.JvmStatic

/**
 * 网络工具类, 获取网络状态, 网络类型
 */

object NetworkUtil {

    /**
     * True only when the network declares NET_CAPABILITY_INTERNET, which is the network's claim of
     * internet access, not a validated reachability check.
     */
    private fun isNetConnected(networkCapabilities: NetworkCapabilities): Boolean {
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Whether the active network claims internet access, as getNetworkType decides TYPE_NONE.
     */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No active network, or no capabilities for it, counts as disconnected.
            val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            return isNetConnected(networkCapabilities)
        }
        // Below API 23 any active network counts as connected, with no check for the internet
        // capability.
        return cm.activeNetworkInfo != null
    }

    /**
     * Decided by transport alone, so an active Wi-Fi network returns true whatever its other
     * transports.
     */
    private fun isWifi(networkCapabilities: NetworkCapabilities): Boolean {
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * Buckets TelephonyManager radio codes by generation: NETWORK_TYPE_HSPA gives TYPE_3G and
     * NETWORK_TYPE_LTE gives TYPE_4G, while NETWORK_TYPE_UNKNOWN gives TYPE_OTHER.
     */
    private fun convert2NetworkType(networkType: Int): NetworkTypeEnum {
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN
            -> {
                NetworkTypeEnum.TYPE_2G
            }
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B
            -> {
                NetworkTypeEnum.TYPE_3G
            }
            TelephonyManager.NETWORK_TYPE_LTE -> {
                NetworkTypeEnum.TYPE_4G
            }
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> {
                NetworkTypeEnum.TYPE_OTHER
            }
            else -> {
                // Codes not matched above land here, and any code missing from both lists, such as
                // NETWORK_TYPE_GSM, ends as TYPE_OTHER.
                when (networkType) {
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSPAP
                    -> {
                        NetworkTypeEnum.TYPE_3G
                    }
                    // LTE_CA, not exposed as a public constant in the SDK
                    19 -> {
                        NetworkTypeEnum.TYPE_4G
                    }
                    TelephonyManager.NETWORK_TYPE_NR -> {
                        NetworkTypeEnum.TYPE_5G
                    }
                    else -> {
                        NetworkTypeEnum.TYPE_OTHER
                    }
                }
            }
        }
    }

    /**
     * Reading the radio type needs READ_PHONE_STATE, and getNetworkType catches the
     * SecurityException thrown when it is not granted.
     */
    @RequiresPermission(permission.READ_PHONE_STATE)
    private fun getMobileNetworkType(context: Context): NetworkTypeEnum {
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val networkType: Int
        // dataNetworkType exists only from API 24, so older devices fall back to the networkType
        // property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkType = telManager.dataNetworkType
        } else {
            networkType = telManager.networkType
        }
        return convert2NetworkType(networkType)
    }

    /**
     * App 网络类型 枚举
     */
    enum class NetworkTypeEnum {
        //4G
        TYPE_4G,

        //5G
        TYPE_5G,

        //3G
        TYPE_3G,

        //2G
        TYPE_2G,

        //Wi-Fi
        TYPE_WIFI,

        //None
        TYPE_NONE,

        //Other
        TYPE_OTHER
    }

    @JvmStatic
    fun getNetWorkTypeText(networkTypeEnum: NetworkTypeEnum): String {
        // The when is used as an expression over the enum, so adding a NetworkTypeEnum constant
        // stops compilation until a branch is added here.
        return when (networkTypeEnum) {
            NetworkTypeEnum.TYPE_WIFI -> {
                "WiFi"
            }
            NetworkTypeEnum.TYPE_5G -> {
                "5G"
            }
            NetworkTypeEnum.TYPE_4G -> {
                "4G"
            }
            NetworkTypeEnum.TYPE_3G -> {
                "3G"
            }
            NetworkTypeEnum.TYPE_2G -> {
                "2G"
            }
            // TYPE_NONE shows as "Unknown", not as a separate "none" label.
            NetworkTypeEnum.TYPE_NONE -> {
                "Unknown"
            }
            NetworkTypeEnum.TYPE_OTHER -> {
                "Other"
            }
        }
    }

    /**
     * Lint's missing-permission warning is suppressed because the permission is declared through
     * RequiresPermission and the failure is caught below.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    @RequiresPermission(permission.READ_PHONE_STATE)
    fun getNetworkType(context: Context): NetworkTypeEnum {
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities: NetworkCapabilities =
                    cm.getNetworkCapabilities(cm.activeNetwork) ?: return NetworkTypeEnum.TYPE_NONE
                // A network that is active but lacks the internet capability still reports
                // TYPE_NONE, which matches isConnected.
                if (!isNetConnected(networkCapabilities)) {
                    return NetworkTypeEnum.TYPE_NONE
                }
                // Only Wi-Fi returns early, so any other active transport goes on to the telephony
                // lookup.
                if (isWifi(networkCapabilities)) {
                    return NetworkTypeEnum.TYPE_WIFI
                }
            } else {
                val info = cm.activeNetworkInfo ?: return NetworkTypeEnum.TYPE_NONE
                if (ConnectivityManager.TYPE_WIFI == info.type) {
                    return NetworkTypeEnum.TYPE_WIFI
                }
            }
            // Reached for every non-Wi-Fi active network on both API paths, so the result is the
            // cellular radio type.
            getMobileNetworkType(context)
        } catch (se: SecurityException) {
            se.printStackTrace()
            NetworkTypeEnum.TYPE_NONE
        }
    }

}
