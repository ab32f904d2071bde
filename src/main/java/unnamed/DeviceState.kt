/*
 * Answers yes/no questions about the device from build tags, the file system, settings and system
 * services. Each check reads the device afresh on every call. When a service or setting is
 * missing, the check answers false.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.io.File

/**
 * Device facts sent with the ad switch and the device info report.
 */
object DeviceState {
    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/vendor/bin/su")

    /** A test-keys build or an su binary. */
    fun isRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }

    fun isAdbEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) != 0

    fun hasSimCard(context: Context): Boolean {
        val state = context.getSystemService(TelephonyManager::class.java)?.simState
            ?: TelephonyManager.SIM_STATE_ABSENT
        // Only absent and unknown count as no SIM, so states such as PIN-required or ready both
        // count as present.
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN
    }

    fun hasVpn(context: Context): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        // When there is no active network, there are no capabilities and the check answers false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    /**
     * A proxy counts only when the default proxy has a non-empty host; no proxy, or an empty host,
     * gives false.
     */
    fun hasProxy(context: Context): Boolean =
        !context.getSystemService(ConnectivityManager::class.java)?.defaultProxy?.host.isNullOrEmpty()
}
