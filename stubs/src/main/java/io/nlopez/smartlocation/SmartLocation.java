// Stand-in for the SmartLocation library's entry point (a device, not served by the registries
// here): it starts the given provider, which takes a fix from Android's LocationManager.
package io.nlopez.smartlocation;

import android.content.Context;

import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

public class SmartLocation {
    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public LocationControl location(LocationGooglePlayServicesProvider provider) {
        return new LocationControl(provider);
    }

    public class LocationControl {
        private final LocationGooglePlayServicesProvider provider;

        LocationControl(LocationGooglePlayServicesProvider provider) {
            this.provider = provider;
        }

        /** The stand-in's provider hands on one fix only, as asked here. */
        public LocationControl oneFix() {
            return this;
        }

        public void start(OnLocationUpdatedListener listener) {
            provider.start(context, listener);
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** The stand-in keeps no log, so this changes nothing. */
        public Builder logging(boolean enabled) {
            return this;
        }

        public SmartLocation build() {
            return new SmartLocation(context);
        }
    }
}
