/*
 * Stand-in for the GCM client library's base intent service (the push service is not available
 * here). It dispatches each GCM intent to the callback that handles it.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
            String error = intent.getStringExtra("error");
            if (intent.hasExtra("registration_id")) {
                c(context, intent.getStringExtra("registration_id"));
            } else if (intent.hasExtra("unregistered")) {
                d(context, intent.getStringExtra("unregistered"));
            } else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                a(context, error);
            } else if (error != null) {
                b(context, error);
            }
        } else if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                a(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
            } else {
                a(context, intent);
            }
        }
    }

    /** Registered with the given id. */
    protected abstract void c(Context context, String registrationId);

    /** Unregistered; the id that was dropped. */
    protected abstract void d(Context context, String registrationId);

    /** A message arrived. */
    protected abstract void a(Context context, Intent intent);

    /** The push service deleted this many pending messages. */
    protected void a(Context context, int total) {
    }

    /** An error that cannot be recovered. */
    public abstract void b(Context context, String errorId);

    /** An error that can be recovered; true asks for a retry. */
    protected boolean a(Context context, String errorId) {
        return true;
    }
}
