/*
 * Gets the device's latitude and longitude once and hands them to a callback, and can open the
 * system location settings. getLocation first checks permission and enabled providers, and throws
 * instead of calling error when either is missing. It then reports the newest cached fix from the
 * GPS and network providers. Only when neither has one does it register one listener on each
 * enabled provider and start a main-looper timeout; the first fix cancels the timeout, and the
 * timeout unregisters the listener.
 */
package com.evdatia.tools.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.evdatia.tools.ToolInit

/**
 * The device location from LocationManager: the newest last-known fix, else one fresh fix.
 * Throws SecurityException without a location permission and IllegalStateException when location
 * is off.
 */
class GPSUtils {

    private val context: Context = ToolInit.appContext
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @SuppressLint("MissingPermission")
    fun getLocation(callback: (Double, Double) -> Unit, error: (String) -> Unit) {
        // Fine or coarse permission is enough; callers must catch the SecurityException thrown
        // when both are missing.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) throw SecurityException("location permission denied")
        // getProviders(true) returns only enabled providers, and only GPS and network are kept, so
        // a device with just the passive provider counts as location off.
        val providers = manager.getProviders(true)
            .filter { it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER }
        if (providers.isEmpty()) throw IllegalStateException("location disabled")

        // The cached fix with the largest time wins: a GPS fix at 1000 ms and a network fix at
        // 5000 ms give the network one. No age limit is applied.
        val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (last != null) {
            callback(last.latitude, last.longitude)
            return
        }
        // The handler and the updates both run on the main looper, so the listener and the timeout
        // never run at the same time.
        val handler = Handler(Looper.getMainLooper())
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // Cancels the pending timeout so error is not called after a fix was delivered.
                handler.removeCallbacksAndMessages(null)
                manager.removeUpdates(this)
                callback(location.latitude, location.longitude)
            }

            // Abstract before API 30 (minSdk 24): without these, a provider change crashes there.
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        }
        // Zero minimum time and distance ask for the first fix at once; registering the same
        // listener on every provider lets one removeUpdates stop them all.
        providers.forEach { manager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
        handler.postDelayed({
            manager.removeUpdates(listener)
            error("定位超时")
        }, LOCATION_TIMEOUT_MS)
    }

    fun openGPSSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // The context is the application context, not an Activity, so the new-task flag is
        // required to start an activity from it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    companion object {
        private const val LOCATION_TIMEOUT_MS = 10_000L
    }
}
