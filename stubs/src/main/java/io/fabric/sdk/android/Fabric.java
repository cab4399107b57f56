// Stand-in for Fabric, the crash reporting service's SDK (not served by the registries here).
// Starting it with its kits reports nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
