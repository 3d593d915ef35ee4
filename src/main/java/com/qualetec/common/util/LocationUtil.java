/*
 * Finds one location and stores it through UserInfoUtil: latitude and longitude right away, then
 * the city from a background reverse geocode. It first takes the newest last-known fix across
 * enabled providers. Only when there is none does it ask an enabled provider for a single update,
 * delivered on the main looper. Without fine or coarse location permission it does nothing.
 */
package com.qualetec.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import java.util.List;
import java.util.Locale;

/**
 * 定位：取一次位置，保存经纬度和所在城市
 */
public class LocationUtil {

    public static LocationUtil newInstance() {
        return new LocationUtil();
    }

    public void startLocation(Activity activity) {
        // Either permission is enough; the method returns early only when both are denied.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final Context context = activity.getApplicationContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the fix with the latest timestamp, so an older GPS fix loses to a newer
            // network one.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            saveLocation(context, best);
            return;
        }
        // The return inside the loop means only the first enabled provider gets a request; with no
        // enabled provider, nothing is requested.
        for (String provider : manager.getProviders(true)) {
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    saveLocation(context, location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
            return;
        }
    }

    private void saveLocation(final Context context, final Location location) {
        UserInfoUtil.setUserLatitude(String.valueOf(location.getLatitude()));
        UserInfoUtil.setUserLongitude(String.valueOf(location.getLongitude()));
        // Geocoder lookups block, so the city is resolved on a new thread; the coordinates are
        // already saved before it starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        // Falls back to the admin area when the address has no locality.
                        UserInfoUtil.setUserCity(address.getLocality() != null ? address.getLocality() : address.getAdminArea());
                    }
                } catch (Exception e) {
                    // A failed lookup is only logged; the saved coordinates stay and the stored
                    // city is left unchanged.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
