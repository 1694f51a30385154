package app.push;

import android.content.Context;

import com.altetor.gdt.a.ApiClient;
import com.altetor.gdt.main.GDTApp;
import com.altetor.a.CommonUtils;
import com.altetor.a.DeviceInfo;
import com.altetor.a.Logger;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.voucheroftheday.android.R;

/**
 * Push Registrar class for registering and unregistering a device
 *
 */
public final class PushRegistrar {
    private static final String TAG = "GdT-GCM";
    private static final int MAX_ATTEMPTS = 5;
    private static final long BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();

    /**
     * Register this account/device pair with the server.
     *
     * @return whether the registration succeeded or not.
     */
    public static boolean register(final Context context, final String regId) {
        Logger.logInfo(TAG, "registering device (regId = " + regId + ")");
        String serverUrl = MessageBroadcaster.SERVER_URL + "/user/pushid";
        Map<String, String> params = new HashMap<String, String>();
        params.put("push_id", regId);
        params.put("action", "register");
        params.put("push_service", "gcm");
        params.put("deviceid", DeviceInfo.getDeviceId(context));
        // Once GCM returns a registration id, we need to register on our server,
        // retrying a couple of times.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        // Backoff starts between 2000 and 2999 ms and doubles after each failure; starting from
        // 2500 the sleeps are 2500, 5000, 10000 and 20000 ms, 37.5 s across five attempts.
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Logger.logDebug(TAG, "Attempt #" + i + " to register");
            try {
                postJson(serverUrl, params);
                // Reached only when postJson returned, that is, when the server answered HTTP 200.
                GCMRegistrar.a(context, true);
                return true;
            } catch (IOException e) {
                // Here we are simplifying and retrying on any error;
                Logger.logException(TAG, "Failed to register on attempt " + i, e);
                // No sleep follows the last attempt.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Logger.logDebug(TAG, "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Logger.logDebug(TAG,
                            "Thread interrupted: abort remaining retries!");
                    // The interrupt flag is restored for the caller, and this path skips the error
                    // broadcast.
                    Thread.currentThread().interrupt();
                    return false;
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }
        // Sent only after all MAX_ATTEMPTS posts have failed.
        MessageBroadcaster.broadcastMessage(context,
                context.getString(R.string.server_register_error,
                        MAX_ATTEMPTS));
        return false;
    }

    /**
     * Unregister this account/device pair within the server.
     */
    public static void unregister(final Context context, final String regId) {
        Logger.logInfo(TAG, "unregistering device (regId = " + regId + ")");
        String serverUrl = MessageBroadcaster.SERVER_URL + "/user/pushid";
        Map<String, String> params = new HashMap<String, String>();
        params.put("push_id", regId);
        params.put("action", "unregister");
        params.put("push_service", "gcm");
        params.put("deviceid", DeviceInfo.getDeviceId(context));
        try {
            // Unregistering tries once; a failure is reported but not retried.
            postJson(serverUrl, params);
            GCMRegistrar.a(context, false);
            MessageBroadcaster.broadcastMessage(context, context.getString(R.string.server_unregistered));
        } catch (IOException e) {
            // At this point the device is unregistered from GCM, but still
            // registered in the server.
            Logger.logException(TAG, "Failed to unregister", e);
            MessageBroadcaster.broadcastMessage(context, context.getString(R.string.server_unregister_error, e.getMessage()));
        }
    }

    /**
     * Issue a POST request to the server.
     *
     * @param endpoint  POST address.
     * @param params    request parameters.
     * @throws IOException propagated from POST.
     */
    private static void postJson(String endpoint, Map<String, String> params) throws IOException {
        try {
            // The URL is built only to validate the endpoint. A malformed endpoint throws
            // IllegalArgumentException, which the IOException handler in register() does not
            // catch.
            new URL(endpoint);

        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                // A null value, such as a null regId, removes that key, so it is left out of the
                // body.
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Encoded with the platform default charset, which is UTF-8 on Android.
        byte[] bytes = json.toString().getBytes();
        DefaultHttpClient httpclient = new DefaultHttpClient(createHttpParams());
        HttpPost httppost = new HttpPost(endpoint);
        httppost.setHeader("Accept", "application/json");
        httppost.setHeader("Content-Type", "application/json");
        httppost.setHeader("User-Agent", ApiClient.getUserAgent());
        httppost.setHeader("Accept-Language", ApiClient.getLanguage());
        // wait up to 2.5 s for the auth token used as credentials
        final long startTime = System.currentTimeMillis();
        // Polls every 200 ms; after 2500 ms the request goes out even if the user id is still null.
        while (GDTApp.getInstance().getApiUserId() == null
                && startTime + 2500 > System.currentTimeMillis()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // These credentials match any host and port, with the user id as user name and an
        // empty password.
        httpclient.getCredentialsProvider().setCredentials(
                new AuthScope(null, -1),
                new UsernamePasswordCredentials(GDTApp.getInstance().getApiUserId(), ""));
        HttpEntity entity = new ByteArrayEntity(bytes);
        httppost.setEntity(entity);
        // The connection manager is shut down on every path, so no connection stays open.
        try {
            HttpResponse response = httpclient.execute(httppost);
            final int responseCode = response.getStatusLine().getStatusCode();
            final String reasonPhrase = response.getStatusLine().getReasonPhrase();
            String responseBody = null;
            HttpEntity responseEntity = response.getEntity();
            // The body is read only for the log; the status code alone decides success.
            if (responseEntity != null) {
                InputStream instream = responseEntity.getContent();
                responseBody = CommonUtils.readStream(instream, "UTF-8");
                instream.close();
            }
            Logger.logDebug(TAG, "Response: " + responseBody);
            // Any other status, including 201 or 204, becomes an IOException and counts as a failed
            // attempt in register().
            if (responseCode != HttpStatus.SC_OK) {
                throw new IOException("Post failed with error code " + responseCode);
            }
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    private static HttpParams createHttpParams() {
        HttpParams httpParams = new BasicHttpParams();
        // Connect and read each time out after 30 s; a timeout also surfaces as an IOException.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        return httpParams;
    }

}
