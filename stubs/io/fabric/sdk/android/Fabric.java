/*
 * Stand-in for the crash-report service's SDK (not served by the registry): Fabric.with only lets
 * Menu_Inicial start; nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
