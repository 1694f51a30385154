/*
 * Application subclass that, on start, configures the image loader, records itself as the
 * process-wide instance and gives itself to FontManager as context. It also offers error display
 * for exceptions, intent helpers for opening URLs, sharing text and email, wrappers over one
 * private preferences file, and in-memory holders for two ids and the current voucher.
 * PushNotifications reads its flag through these preference wrappers, so getInstance must already
 * be set when that happens.
 */
package com.altetor.gdt.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.altetor.a.Logger;
import com.altetor.gdt.a.ApiException;
import com.altetor.gdt.model.Voucher;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.conn.HttpHostConnectException;

import uk.co.voucheroftheday.android.R;

@SuppressLint("NewApi")
public class GDTApp extends Application {

    private static final String TAG = GDTApp.class.getSimpleName();
	/**
	 * Null until onCreate runs; getInstance returns whatever is stored here.
	 */
	private static GDTApp instance;	
	
	/**
	 * Held only in memory, so it is lost when the process ends, unlike the preference values.
	 */
	private Voucher model;
	
	/**
	 * Both ids start as empty strings rather than null and are never persisted.
	 */
	private String apiUserId = "";
	private String customerId = "";
	
	
    @Override
    public void onCreate() {
        super.onCreate();
  	    // Create global configuration and initialize ImageLoader 
  	    // with this configuration
  	    initImageLoader(getApplicationContext());
        Logger.logDebug(TAG, GDTApp.class.getSimpleName() + " create. Device manufacturer: " + Build.MANUFACTURER + ", model: " + Build.MODEL  + ", density: " + getResources().getDisplayMetrics().scaledDensity);
        // Set after the image loader is ready, so callers of getInstance find a configured loader.
        instance = this;
        FontManager.setContext(this);
    }


    public static void initImageLoader(Context context) {
	    // Thread priority 3, one cached size per image in memory, disc cache files named by MD5,
	    // at most 120 files on disc, and LIFO order so the most recently requested image loads
	    // first.
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	    	.threadPriority(3)
	        .denyCacheImageMultipleSizesInMemory()
	        .discCacheFileNameGenerator(new Md5FileNameGenerator())
	        .discCacheFileCount(120)
	        .tasksProcessingOrder(QueueProcessingType.LIFO)
	        .build();	    
	    ImageLoader.getInstance().init(config);
	}
    
    
    public static GDTApp getInstance() {
        return instance;
    }
    
    
    /**
     * Unwraps one ApiException level, then shows a connection message or a general message, as a
     * dialog when withAlert is true and as a long toast otherwise. Any exception raised while
     * showing is printed and swallowed.
     */
    public static void showError(Context context, Exception ex, boolean withAlert) {
    	Logger.logDebug(TAG, "Exception: " + ex.getMessage());
    	try {
    		if (ex instanceof ApiException) {
    			Throwable cause = ((ApiException)ex).getCause();
    			// A cause that is an Error rather than an Exception is not unwrapped.
    			if (cause != null && cause instanceof Exception)
	    			ex = (Exception)cause;
    		}
    			
	    	String caption  = context.getString(R.string.error_title);
	    	String body;	    	
	    	if (isConnectionError(ex)) {
	    		body = context.getString(R.string.error_connection);
			} else {
				// The exception itself is the format argument, so its toString text ends up in the
				// message.
				body = context.getString(R.string.error_general, ex);
			}
			
    		if (withAlert) {
    			AlertDialog.Builder builder = new AlertDialog.Builder(context);
    			builder.setMessage(body).setTitle(caption);
    			builder.setPositiveButton(R.string.btn_ok, null);
    			AlertDialog dialog = builder.create();
    			dialog.setCancelable(true);
    			dialog.show();
    		} else {
    			Toast.makeText(context, body, Toast.LENGTH_LONG).show();
    		}
	    	
    	}
    	catch (Exception ex2) {
    		ex2.printStackTrace();
    	}
    }


