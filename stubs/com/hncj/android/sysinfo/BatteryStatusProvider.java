/* Stand-in for com.hncj.android.sysinfo (battery status): charging and its type from the sticky
 * ACTION_BATTERY_CHANGED intent. */
package com.hncj.android.sysinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryStatusProvider {

    public static BatteryStatus getBatteryStatus(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return new BatteryStatus(false, 0);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        return new BatteryStatus(charging, battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }

    public static class BatteryStatus {
        private final boolean charging;
        private final int chargingType;

        BatteryStatus(boolean charging, int chargingType) {
            this.charging = charging;
            this.chargingType = chargingType;
        }

        public boolean isCharging() {
            return charging;
        }

        /** The EXTRA_PLUGGED value: 0 unplugged, 1 AC, 2 USB, 4 wireless, 8 dock. */
        public int getChargingType() {
            return chargingType;
        }
    }
}
