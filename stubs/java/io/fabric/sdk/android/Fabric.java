/*
 * Stand-in for the crash-reporting SDK's entry point (crash reporting is not available here).
 * It hands the kits to the SDK core, which sets each one up and starts it.
 */
package io.fabric.sdk.android;

import android.content.Context;

import b.a.a.a.f;
import b.a.a.a.q;

public class Fabric {

    public static void with(Context context, q... kits) {
        f.a(context, kits);
    }
}
