/*
 * Parsed API reply with a numeric code, a message and a data object; ResponseHandler treats codes
 * 0 and 204 as success. toString shows only the code.
 */
package com.altetor.gdt.a;

import org.json.JSONObject;

public class ApiMessage {
	private int code;
	private String message = null;
	private JSONObject data = null;

	protected ApiMessage() {
		this.code = 0;
	}

	protected ApiMessage(int code, String message, JSONObject data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	@Override
	public String toString() {
		return "ApiMessage [code=" + code + "]";
	}

	public JSONObject getData() {
		return data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
