package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * The battery's charging state, from the sticky battery broadcast.
 */
object ChargingState {

    /** chargingType is BatteryManager's plug type: 0 none, 1 AC, 2 USB, 4 wireless. */
    data class ChargingInfo(val isCharging: Boolean, val chargingType: Int)

    fun getChargingInfo(context: Context): ChargingInfo {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val status = battery?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        return ChargingInfo(charging, battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0)
    }
}
