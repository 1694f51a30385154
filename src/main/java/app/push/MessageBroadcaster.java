/*
 * Holds the push sender id and server base URL taken from AppConfig. It broadcasts status text as
 * an intent with a "message" extra, for any registered receiver to display.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.altetor.gdt.main.AppConfig;

public final class MessageBroadcaster {
    // GCM stuff (sender ID and host url)
    public static final String SENDER_ID = AppConfig.GCM_SENDER_ID; 
    public static final String SERVER_URL = AppConfig.API_BASE_URL;

	
	public static void broadcastMessage(Context context, String text) {
        Intent broadcastIntent = new Intent("de.steuerzahler.android.DISPLAY_MESSAGE");
        broadcastIntent.putExtra("message", text);
        context.sendBroadcast(broadcastIntent);
	}
}
