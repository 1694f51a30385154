/*
 * Voucher service endpoints, each sent as a JSON POST to AppConfig.API_BASE_URL plus a path. Each
 * endpoint has its own ResponseHandler subclass that turns the reply into the listener's result.
 * Authentication uses the app's API user id with an empty password.
 */
package com.altetor.gdt.a;

import com.altetor.a.CommonUtils;
import com.altetor.gdt.main.AppConfig;
import com.altetor.gdt.main.GDTApp;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherApi extends ApiClient {
	final private static String tag = VoucherApi.class.getSimpleName();

	public void registerDevice(String deviceId, ResponseListener callback) {
		String methodUrl = buildUrl("/user/");
		JSONObject json = new JSONObject();
		try {
			json.put("device_id", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		execute(methodUrl, json, "POST", "application/json", "application/json", new DeviceRegistrationHandler(this, callback));
	}

	/**
	 * num_days_back is always sent; date is sent only when since is non-null, as a UTC ISO-8601
	 * string.
	 */
	public void fetchVouchers(Date since, int numDaysBack, ResponseListener callback) {
		String methodUrl = buildUrl("/voucher/");
		final JSONObject postData = new JSONObject();

		try {
			if (since != null) {
				postData.put("date", CommonUtils.formatIso8601(since));
			}
			postData.put("num_days_back", numDaysBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		execute(methodUrl, postData, "POST", "application/json", "application/json", new VoucherListHandler(this, callback));
	}

	public void fetchVoucherCode(String voucherId, ResponseListener callback) {
		// voucherId is inserted as given, so an id of 42 gives the path "/voucher/42/code/".
		String methodUrl = new StringBuilder("/voucher/").append(voucherId).append("/code/").toString();
		methodUrl = buildUrl(methodUrl);

		// No body is sent, because execute only encodes non-null data.
		execute(methodUrl, null, "POST", "application/json", "application/json", new VoucherCodeHandler(this, callback));
	}

	public void postVoucherStats(String voucherId, String action, ResponseListener callback) {
		String methodUrl = new StringBuilder("/voucher/").append(voucherId).append("/stats/").toString();
		methodUrl = buildUrl(methodUrl);

		JSONObject json = new JSONObject();
		try {
			json.put("action", action);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		execute(methodUrl, json, "POST", "application/json", "application/json", new VoucherStatsHandler(this, callback));
	}

	/**
	 * Plain concatenation, so a base URL that ends in "/" would put "//" before the path.
	 */
	private String buildUrl(String methodUrl) {
		return new StringBuilder(AppConfig.API_BASE_URL).append(methodUrl).toString();
	}

	/**
	 * The user id comes from the application singleton and is read on every request.
	 */
	@Override
	public String[] getCredentials() {
		return new String[] { GDTApp.getInstance().getApiUserId(), "" };
	}
}
