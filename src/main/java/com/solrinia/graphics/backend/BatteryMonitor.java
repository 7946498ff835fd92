/*
 * Caches the battery level and plugged state, and refreshes each from the sticky battery broadcast
 * only once its countdown, lowered by tick, reaches zero. The level refreshes every 10 units and
 * the plugged state every 0.5, in whatever unit deltaTime uses. Both timers start at zero, so the
 * first query always reads fresh data.
 */
package com.solrinia.graphics.backend;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class BatteryMonitor {
    Context context;

    float levelTimer = 0, pluggedTimer = 0, levelInterval = 1, pluggedInterval = 1;
    float batteryLevel = 1f;
    boolean plugged = true;

    public BatteryMonitor(Context context){
        this.context = context;
        levelInterval = 10f;
        pluggedInterval = 0.5f;
    }

    public void tick (float deltaTime) {
        levelTimer -= deltaTime;
        pluggedTimer -= deltaTime;
    }

    public float getBatteryLevel () {
        if (levelTimer <= 0) {
            levelTimer = levelInterval;

            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = battery.getIntExtra("level", 50);
            int max = battery.getIntExtra("scale", 100);
            // Missing extras default to 50 of 100, giving 0.5, and level 45 on scale 100 gives
            // 0.45.
            batteryLevel = (float)level / max;
        }
        return batteryLevel;
    }

    public boolean isPlugged () {
        if (pluggedTimer <= 0) {
            pluggedTimer = pluggedInterval;

            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent battery = context.registerReceiver(null, ifilter);
            int plugState = battery.getIntExtra("plugged", 0);
            plugged = plugState != 0;
        }
        return plugged;
    }
}
