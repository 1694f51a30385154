/*
 * Merges the server's list of today's vouchers into MainActivity's voucher list. Each returned
 * voucher, taken in reversed order, replaces the entry with the same id or is appended, and
 * today's vouchers get back a code saved in preferences. A second pass renumbers indexes and drops
 * today's entries missing from the response. The pager is then moved and refreshed only if
 * something changed.
 */
package com.altetor.gdt.activity;

import com.altetor.a.Logger;
import com.altetor.gdt.a.ApiMessage;
import com.altetor.gdt.a.ResponseListener;
import com.altetor.gdt.main.GDTApp;
import com.altetor.gdt.model.Voucher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class TodayVouchersCallback implements ResponseListener {
    final MainActivity activity;


    TodayVouchersCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiMessage apiMessage, Object object) {
        this.handleTodayVouchers(apiMessage, (List)object);
    }

    public void handleTodayVouchers(ApiMessage response, List<Voucher> vouchers) {
        Logger.logDebug(MainActivity.logTag, "API call in loadVouchersOfTodayFromServer got " + vouchers.size() + " vouchers");
        if (this.activity.vouchers == null) {
            // The list is created lazily on the first response, sized to fit it.
            this.activity.vouchers = new ArrayList<Voucher>(vouchers.size());
        }
        // Counted before the loop; when zero, the removal pass matches nothing, so an empty
        // response removes every today voucher.
        int newVouchersCount = vouchers.size();
        ArrayList<Voucher> intermediateList = new ArrayList<Voucher>();
        // Reverses the caller's list in place, so new vouchers are appended in the opposite order
        // to the response.
        Collections.reverse(vouchers);
        int replaceCount = 0;
        int addCount = 0;
        Iterator<Voucher> iterator = vouchers.iterator();
        while (iterator.hasNext()) {
            Voucher newVoucher = iterator.next();
            intermediateList.add(newVoucher);
            if (newVoucher.isToday) {
                // A code saved under this key by VoucherCodeCallback marks the voucher active and
                // restores its code.
                String code = GDTApp.getInstance().loadString("PREFS_VOUCHER_CODE_" + newVoucher.voucherId, null);
                if (code != null) {
                    newVoucher.active = true;
                    newVoucher.code = code;
                }
            }
            Voucher oldVoucher = this.activity.findVoucherById(newVoucher.voucherId);
            if (oldVoucher == null) {
                this.activity.vouchers.add(newVoucher);
                if (Logger.isLoggingEnabled()) {
                    Logger.logDebug(MainActivity.logTag, "Added: " + newVoucher);
                }
                ++addCount;
                continue;
            }
            ++replaceCount;
            int index = this.activity.vouchers.indexOf(oldVoucher);
            // The new object takes the old one's slot, so its pager position is unchanged.
            this.activity.vouchers.set(index, newVoucher);
            if (!Logger.isLoggingEnabled()) continue;
            Logger.logDebug(MainActivity.logTag, "Replaced: " + newVoucher);
        }
        // Drop today's vouchers that the server no longer returns
        int removeCount = 0;
        for (int i = 0; i < this.activity.vouchers.size(); ++i) {
            Voucher voucher = this.activity.vouchers.get(i);
            voucher.index = i;
            if (!voucher.isToday) continue;
            boolean foundInNewsList = false;
            if (newVouchersCount > 0) {
                for (Voucher newVoucher : intermediateList) {
                    if (newVoucher.voucherId.equals(voucher.voucherId)) {
                        foundInNewsList = true;
                        break;
                    }
                }
            }
            if (foundInNewsList) continue;
            this.activity.vouchers.remove(voucher);
            ++removeCount;
            // Steps back because the removal shifted the next entry into slot i.
            --i;
            if (!Logger.isLoggingEnabled()) continue;
            Logger.logDebug(MainActivity.logTag, "removed: " + voucher);
        }
        int position = this.activity.pager.getCurrentItem();
        if (addCount > 0) {
            // After an addition the pager goes to the last page, where appended vouchers sit; for
            // example, with 8 vouchers after the merge, position becomes 7.
            position = this.activity.vouchers.size() - 1;
        }
        // Clamps a position left past the end by removals; for an empty list this gives -1.
        if (position >= this.activity.vouchers.size()) {
            position = this.activity.vouchers.size() - 1;
        }
        Logger.logDebug(MainActivity.logTag, "Setting new view pager index: " + position);
        activity.lastUpdateMillis = System.currentTimeMillis();
        // The pager and adapter are updated only when the merge changed the list.
        if (addCount > 0 || removeCount > 0 || replaceCount > 0) {
            this.activity.pager.setCurrentItem(position, true);
            this.activity.pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        Logger.logException(MainActivity.logTag, "API call error at loadVouchersOfTodayFromServer", exception);
        GDTApp.showError(this.activity, exception, false);
    }

}
