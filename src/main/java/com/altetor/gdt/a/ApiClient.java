/*
 * Abstract base for JSON-over-HTTP calls. execute encodes the JSON body as UTF-8 and starts an
 * ApiTask. On a background thread the task calls sendRequest with the subclass's credentials and
 * then parseApiMessage, and the ResponseHandler gets the outcome on the UI thread. sendRequest
 * reports failures as an ApiException whose ErrorType separates connection, parse, server and
 * general errors.
 */
package com.altetor.gdt.a;

import com.altetor.a.DeviceInfo;
import com.altetor.a.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiClient {
	final private static String tag = ApiClient.class.getSimpleName();

	/**
	 * Sends one request and returns the parsed JSON object; any method other than "PUT" goes out
	 * as POST. credentials needs at least two entries, used as the user name and password for
	 * basic authentication.
	 */
	protected static JSONObject sendRequest(final String url, final byte[] body, final String method, final String contentType,
		final String accept, String[] credentials) throws ApiException {
		String jsonString = null;
		HttpResponse response = null;
		// A new client is created for each call and shut down in the finally block, so no
		// connection outlives the request.
		final DefaultHttpClient httpClient = new DefaultHttpClient(createHttpParams());

		// Stays 200 only until a response arrives; any failure before that throws, so the status
		// checks below only see a code the server returned.
		int status = 200;
		String reason = null;
		try {
			if (Logger.isLoggingEnabled()) {
				Logger.logDebug(tag, "JSON-REQUEST: " + method + " " + url);
			}

			final HttpEntityEnclosingRequestBase request;
			if ("PUT".equals(method)) {
				request = new HttpPut(url);
			} else {
				request = new HttpPost(url);
			}

			if (contentType != null) {
				request.setHeader("Content-Type", contentType);
			}
			if (accept != null) {
				request.setHeader("Accept", accept);
			}
			request.setHeader("User-Agent", getUserAgent());
			request.setHeader("Accept-Language", getLanguage());

			// set basic authentication
			AuthScope scope = new AuthScope(null, -1);
			// An AuthScope with a null host and port -1 matches any host and port.
			UsernamePasswordCredentials upc = new UsernamePasswordCredentials(credentials[0], credentials[1]);
			httpClient.getCredentialsProvider().setCredentials(scope, upc);

			if (body != null) {
				request.setEntity(new ByteArrayEntity(body));
			}

			if (Logger.isLoggingEnabled()) {
				Logger.logDebug(tag, "JSON-REQUEST: contentType: " + contentType + ", size: " + (body != null ? body.length : 0));
			}
			if ("application/json".equals(contentType) && Logger.isLoggingEnabled()) {
				Logger.logDebug(tag, "JSON-REQUEST: data: " + (body == null ? "null" : new String(body, "UTF-8")));
			}
			// The timeouts from createHttpParams apply here; an IOException from the connection
			// becomes CONNECTION_EXCEPTION below.
			response = httpClient.execute(request);
			status = response.getStatusLine().getStatusCode();
			reason = response.getStatusLine().getReasonPhrase();

			if (Logger.isLoggingEnabled()) {
				Logger.logDebug(tag, "JSON-RESPONSE: " + status + " " + reason);
			}
			final HttpEntity entity = response.getEntity();
			// Without an entity, jsonString stays null and the check below reports an empty
			// response.
			if (entity != null) {
				final InputStream instream = entity.getContent();

				// Read the response as a string.
				jsonString = readStream(instream, "UTF-8");
				if (Logger.isLoggingEnabled()) {
					Logger.logDebug(tag, "JSON-RESPONSE: " + status + " " + jsonString);
					Logger.logDebug("JSON-RESPONSE: ContentLength", "------------------>>> " + jsonString.getBytes("UTF-8").length);
				}
				instream.close();
			}
		} catch (IOException e) {
			// IOException is caught first, so network and stream errors become
			// CONNECTION_EXCEPTION; anything else thrown in the try, including an index error from
			// a one-element credentials array, becomes GENERAL_EXCEPTION.
			throw new ApiException(ErrorType.CONNECTION_EXCEPTION, e);
		} catch (Exception e) {
			throw new ApiException(ErrorType.GENERAL_EXCEPTION, e);
		} finally {
			// Runs whether or not the request failed, and only after the body has been read.
			httpClient.getConnectionManager().shutdown();
		}

		JSONObject json = null;
		// Any code below 300 counts as success, but the body must still be non-empty JSON; for
		// example, a 204 with no entity fails as CONNECTION_EXCEPTION.
		if (status < 300) {
			if (jsonString != null && jsonString.length() != 0) {
				try {
					json = new JSONObject(jsonString);
				} catch (JSONException e) {
					final String msg = "Got JSONException on creating JSON from " + jsonString;
					Logger.logWarning(tag, msg);
					throw new ApiException(ErrorType.PARSE_EXCEPTION, msg, e);
				}
			} else {
				final String msg = "received JSONString from " + url + " is empty";
				Logger.logWarning(tag, msg);
				throw new ApiException(ErrorType.CONNECTION_EXCEPTION, msg);
			}
		} else {
			// For a status of 404 with the reason "Not Found", the exception message reads "Not
			// Found (404/6)".
			throw new ApiException(ErrorType.SERVER_EXCEPTION, reason, status);
		}
		return json;
	}

	/**
	 * Both the connect timeout and the read timeout are 30000 ms, that is 30 seconds.
	 */
	private static HttpParams createHttpParams() {
		final HttpParams httpparams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpparams, 30000);
		HttpConnectionParams.setSoTimeout(httpparams, 30000);
		return httpparams;
	}

	public static String getUserAgent() {
		return DeviceInfo.getUserAgent();
	}

	/**
	 * Only the language code is sent, for example "de" for a German locale, without the region.
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * ApiTask passes this array to sendRequest, which uses index 0 as the user name and index 1 as
	 * the password.
	 */
	protected String[] getCredentials() {
		return new String[] { "", "" };
	}

	/**
	 * Missing "c" and "m" read as 0 and "". When all three keys are absent, the whole object
	 * becomes the data, so a bare {"id":"x"} gives code 0 and data {"id":"x"}.
	 */
	protected static ApiMessage parseApiMessage(JSONObject json) {
		final int code = json.optInt("c");
		final String message = json.optString("m");
		JSONObject data = json.optJSONObject("data");
		if (code == 0 && message.length() == 0 && data == null) {
			data = json;
		}

		return new ApiMessage(code, message, data);
	}

	/**
	 * Returns as soon as the task starts; the handler is called later. A null data object sends no
	 * body.
	 */
	protected void execute(final String url, JSONObject data, String method, String contentType, String accept,
		final ResponseHandler responseHandler) {
		byte[] body = null;
		try {
			if (data != null) {
				body = data.toString().getBytes("UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not reached
			// in practice.
			e.printStackTrace();
		}

		// An AsyncTask can run only once, so every call builds a new task.
		final ApiTask task = new ApiTask(this, responseHandler, body, method, contentType, accept);
		task.execute(url);
	}

	/**
	 * Behaves like CommonUtils.readStream: it appends "\n" after each line, closes the stream in
	 * finally, and returns "" for a null stream.
	 */
	public static final String readStream(InputStream inputStream, String charsetName) throws IOException {
		if (inputStream != null) {
			StringBuilder builder = new StringBuilder();

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charsetName));

				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line).append("\n");
				}

			} finally {
				inputStream.close();
			}

			return builder.toString();
		} else {
			return "";
		}
	}
}
