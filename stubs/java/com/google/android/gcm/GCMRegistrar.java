/*
 * Stand-in for the GCM client library's GCMRegistrar (the push service is not available here).
 * It keeps the registration in SharedPreferences and answers the app the way the push service
 * would: by starting the app's own service that the manifest declares for GCM intents.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;
import java.util.UUID;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PREFS = "com.google.android.gcm";
    private static final String REG_ID = "regId";
    private static final String ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** Checks that the device can use GCM. */
    public static void a(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8");
        }
    }

    /** Checks that the manifest declares a service for the GCM intents. */
    public static void b(Context context) {
        gcmService(context);
    }

    public static void register(Context context, String... senderIds) {
        String regId = "gcm-" + UUID.randomUUID();
        prefs(context).edit().putString(REG_ID, regId).commit();
        context.startService(gcmService(context).putExtra("registration_id", regId));
    }

    /** Unregisters: drops the registration id and tells the app's service. */
    public static void c(Context context) {
        String regId = getRegistrationId(context);
        prefs(context).edit().remove(REG_ID).commit();
        context.startService(gcmService(context).putExtra("unregistered", regId));
    }

    /** Releases what the library holds for the activity. The stand-in holds nothing. */
    public static void d(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(REG_ID, "");
    }

    /** Whether the device is registered with GCM. */
    public static boolean h(Context context) {
        return getRegistrationId(context).length() > 0;
    }

    /** Whether the registration id is registered on the app's server. */
    public static boolean j(Context context) {
        return prefs(context).getBoolean(ON_SERVER, false);
    }

    public static void a(Context context, boolean flag) {
        prefs(context).edit().putBoolean(ON_SERVER, flag).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Intent gcmService(Context context) {
        Intent intent = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            throw new IllegalStateException("No service for " + ACTION_REGISTRATION + " in the manifest");
        }
        return intent.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
    }
}
