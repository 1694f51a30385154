/*
 * Runs one API request off the UI thread. doInBackground calls ApiClient.sendRequest and
 * parseApiMessage, and onPostExecute hands the message or the captured error to the
 * ResponseHandler on the UI thread.
 */
package com.altetor.gdt.a;

import android.os.AsyncTask;

import org.json.JSONObject;

class ApiTask extends AsyncTask<String, Void, ApiMessage> {
	private ResponseHandler callback;
	/**
	 * Set on the worker thread and read in deliverResult after the task finishes; whenever it is
	 * set, the response is null.
	 */
	private ApiException error = null;

	final ApiClient client;
	private byte[] body;
	private String method;
	private String contentType;
	private String accept;

	public ApiTask(ApiClient client, ResponseHandler callback, byte[] body, String method, String contentType, String accept) {
		this.client = client;
		this.callback = callback;
		this.body = body;
		this.method = method;
		this.contentType = contentType;
		this.accept = accept;
	}

	@Override
	protected ApiMessage doInBackground(String... requestUrl) {
		return doRequest(requestUrl);
	}

	@Override
	protected void onPostExecute(ApiMessage result) {
		deliverResult(result);
	}

	/**
	 * Only the first URL is used; any further arguments are ignored.
	 */
	protected ApiMessage doRequest(String... requestUrl) {
		ApiMessage response = null;
		try {
			JSONObject json = ApiClient.sendRequest(requestUrl[0], body, method, contentType, accept, client.getCredentials());
			response = ApiClient.parseApiMessage(json);
		} catch (ApiException e) {
			error = e;
		}

		return response;
	}

	/**
	 * An error takes precedence over the response, and with a null callback the result is dropped.
	 */
	protected void deliverResult(ApiMessage response) {
		if (callback != null) {
			if (error != null) {
				callback.onError(error);
			} else {
				callback.onResponse(response);
			}
		}
	}
}
