// Stand-in for the SmartLocation library's location provider (a device, not served by the
// registries here): it takes a fix from Android's LocationManager and hands it on.
package io.nlopez.smartlocation.location.providers;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import io.nlopez.smartlocation.OnLocationUpdatedListener;

public class LocationGooglePlayServicesProvider {
    /** The stand-in asks for no change of the location settings, so this changes nothing. */
    public void setCheckLocationSettings(boolean check) {
    }

    /** Hands the last known fix on, or else the first fix the GPS provider reports. */
    public void start(Context context, final OnLocationUpdatedListener listener) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                listener.onLocationUpdated(last);
                return;
            }
        }
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                manager.removeUpdates(this);
                listener.onLocationUpdated(location);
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
    }

    /** The result of a location settings request; the stand-in asks for no settings change. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
