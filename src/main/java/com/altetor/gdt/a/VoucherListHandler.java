/*
 * Turns a voucher-list reply into a list of Voucher objects, each built by Voucher.fromJson from
 * an entry of the "vouchers" array.
 */
package com.altetor.gdt.a;

import com.altetor.gdt.model.Voucher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VoucherListHandler extends ResponseHandler {
	final VoucherApi voucherApi;

	VoucherListHandler(VoucherApi voucherApi, ResponseListener callback) {
		super(callback);
		this.voucherApi = voucherApi;
	}

	@Override
	protected Object parseResponse(ApiMessage msg) throws JSONException {
		return parseVoucherList(msg);
	}

	protected List parseVoucherList(ApiMessage msg) throws JSONException {
		final JSONObject json = msg.getData();
		// count is required but only sets the initial capacity; if it is missing or not numeric,
		// JSONException is thrown, and the caller reports it as PARSE_EXCEPTION.
		final int rows = json.getInt("count");
		final ArrayList list = new ArrayList(rows);

		// A missing array gives an empty list; the list length follows the array, not count.
		final JSONArray vouchers = json.optJSONArray("vouchers");
		if (vouchers != null) {
			for (int i = 0; i < vouchers.length(); i++) {
				list.add(Voucher.fromJson(vouchers.getJSONObject(i)));
			}
		}

		return list;
	}
}
