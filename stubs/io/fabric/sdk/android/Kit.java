/* Stand-in for the crash-report SDK's kit type (see Fabric). */
package io.fabric.sdk.android;

public abstract class Kit {
}
