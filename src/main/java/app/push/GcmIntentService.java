/*
 * Receives push-service callbacks and turns them into status broadcasts, server registration calls
 * and system notifications. The registration and unregistration callbacks broadcast a localized
 * status text through MessageBroadcaster and pass the registration id to PushRegistrar. An
 * incoming message goes through handleIntent, which reads the title, message and vid extras. It
 * then goes to showNotification, which builds and posts the notification and calls vibrate. A
 * notification id is the hash of vid, or, when that is 0 or -1, a counter that GDTApp stores under
 * "notificationID" and that cycles from 0 to 31.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import com.altetor.gdt.activity.StartupActivity;
import com.altetor.gdt.main.GDTApp;
import com.altetor.a.Logger;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import uk.co.voucheroftheday.android.R;

public class GcmIntentService extends GCMBaseIntentService {
    private static final String TAG = "GCMIntentService";
    
    public GcmIntentService() {
        super(MessageBroadcaster.SENDER_ID);
    }
    
    
    /**
    * Method called on device registered
    */
    @Override
    protected void c(Context context, String registrationId) {
        Logger.logInfo(TAG, "Device registered: regId = " + registrationId);

        MessageBroadcaster.broadcastMessage(context, getString(R.string.gcm_registered));
        // The status broadcast goes out before the server call. PushRegistrar.register may retry
        // and sleep between attempts, so this callback can block for many seconds.
        PushRegistrar.register(context, registrationId);
    }
    
    /**
     * Method called on device unregistred
     */
    @Override
    protected void d(Context context, String registrationId) {
        Logger.logInfo(TAG, "Device unregistered");
        MessageBroadcaster.broadcastMessage(context, getString(R.string.gcm_unregistered));
        // The server is asked to unregister only when GCMRegistrar.j returns true; otherwise the
        // callback just logs.
        if (GCMRegistrar.j(context)) {
            PushRegistrar.unregister(context, registrationId);
        } else {
            Logger.logInfo(TAG, "Ignoring unregister callback");
        }
    }

    /**
     * Method called on Receiving a new message
     */
    @Override
    protected void a(Context context, Intent intent) {
        Logger.logInfo(TAG, "Received message");
        handleIntent(context, intent);

    }

    /**
     * Method called on receiving a deleted message
     */
    @Override
    protected void a(Context context, int total) {
        Logger.logInfo(TAG, "Received deleted messages notification");
        MessageBroadcaster.broadcastMessage(context, getString(R.string.gcm_deleted, total));
    }

    /**
     * Method called on Error
     */
    @Override
    public void b(Context context, String errorId) {
        Logger.logInfo(TAG, "Received error: " + errorId);
        MessageBroadcaster.broadcastMessage(context, getString(R.string.gcm_error, errorId));
    }

    /**
     * Method called on where an error can be recovered
     */
    @Override
    protected boolean a(Context context, String errorId) {
    	Logger.logInfo(TAG, "Received recoverable error: " + errorId);
        MessageBroadcaster.broadcastMessage(context,getString(R.string.gcm_recoverable_error, errorId));
        // Whatever the base class's a returns for this error id is passed back unchanged.
        return super.a(context, errorId);
    }

    
	private void handleIntent(Context context, Intent intent) {
		Logger.logDebug(TAG, "onMessage intent=" + intent);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Logger.logDebug(TAG, "Extra: " + key + "=" + extras.get(key));
			}
			String title = extras.getString("title");
	        String message = extras.getString("message");
	        String type = extras.getString("type");
	        String vid = extras.getString("vid");
	        // Without a vid the id stays 0, which makes showNotification take an id from the
	        // stored counter.
	        int notificationID = 0;
	        try {
	        	if(vid != null)
	        		notificationID = vid.hashCode();
	        }catch(Exception e) {
	        	Logger.logWarning(TAG, e.toString());
	        }
	        // A push that lacks either title or message is only logged, and no notification is
	        // shown.
	        if(title != null && message != null) {
	        	Logger.logDebug(TAG, "title=" + title + ", message=" + message + ", type=" + type + ", id=" + notificationID );
	        	try{
	        		showNotification(title, message, type, notificationID);
	        	}catch(Exception e) {
	        		e.printStackTrace();
	        		Logger.logException(TAG, "Error receiving push message via C2DM: ", e);
	        	}
	        } else {
	        	Logger.logDebug(TAG, "title or message is null");
	        }
		}
	}

	// Put the message into a notification and post it.
	// title, message, type, id
	private void showNotification(String title, String message, String type, int id){
		// Get access to globally-relevant objects in the current context:
		
		final GDTApp app = GDTApp.getInstance();
		NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// Generate notification with id only if there is no id in the push message
		if(id == 0 || id == -1 ) {
			// For example, a stored value of 31 gives id 31 and saves (31 + 1) % 32 = 0, so the
			// next generated id is 0. When nothing is stored yet, the first id is 0.
			id = this.getNotificationId(app);
			saveNotificationId(app, id);
		}
		
		// Create intent to start StartupActivity
		Intent intent = new Intent(this, StartupActivity.class);
		intent.setAction("com.altetor.gdt.NOTIFICATION_NEW_MESSAGE_ACTION");
		intent.putExtra("title", title);
        intent.putExtra("message", message);
		// With SINGLE_TOP and CLEAR_TOP, an existing StartupActivity is brought forward and the
		// activities above it are closed, so it receives this intent instead of a new instance
		// being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The notification id as request code gives each notification its own PendingIntent, so
		// tapping an older one opens its own title and message.
		PendingIntent contentIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(getApplicationContext())
				.setSmallIcon(R.drawable.ic_stat_notify).setTicker(title).setWhen(System.currentTimeMillis())
				.setContentTitle(title).setContentText(message).setContentIntent(contentIntent)
				.setAutoCancel(true).build();

		Logger.logDebug(TAG, "Notification ID: " + id + ", title: " + title + ", text: " + message );

		// Posting with an id that is already shown replaces that notification, so pushes with the
		// same vid overwrite each other instead of stacking.
		mNM.notify(id, notification);
		vibrate();
	}
	
	private int getNotificationId(GDTApp app){
		return app.loadInt("notificationID", 0);					
	}
	
	private void saveNotificationId(GDTApp app, int id){
		// The modulo keeps the stored value in 0 to 31, so counter-generated ids repeat after 32
		// uses.
		int newID = ( id + 1 ) % 32;
		app.saveInt("notificationID", newID);
	}

	private void vibrate() {		
		Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 1000 ms after each posted notification.
		v.vibrate(1000);
	}
}
