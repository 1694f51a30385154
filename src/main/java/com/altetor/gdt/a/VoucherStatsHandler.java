/*
 * Handles a voucher-stats reply whose payload is not read: the result is null, so on success the
 * listener gets null data.
 */
package com.altetor.gdt.a;

class VoucherStatsHandler extends ResponseHandler {
	final VoucherApi voucherApi;

	VoucherStatsHandler(VoucherApi voucherApi, ResponseListener callback) {
		super(callback);
		this.voucherApi = voucherApi;
	}

	@Override
	protected Object parseResponse(ApiMessage msg) {
		return parseVoucherStats(msg);
	}

	protected Void parseVoucherStats(ApiMessage msg) {
		return null;
	}
}
