/*
 * Background task that reports a GCM registration id to the app's server through PushRegistrar
 * and, if the server refuses it, calls GCMRegistrar.c on the same context.
 */
package com.altetor.gdt.gcm;

import app.push.PushRegistrar;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;

final class RegisterWithServerTask extends AsyncTask<Void, Void, Void> {

	final Context context;
	final String registrationId;
	
	RegisterWithServerTask(Context context, String registrationId) {
		super();
		this.context = context;
		this.registrationId = registrationId;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return registerOnServer(params);
	}
	
	protected Void registerOnServer(Void... v) {
		final boolean registered = PushRegistrar.register(context, registrationId);
		if (!registered) {
			// The server did not accept the registration id
			GCMRegistrar.c(context);
		}	
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {		
		handleResult(result);
	}
		
	/**
	 * Empty hook run on the UI thread after the background step; subclasses can override it, and
	 * result is always null.
	 */
	protected void handleResult(Void result) {		
	}

}
