/*
 * Reads the device position for other code as two plain numbers, latitude and longitude. Both
 * getters go through getLastKnownLocation. That method needs the process context from AppContext
 * and the fine location permission. It only takes a fix the system already holds and never starts
 * a new location request.
 */
package com.ym.ecpark.common.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.ym.ecpark.common.context.AppContext;

/**
 * The last known location from the system; 360 ("unknown") without permission or a fix.
 */
public class LocationManager {
    /**
     * Lies outside every valid latitude (-90 to 90) and longitude (-180 to 180), so it can never
     * be taken for a real coordinate.
     */
    public static final double UNKNOWN = 360;

    private static final LocationManager instance = new LocationManager();

    public static LocationManager getInstance() {
        return instance;
    }

    public double getLatitude() {
        Location location = getLastKnownLocation();
        return location == null ? UNKNOWN : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLastKnownLocation();
        return location == null ? UNKNOWN : location.getLongitude();
    }

    private Location getLastKnownLocation() {
        Context context = AppContext.getContext();
        if (context == null || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        // Only enabled providers are asked, in the order the system lists them. The first one with
        // a cached fix wins, even if a later provider holds a newer one.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }
}
