/*
 * Base for per-request handlers. It checks the API code, lets a subclass turn a successful message
 * into a result object, and passes success or failure to a ResponseListener; with a null listener
 * it does nothing.
 */
package com.altetor.gdt.a;

import org.json.JSONException;

public abstract class ResponseHandler {
	private ResponseListener callback;

	public ResponseHandler(ResponseListener callback) {
		this.callback = callback;
	}

	public void onResponse(ApiMessage msg) {
		if (callback != null) {
			try {
				// Only codes 0 and 204 count as success; any other code, for example 401, becomes
				// a SERVER_EXCEPTION carrying that code.
				if (msg.getCode() == 0 || msg.getCode() == 204) {
					Object result = parseResponse(msg);
					callback.onSuccess(msg, result);
				} else {
					String errMsg = msg.getMessage();
					if (errMsg == null) {
						errMsg = "General exception (" + msg.getCode() +")";
					}

					ApiException ex = new ApiException(ErrorType.SERVER_EXCEPTION, errMsg);
					ex.setStatusCode(msg.getCode());
					onError(ex);
				}
			} catch (JSONException je) {
				je.printStackTrace();
				onError(new ApiException(ErrorType.PARSE_EXCEPTION, je));
			} catch (Exception e) {
				e.printStackTrace();
				onError(new ApiException(ErrorType.PARSE_EXCEPTION, e));
			}
		}
	}

	public void onError(ApiException ex) {
		if (callback != null) {
			callback.onFailure(ex);
		}
	}

	protected abstract Object parseResponse(ApiMessage msg) throws JSONException;
}
