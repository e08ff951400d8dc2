/*
 * Holds a snapshot of app and device details for serialization with kotlinx.serialization, using
 * snake_case keys where a SerialName is given and property names elsewhere. The companion factory
 * fills every field except deviceId from the context and utility helpers inside one try block. If
 * a helper throws, that field and all later ones stay null, and the partly filled object is still
 * returned.
 */
package com.dallavan.pool.model.fcm

import android.annotation.SuppressLint
import android.content.Context
import com.dallavan.pool.R
import com.dallavan.pool.utils.DeviceUtil
import com.dallavan.pool.utils.NetworkUtil
import com.dallavan.pool.utils.PackageUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(@SerialName("device_id")
                      var deviceId: String?) {
    var brand: String? = null
    var model: String? = null
    @SerialName("os_type")
    var osType: String? = null
    @SerialName("os_version")
    var osVersion: String? = null
    @SerialName("app_name")
    var appName: String? = null
    @SerialName("app_channel")
    var appChannel: String? = null
    @SerialName("app_version")
    var appVersion: String? = null
    @SerialName("app_build")
    var appBuild: String? = null
    var resolution: String? = null
    var network: String? = null

    companion object {
        @SuppressLint("MissingPermission")
        fun buildDeviceInfo(context: Context, deviceId: String?): DeviceInfo {
            // deviceId is the only constructor value, so every other property starts as null until
            // assigned below.
            val bean = DeviceInfo(deviceId)
            try {
                // The channel is a fixed literal rather than a value read from the installed
                // package.
                bean.appChannel = "play"
                bean.appName = context.getString(R.string.app_name)
                bean.appVersion = PackageUtil.getVersionName(context)
                // versionCode
                bean.appBuild = PackageUtil.getVersionCode(context)

                bean.brand = DeviceUtil.getBrand()
                bean.model = DeviceUtil.getModel()
                bean.osType = DeviceUtil.getOsType()
                bean.osVersion = DeviceUtil.getOsVersion()

                // The raw network type is fetched first and then converted to its text form by a
                // second call.
                bean.network =
                    NetworkUtil.getNetWorkTypeText(NetworkUtil.getNetworkType(context))
                bean.resolution = DeviceUtil.getRealResolution(context)
            } catch (e: Exception) {
                // Errors are only printed, so no exception reaches the caller of buildDeviceInfo.
                e.printStackTrace()
            }
            return bean
        }
    }
}
