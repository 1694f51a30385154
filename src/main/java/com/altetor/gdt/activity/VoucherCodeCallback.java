/*
 * Handles the voucher code request for MainActivity's current voucher. It always dismisses the
 * progress indicator first. A non-empty code is stored on the voucher and in preferences under its
 * id, and then the code screen opens. A null or empty code marks the voucher inactive and shows an
 * alert naming its shop.
 */
package com.altetor.gdt.activity;

import android.app.AlertDialog;

import com.altetor.a.Logger;
import com.altetor.gdt.a.ApiMessage;
import com.altetor.gdt.a.ResponseListener;
import com.altetor.gdt.main.GDTApp;

import java.util.Map;

import uk.co.voucheroftheday.android.R;

class VoucherCodeCallback implements ResponseListener {
    final MainActivity activity;

    VoucherCodeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiMessage apiMessage, Object object) {
        this.handleCodeResult(apiMessage, (Map)object);
    }

    public void handleCodeResult(ApiMessage response, Map<String, Object> resultMap) {
        this.activity.dismissProgress();
        String code = (String)resultMap.get("code");
        // new_code is only logged and has no other effect.
        Boolean isNewCode = (Boolean)resultMap.get("new_code");
        Logger.logDebug(MainActivity.logTag, "Got code: " + code + " isNew? " + isNewCode);
        if (code != null && code.length() > 0) {
            this.activity.currentVoucher.code = code;
            // This key is the one TodayVouchersCallback reads to restore the code on later loads.
            GDTApp.getInstance().saveString("PREFS_VOUCHER_CODE_" + this.activity.currentVoucher.voucherId, code);
            this.activity.openVoucherCodeScreen();
        } else {
            // Keeps the previous active flag; when it was set, the only further step is a log
            // line.
            boolean activeBefore = this.activity.currentVoucher.active;
            this.activity.currentVoucher.active = false;
            String messageFormat = this.activity.getString(R.string.alert_message_voucher_gone);
            String finalMessage = String.format(messageFormat, this.activity.currentVoucher.shopName);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(finalMessage).setTitle(this.activity.getString(R.string.hint));
            // OK has no listener, so it only closes the dialog, which can also be cancelled.
            builder.setPositiveButton(this.activity.getString(R.string.btn_ok), null).setCancelable(true).create().show();
            if (activeBefore) {
                Logger.logDebug(MainActivity.logTag, "notify data set changed");
            }

        }
    }

    @Override
    public void onFailure(Exception exception) {
        // On failure the progress indicator is closed first, and then the error is shown.
        this.activity.dismissProgress();
        GDTApp.showError(this.activity, exception, true);
    }

}
