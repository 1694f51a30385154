/*
 * Stand-in for the crash-reporting kit (crash reporting is not available here). It is a kit of
 * the SDK core and does nothing when it starts.
 */
package com.crashlytics.android;

import b.a.a.a.q;

public class Crashlytics extends q {

    @Override
    public String b() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public String a() {
        return "0.0";
    }

    @Override
    protected Object e() {
        return null;
    }
}
