/*
 * Static helpers for push notifications: an on/off flag kept in preferences, and a registration
 * routine that chooses between a GCM register request, doing nothing, or starting a background
 * server registration task.
 */
package com.altetor.gdt.gcm;

import android.content.Context;
import android.os.AsyncTask;

import app.push.MessageBroadcaster;
import com.altetor.a.Logger;
import com.altetor.gdt.main.GDTApp;
import com.google.android.gcm.GCMRegistrar;

public class PushNotifications {
	
	public static final String LOG_TAG = PushNotifications.class.getSimpleName();
	
	public static void initGcm(Context context) {		
		GCMRegistrar.a(context);
		GCMRegistrar.b(context);
	}
	
	/**
	 * The flag lives in the app's shared preferences under PUSH_ENABLED and reads false until it
	 * is first saved.
	 */
	public static boolean isPushEnabled() {
		return GDTApp.getInstance().loadBoolean("PUSH_ENABLED", false);
	}	
	
	public static void setPushEnabled(boolean value) {
		GDTApp.getInstance().saveBoolean("PUSH_ENABLED", value);
	}
	
	/**
	 * Returns the started task only in the server-registration branch; the other two branches
	 * return null, so callers must check before using it.
	 */
	public static AsyncTask registerIfNeeded(Context context) {
		AsyncTask registerWithServer = null;
		String regid = GCMRegistrar.getRegistrationId(context);
		// An empty registration id sends a register request carrying the single sender id from
		// MessageBroadcaster.
		if (regid.equals("")) { 
    		Logger.logDebug(LOG_TAG, "GCM not registered");
    		GCMRegistrar.register(context, new String[]{MessageBroadcaster.SENDER_ID});
		} else if (GCMRegistrar.j(context)) {
    		Logger.logDebug(LOG_TAG, "GCM already registerd on server");
		} else {
    		Logger.logDebug(LOG_TAG, "GCM not registerd on server yet");            		
    		registerWithServer = new RegisterWithServerTask(context, regid);
			// The three null parameters are ignored by RegisterWithServerTask.
			registerWithServer.execute(new Void[]{null, null, null});
		}  
		return registerWithServer;
	}
	
}
