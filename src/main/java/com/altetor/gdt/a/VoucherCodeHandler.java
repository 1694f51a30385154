/*
 * Turns a voucher-code reply into a map holding "c" as a string, the code text and a Boolean
 * new_code flag.
 */
package com.altetor.gdt.a;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class VoucherCodeHandler extends ResponseHandler {
	final VoucherApi voucherApi;

	VoucherCodeHandler(VoucherApi voucherApi, ResponseListener callback) {
		super(callback);
		this.voucherApi = voucherApi;
	}

	@Override
	protected Object parseResponse(ApiMessage msg) {
		return parseVoucherCode(msg);
	}

	protected Map parseVoucherCode(ApiMessage msg) {
		JSONObject json = msg.getData();
		HashMap data = new HashMap();

		data.put("c", String.valueOf(msg.getCode()));
		// Without a data object, the map holds only "c"; new_code is false when the key is
		// missing.
		if (json != null) {
			data.put("code", json.optString("code"));
			data.put("new_code", json.optBoolean("new_code", false));
		}
		return data;
	}
}
