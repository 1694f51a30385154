/*
 * Robolectric tests of MainActivity against the local VoucherServer. Each test starts from
 * DEFAULT_DATA, served in serve(), unless it serves its own file, and builds the main screen
 * through Screens.mainScreen. They check the voucher list, the pager position, the alerts and the
 * server's request log. Request counts are read through Screens.logged, so each count depends on
 * the requests the activity has made by then; idleUntil waits for those. The cases are the first
 * load, empty and failing data, a stopped server, paging to older days, resuming after a time gap
 * or on a new day, and revealing a code.
 */
package com.altetor.gdt.activity;

import static com.altetor.gdt.activity.Screens.alert;
import static com.altetor.gdt.activity.Screens.idleUntil;
import static com.altetor.gdt.activity.Screens.logged;
import static com.altetor.gdt.activity.Screens.mainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.altetor.gdt.main.GDTApp;
import com.altetor.gdt.model.Voucher;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import uk.co.voucheroftheday.android.R;
import voucherserver.VoucherServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Holds the data files a test writes; they are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void serve() throws Exception {
        Screens.serve(VoucherServer.DEFAULT_DATA);
    }

    @Test
    public void firstLoadShowsTodaysVoucherAndPostsViews() {
        MainActivity activity = mainScreen().get();

        // Default data gives five vouchers; 1001 is current and sits at index 4, the last item.
        assertEquals(5, activity.vouchers.size());
        assertEquals("1001", activity.currentVoucher.voucherId);
        assertEquals(4, activity.pager.getCurrentItem());
        // The label uses the pattern dd. MMM yyyy in the default locale, for today.
        assertEquals(new SimpleDateFormat("dd. MMM yyyy").format(new Date()), activity.dateView.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonRedeem).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.inactiveViewLayout).getVisibility());
        // The first showing of 1001 must post exactly one view_unique stat request.
        idleUntil(() -> logged("1001/stats/ user=- -> view_unique") == 1);

        // Shown again: a plain view only.
        activity.pager.setCurrentItem(2, false);
        // Index 2 shows the inactive layout, which stayed hidden for 1001.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inactiveViewLayout).getVisibility());
        activity.pager.setCurrentItem(4, false);
        // The text also matches view_unique lines, so the count of 3 includes that one line;
        // returning to 1001 adds only plain views, as the next assertion confirms.
        idleUntil(() -> logged("1001/stats/ user=- -> view") == 3);
        assertEquals(1, logged("1001/stats/ user=- -> view_unique"));
    }

    @Test
    public void emptyResultShowsNoValidVouchers() throws Exception {
        File empty = folder.newFile();
        // An empty JSON array makes the server answer with no vouchers at all.
        Files.write(empty.toPath(), "[]".getBytes());
        Screens.serve(empty);

        MainActivity activity = mainScreen().get();

        assertEquals(activity.getString(R.string.alert_message_no_valid_vouchers), alert());
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        // The file is never created; the server's error must reach the user as an alert that
        // carries its message.
        Screens.serve(new File(folder.getRoot(), "missing.json"));

        MainActivity activity = mainScreen().get();

        assertTrue(alert(), alert().startsWith("An error occurred: "));
        assertTrue(alert(), alert().contains("Voucher data unavailable"));
        // No voucher was loaded, so the date label stays empty.
        assertEquals("", activity.dateView.getText().toString());
    }

    @Test
    public void serverDownShowsConnectionText() throws Exception {
        // Stopping the server that serve() started makes the connection fail; the alert must show
        // the app's connection-error string.
        VoucherServer.current().stop();

        MainActivity activity = mainScreen().get();

        assertEquals(activity.getString(R.string.error_connection), alert());
    }

    @Test
    public void pagingBackLoadsOlderDaysUntilAnEmptyBatch() {
        MainActivity activity = mainScreen().get();

        // Index 0 is the oldest loaded voucher, and reaching it loads an earlier batch: two
        // vouchers from 46 days back, giving seven in all.
        activity.pager.setCurrentItem(0, false);
        idleUntil(() -> activity.vouchers.size() == 7);
        assertEquals("1005", activity.currentVoucher.voucherId);
        // daysAgo formats the date as the server logs it, so the count matches the batch's
        // starting day.
        assertEquals(1, logged("2 vouchers from " + daysAgo(46)));

        activity.pager.setCurrentItem(0, false);
        // A second jump to index 0 asks from 81 days back and gets nothing, and that empty batch
        // must raise no alert.
        idleUntil(() -> logged("0 vouchers from " + daysAgo(81)) == 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(alert());

        activity.pager.setCurrentItem(1, false);
        activity.pager.setCurrentItem(0, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Leaving and returning to index 0 after the empty batch sends no further request: three
        // voucher requests in all, the first load and the two batches.
        assertEquals(3, logged("/voucher/ user"));
    }

    @Test
    public void resumeAfterTwentyMinutesMergesTodaysVouchers() throws Exception {
        File data = folder.newFile();
        // The test edits a writable copy of the default data while the server runs, and the server
        // must read the edit on the next request.
        Files.copy(VoucherServer.DEFAULT_DATA.toPath(), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Screens.serve(data);
        ActivityController<MainActivity> controller = mainScreen();
        MainActivity activity = controller.get();
        Voucher old1001 = activity.findVoucherById("1001");

        // The server drops the deal and adds a new voucher for today.
        String json = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)
                .replace("\"id\": \"1002\"", "\"id\": \"1008\"");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Moving the last update back 21 minutes puts it past the twenty-minute gap in the test's
        // name, so the resume fetches again.
        activity.lastUpdateMillis -= 21 * 60 * 1000;
        controller.pause().resume();
        idleUntil(() -> activity.findVoucherById("1008") != null);

        // The merge replaces today's entries: 1002 disappears, the size stays five, 1001 is a new
        // object at index 3, and the new 1008 is the last item, which stays selected.
        assertNull(activity.findVoucherById("1002"));
        assertEquals(5, activity.vouchers.size());
        assertEquals(3, activity.vouchers.indexOf(activity.findVoucherById("1001")));
        assertFalse(old1001 == activity.findVoucherById("1001"));
        assertEquals("1008", activity.vouchers.get(4).voucherId);
        assertEquals(4, activity.pager.getCurrentItem());
    }

    @Test
    public void resumeOnANewDayReloadsFromScratch() {
        ActivityController<MainActivity> controller = mainScreen();
        MainActivity activity = controller.get();
        // An old stored date makes the resume treat the day as changed.
        GDTApp.getInstance().saveString("PREFS_DATE_LAST_UPDATE", "2000-01-01");

        controller.pause().resume();
        // A second voucher request and a full list of five mark the reload from scratch; daysBack
        // is back to 0, and the same today batch is logged twice.
        idleUntil(() -> logged("/voucher/ user") == 2 && activity.vouchers.size() == 5);

        assertEquals(0, activity.daysBack);
        assertEquals(2, logged("5 vouchers from " + daysAgo(0)));
    }

    @Test
    public void redeemRevealsTheCodeOnceAndKeepsIt() {
        MainActivity activity = mainScreen().get();

        activity.findViewById(R.id.buttonRedeem).performClick();
        // The first redeem has no code yet, so it is fetched in the background before the code
        // screen opens.
        idleUntil(() -> activity.currentVoucher.code != null);

        String code = activity.currentVoucher.code;
        assertEquals("BOOKS-5-A7K2", code);
        // The code is saved under a key built from the voucher id.
        assertEquals(code, GDTApp.getInstance().loadString("PREFS_VOUCHER_CODE_1001", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoucherCodeActivity.class.getName(), next.getComponent().getClassName());
        idleUntil(() -> logged("1001/stats/ user=- -> reveal") == 1);

        // Known code: opens at once.
        activity.findViewById(R.id.buttonRedeem).performClick();
        // A known code opens the screen without asking again, so the server still logs only one
        // code request for 1001.
        assertEquals(VoucherCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, logged("1001/code/ user=u"));

        // A later load restores the saved code.
        MainActivity later = mainScreen().get();
        // A fresh main screen restores the saved code from preferences and keeps 1001 active.
        assertEquals(code, later.findVoucherById("1001").code);
        assertTrue(later.findVoucherById("1001").active);
    }

    @Test
    public void exhaustedPoolShowsVoucherGone() throws Exception {
        // Three users claim a code for 1001 first, each getting HTTP 200, which the test expects
        // to empty its pool.
        for (String user : new String[] {"a", "b", "c"}) {
            HttpURLConnection connection = (HttpURLConnection) new URL(VoucherServer.current().baseUrl() + "/voucher/1001/code/").openConnection();
            connection.setRequestMethod("POST");
            // Basic auth with the user name and an empty password.
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":").getBytes()));
            assertEquals(200, connection.getResponseCode());
        }
        MainActivity activity = mainScreen().get();

        activity.findViewById(R.id.buttonRedeem).performClick();
        idleUntil(() -> alert() != null);

        // The app must show the gone alert, mark the voucher inactive and open no code screen.
        assertEquals("Sorry, all vouchers for Greenleaf Books are gone.", alert());
        assertFalse(activity.currentVoucher.active);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * LocalDate.toString gives the ISO yyyy-MM-dd form that the log lines are matched against.
     */
    private static String daysAgo(int days) {
        return java.time.LocalDate.now().minusDays(days).toString();
    }
}
