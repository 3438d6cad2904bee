package diagnostics

import android.content.Context
import android.os.Build

/**
 * A few lines about the device and the app, put under feedback mails.
 */
object DeviceInfo {
    @JvmStatic
    fun summary(context: Context?): String {
        val version = context?.let {
            try {
                it.packageManager.getPackageInfo(it.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
        }
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL +
                "\nAndroid: " + Build.VERSION.RELEASE +
                "\nApp version: " + (version ?: "unknown")
    }
}
