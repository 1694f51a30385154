/*
 * Holds descriptive fields about the device and the app, and supplies a device identifier and the
 * platform HTTP user agent. getDeviceId prefers ANDROID_ID and otherwise falls back to a random
 * UUID kept in private preferences, so the fallback stays the same across calls. toString joins
 * all fields in a fixed order, and hashCode is derived from that string.
 */
package com.altetor.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceInfo {
    public String appVersion;
    public String deviceId;
    public String timezone;
    public String manufacturer;
    public String model;
    public String screenSize;
    public String locale;
    public String osVersion;
    public String userAgent;

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A null id or the single excluded literal sends control to the stored fallback.
        if (id != null && (!"9774d56d682e549c".equals(id))) {
            return id;
        } else {
            Logger.logDebug("DeviveInformation", "Bad not unique id: " + id);
            SharedPreferences prefs = context.getSharedPreferences("device_id.xml",
                Context.MODE_PRIVATE);
            String store_id = prefs.getString("device_id", null);

            // Returns the UUID stored by an earlier call, which keeps the identifier stable.
            if (store_id != null) {
                return store_id;
            }

            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the new id is persisted before it is returned.
            prefs.edit().putString("device_id", id).commit();
            Logger.logDebug("DeviceInformation", "Created and stored new id: " + id);

            return id;
        }
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * Fields are joined with "<|>" and null fields print as "null", so two missing values in a row
     * give "null<|>null".
     */
    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(deviceId).append("<|>");
        stringBuilder.append(appVersion).append("<|>");
        stringBuilder.append(osVersion).append("<|>");
        stringBuilder.append(model).append("<|>");
        stringBuilder.append(manufacturer).append("<|>");
        stringBuilder.append(locale).append("<|>");
        stringBuilder.append(timezone).append("<|>");
        stringBuilder.append(screenSize).append("<|>");
        stringBuilder.append(userAgent);
        return stringBuilder.toString();
    }

    /**
     * Objects whose fields produce the same toString text get the same hash.
     */
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }
}
