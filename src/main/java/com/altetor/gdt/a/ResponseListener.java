/*
 * Receives either a successful message together with its parsed result object, or the exception
 * that ended the request.
 */
package com.altetor.gdt.a;

public interface ResponseListener {
	void onSuccess(ApiMessage response, Object data);
	void onFailure(Exception ex);
}
