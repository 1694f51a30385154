/*
 * Handles one page of the voucher list request. On success it closes the progress indicator and
 * passes the vouchers to MainActivity.addVouchers with the stored delta. On failure it logs the
 * error, clears the date text, shows the error and closes progress.
 */
package com.altetor.gdt.activity;

import com.altetor.a.Logger;
import com.altetor.gdt.a.ApiMessage;
import com.altetor.gdt.a.ResponseListener;
import com.altetor.gdt.main.GDTApp;
import com.altetor.gdt.model.Voucher;

import java.util.Date;
import java.util.List;

/**
 * Receives one batch of vouchers. daysBackDelta is passed to addVouchers unchanged, and
 * numberDaysBack is only logged.
 */
class VoucherListCallback implements ResponseListener {
    final MainActivity mainActivity;
    /**
     * Both values are fixed per instance, so each fetch needs its own callback.
     */
    final int daysBackDelta;
    final int numberDaysBack;

    VoucherListCallback(MainActivity mainActivity, int daysBackDelta, int numberDaysBack) {
        this.mainActivity = mainActivity;
        this.daysBackDelta = daysBackDelta;
        this.numberDaysBack = numberDaysBack;
    }

    @Override
    public void onSuccess(ApiMessage apiMessage, Object object) {
        // Unchecked cast: a result that is not a list fails here.
        this.handleVouchers(apiMessage, (List)object);
    }

    public void handleVouchers(ApiMessage response, List<Voucher> vouchers) {
        Logger.logDebug(MainActivity.logTag, "API call postVoucher got " + vouchers.size() + " vouchers");
        // Progress is closed before addVouchers runs, so it is gone even if adding throws.
        this.mainActivity.dismissProgress();
        this.mainActivity.addVouchers(this.daysBackDelta, vouchers);
        Logger.logDebug("onApiCallFinish: time", new Date() + " " + "numberDaysBack" + ": " + this.numberDaysBack);
    }

    @Override
    public void onFailure(Exception exception) {
        Logger.logException(MainActivity.logTag, "API call error at postVoucher", exception);
        this.mainActivity.setDateText("");
        GDTApp.showError(this.mainActivity, exception, true);
        this.mainActivity.dismissProgress();
    }
}
