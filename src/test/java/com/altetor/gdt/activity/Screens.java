package com.altetor.gdt.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import voucherserver.VoucherServer;

/** Runs the app's screens against the voucher server replacement. */
public final class Screens {

    private Screens() {
    }

    /** A fresh server on the app's port, serving the given data. */
    public static VoucherServer serve(File data) throws IOException {
        return VoucherServer.restart(data);
    }

    /** Lets the main looper and the background threads run until done holds (at most 15 s). */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** The main screen, once it shows a voucher or an alert. */
    public static ActivityController<MainActivity> mainScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idleUntil(() -> activity.currentVoucher != null || alert() != null);
        return controller;
    }

    /** Pages are made anew after this. */
    public static void refreshPages(MainActivity activity) {
        activity.pagerAdapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of the pager that is in view. */
    public static View currentPage(MainActivity activity) {
        for (int i = 0; i < activity.pager.getChildCount(); i++) {
            View page = activity.pager.getChildAt(i);
            if (page.getLeft() == activity.pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page in view");
    }

    /** Shows the voucher with that id and lets its page load. */
    public static View showVoucher(MainActivity activity, String voucherId) {
        activity.pager.setCurrentItem(activity.vouchers.indexOf(activity.findVoucherById(voucherId)), false);
        idleUntil(() -> activity.currentVoucher.voucherId.equals(voucherId));
        return currentPage(activity);
    }

    /** Opens the code screen of the voucher shown, as the redeem button does. */
    public static VoucherCodeActivity codeScreen(MainActivity activity) {
        activity.findViewById(uk.co.voucheroftheday.android.R.id.buttonRedeem).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(VoucherCodeActivity.class, next[0]).setup().get();
    }

    /** The message of the alert showing now, or null. */
    public static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    /** How many requests the server logged whose line contains the text. */
    public static long logged(String text) {
        synchronized (VoucherServer.current().log) {
            return VoucherServer.current().log.stream().filter(line -> line.contains(text)).count();
        }
    }
}
