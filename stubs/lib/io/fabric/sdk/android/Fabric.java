// Stand-in for Fabric (io.fabric.sdk.android, the crash-report service's SDK): starting the kits does
// nothing, since no crash reports are sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
