// Stand-in for Fabric, the crash reporting service's SDK (not served by the registries here).
// It keeps the kits it is started with; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static List<Object> kits;

    public static void with(Context context, Object... startedKits) {
        kits = Arrays.asList(startedKits);
    }

    public static boolean isStarted(Class<?> kit) {
        if (kits != null) {
            for (Object started : kits) {
                if (kit.isInstance(started)) return true;
            }
        }
        return false;
    }
}
