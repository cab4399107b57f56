// Stand-in for the SmartLocation library's listener (not served by the registries here).
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