	/**
	 * Because IOException is checked last, any IOException counts: a FileNotFoundException, for
	 * example, also returns true.
	 */
	private static boolean isConnectionError(Exception ex) {
		boolean result = false;
		if (ex == null)
			return false;
		
		// showError has already unwrapped once, so here a second nested ApiException level is
		// unwrapped.
		if (ex instanceof ApiException) {
			Throwable cause = ((ApiException)ex).getCause();
			if (cause != null && cause instanceof Exception)
    			ex = (Exception)cause;
		}
		
		if(ex instanceof HttpHostConnectException)
			result = true;
		else if(ex instanceof ConnectionClosedException)
			result = true;
		else if(ex instanceof SocketException)
			result = true;
		else if(ex instanceof SocketTimeoutException)
			result = true;
		else if(ex instanceof UnknownHostException)
			result = true;
		else if(ex instanceof IOException)
			result = true;
		return result;
	}
    	
   public void openUrl(String url) {
	   try {
		    Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
		    // NEW_TASK is needed because the activity is started from the application context, not
		    // from an activity.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
   
   public void shareText(Activity context, String text, String title) {
	   try {
		    // A null title falls back to the share_with string resource.
		    if (title == null) title = getString(R.string.share_with);
		    Intent share = new Intent(Intent.ACTION_SEND);
		    share.setType("text/plain");
		    share.putExtra(Intent.EXTRA_TEXT, text);
		    // With an activity the chooser starts from it; with null it starts from the
		    // application context and needs NEW_TASK.
		    if (context != null)
		    	context.startActivity(Intent.createChooser(share, title));
		    else {
				startActivity(Intent.createChooser(share, title).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		    }
	   }
	   catch (Exception ex) {
		   ex.printStackTrace();
	   }
   }
   
   public void sendEmail(Activity context, String subject, String body, boolean html, String title) {
	   try {
		    if (title == null) title = getString(R.string.choose_mail_app);
		    Intent email = new Intent(Intent.ACTION_SEND); 
		    email.setType("message/rfc822"); 
		    email.putExtra(Intent.EXTRA_SUBJECT, subject);
		    if (html) {
			    // The html flag replaces message/rfc822 with text/html, and the body is converted
			    // with Html.fromHtml into styled text.
			    email.setType("text/html");
			    email.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));
		    } else 
		    	email.putExtra(android.content.Intent.EXTRA_TEXT, body);
		    if (context != null)
		    	context.startActivity(Intent.createChooser(email, title));
		    else {
				startActivity(Intent.createChooser(email, title).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		    }
	   }
	   catch (Exception ex) {
		   ex.printStackTrace();		   
	   }
	
   }


   /**
    * Only builds the intent without starting it. The recipient, and the CC address if there is
    * one, are each wrapped in a one-element array.
    */
   public static Intent buildEmailIntent(Context context, String to, String subject, String body, String cc) {
	    Intent intent = new Intent(Intent.ACTION_SEND);    	    
	    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ to });
	    intent.putExtra(Intent.EXTRA_TEXT, body);
	    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    // A null cc still puts the extra, with a null value.
	    intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{ cc });
	    intent.setType("message/rfc822");	   
	    return intent;
   }
   
   public void saveString(String key, String value) {
	   // Every save opens the private file PREFS, and commit writes synchronously before
	   // returning; the load methods read the same keys.
	   getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putString(key, value).commit();
   }


   public void saveBoolean(String key, boolean value) {
	   getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();	   
   }

   public void saveInt(String key, int value) {
	   getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putInt(key, value).commit();	   
   }

   
   public String loadString(String key, String defValue) {
	   // Each load returns defValue when the key is absent; a key stored with another type makes
	   // SharedPreferences throw a ClassCastException.
	   return getSharedPreferences("PREFS", Context.MODE_PRIVATE).getString(key, defValue);
   }


   public boolean loadBoolean(String key, boolean defValue) {
	   return getSharedPreferences("PREFS", Context.MODE_PRIVATE).getBoolean(key, defValue);	   
   }
   

   public int loadInt(String key, int defValue) {
	   return getSharedPreferences("PREFS", Context.MODE_PRIVATE).getInt(key, defValue);	   
   }


	/**
	 * These ids are plain fields, reset to empty strings whenever the process restarts.
	 */
	public String getApiUserId() {
		return apiUserId;
	}


	public void setApiUserId(String apiUserId) {
		this.apiUserId = apiUserId;
	}


	public String getCustomerId() {
		return customerId;
	}


	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}


	public Voucher getModel() {
		return model;
	}


	public void setModel(Voucher model) {
		this.model = model;
	}
	
   
}
