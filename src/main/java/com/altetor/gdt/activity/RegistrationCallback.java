/*
 * Handles the registration API response. On success it stores the returned user and customer ids
 * in GDTApp and starts the voucher fetch. On failure it clears the date text, shows the error and
 * closes the progress indicator.
 */
package com.altetor.gdt.activity;

import com.altetor.a.Logger;
import com.altetor.gdt.a.ApiMessage;
import com.altetor.gdt.a.ResponseListener;
import com.altetor.gdt.main.GDTApp;

import java.util.Date;
import java.util.Map;

class RegistrationCallback implements ResponseListener {
    final MainActivity activity;

    RegistrationCallback(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(ApiMessage apiMessage, Object object) {
        // Unchecked cast: a result that is not a map fails here with a ClassCastException.
        this.handleRegistrationResult(apiMessage, (Map)object);
    }

    /**
     * Stores id and customer_id as the app's user id and customer id, then fetches with
     * daysBack - 1 and 50; for example, daysBack 7 passes 6.
     */
    public void handleRegistrationResult(ApiMessage response, Map<String, Object> resultMap) {
        // A missing key yields null, which is passed on to GDTApp unchanged.
        String id = (String)resultMap.get("id");
        String customerId = (String)resultMap.get("customer_id");
        GDTApp.getInstance().setApiUserId(id);
        GDTApp.getInstance().setCustomerId(customerId);
        Logger.logDebug(MainActivity.logTag, "API call success: " + id + ", " + customerId);
        this.activity.fetchVouchers(this.activity.daysBack - 1, 50);
        // The constant's name and 50 are logged as literal text, not looked up.
        Logger.logDebug("onApiCallFinish: time", new Date() + " " + "Configuration.VOUCHERS_DAYS_BACK" + ": " + "50");
    }

    @Override
    public void onFailure(Exception exception) {
        Logger.logException(MainActivity.logTag, "API call error: " + exception, exception);
        // Clears the date text so no stale date remains after a failed call.
        this.activity.setDateText("");
        GDTApp.showError(this.activity, exception, true);
        this.activity.dismissProgress();
    }

}
