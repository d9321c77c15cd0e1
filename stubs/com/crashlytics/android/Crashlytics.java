/* Stand-in for the crash-report kit (see io.fabric.sdk.android.Fabric): does nothing. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
