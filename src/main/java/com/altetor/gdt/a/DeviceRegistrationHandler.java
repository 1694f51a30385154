/*
 * Turns a device-registration reply into a map of strings keyed "c", "id" and "customer_id".
 */
package com.altetor.gdt.a;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DeviceRegistrationHandler extends ResponseHandler {
	final VoucherApi voucherApi;

	DeviceRegistrationHandler(VoucherApi voucherApi, ResponseListener callback) {
		super(callback);
		this.voucherApi = voucherApi;
	}

	@Override
	protected Object parseResponse(ApiMessage msg) {
		return parseDeviceResult(msg);
	}

	/**
	 * Missing keys map to empty strings. A null data object throws here, and ResponseHandler
	 * reports that as PARSE_EXCEPTION.
	 */
	protected Map parseDeviceResult(ApiMessage msg) {
		JSONObject json = msg.getData();
		HashMap data = new HashMap();

		data.put("c", String.valueOf(msg.getCode()));
		data.put("id", json.optString("id"));
		data.put("customer_id", json.optString("customer_id"));
		return data;
	}
}
