/*
 * Robolectric tests of the push flow: the first-run dialog, GCM registration followed by server
 * registration, retries and unregistering when the server is down, the settings checkbox, and
 * GcmIntentService's handling of incoming messages and errors. Started services are not run on
 * their own here, so runPushService takes the next started service intent and drives
 * GcmIntentService by hand. The assertions then read the server log, preferences, notifications
 * and toasts.
 */
package com.altetor.gdt.activity;

import static com.altetor.gdt.activity.Screens.idleUntil;
import static com.altetor.gdt.activity.Screens.logged;
import static com.altetor.gdt.activity.Screens.mainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import app.push.GcmIntentService;
import app.push.MessageBroadcaster;

import com.altetor.gdt.gcm.PushNotifications;
import com.altetor.gdt.main.GDTApp;
import com.google.android.gcm.GCMRegistrar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.voucheroftheday.android.R;
import voucherserver.VoucherServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private GDTApp app;

    @Before
    public void serve() throws Exception {
        Screens.serve(VoucherServer.DEFAULT_DATA);
        app = GDTApp.getInstance();
    }

    @Test
    public void firstRunDialogActivatesPush() {
        MainActivity main = mainScreen().get();
        assertTrue(main.firstRun);
        // The dialog is shown after a delay; three seconds of looper time let it appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.push_dialog_first_run), shadowOf(dialog).getMessage().toString());

        // Accepting enables push and starts GCM registration as a service intent, which
        // runPushService then handles.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushNotifications.isPushEnabled());
        String regId = GCMRegistrar.getRegistrationId(app);
        runPushService();

        assertTrue(GCMRegistrar.j(app));
        // Server registration logs one register line for the current registration id.
        assertEquals(1, logged("register " + regId));
        // firstRun clears only after the background wait for registration ends, so this polls.
        idleUntil(() -> !main.firstRun);
        assertEquals(main.getString(R.string.gcm_registered), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstRunDialogDeclinedOrCancelledLeavesPushOff() {
        MainActivity main = mainScreen().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.firstRun);
        // The default of true shows that false was actually written.
        assertFalse(app.loadBoolean("PUSH_ENABLED", true));

        // Resetting the flag and reopening the dialog tests a cancel on its own; a cancel also
        // counts as declining and starts no service.
        main.firstRun = true;
        main.showPushDialog();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.firstRun);
        assertFalse(app.loadBoolean("PUSH_ENABLED", true));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void registerIfNeededRegistersWithGcmThenWithTheServer() throws Exception {
        // With no registration id yet, the call only starts GCM registration and returns null; the
        // resulting intent carries a registration_id.
        assertNull(PushNotifications.registerIfNeeded(app));
        Intent registration = shadowOf(app).getNextStartedService();
        assertTrue(registration.hasExtra("registration_id"));

        // Once an id exists, the next call returns the server registration task.
        AsyncTask task = PushNotifications.registerIfNeeded(app);
        assertNotNull(task);
        idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(GCMRegistrar.j(app));

        // With both registrations done, nothing is started and null comes back.
        assertNull(PushNotifications.registerIfNeeded(app));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void laterStartRegistersWithTheServerAndUnregistersWhenItRefuses() {
        // Not a first run, push on and already registered with GCM, with that intent discarded, so
        // the main screen goes straight to server registration.
        app.saveBoolean("first_run", false);
        PushNotifications.setPushEnabled(true);
        GCMRegistrar.register(app, MessageBroadcaster.SENDER_ID);
        shadowOf(app).clearStartedServices();
        MainActivity main = mainScreen().get();
        // Stopping the server makes every server registration try fail.
        VoucherServer.current().stop();

        // Every try fails: five tries with the code's own backoff, about 40 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The retries wait in real time, so the loop polls for up to 60 s of wall-clock time for
        // the next started service.
        long end = System.currentTimeMillis() + 60000;
        Intent unregister = null;
        while (unregister == null && System.currentTimeMillis() < end) {
            // idleUntil(() -> true) runs the looper once and returns at once.
            idleUntil(() -> true);
            unregister = shadowOf(app).getNextStartedService();
        }
        // After the last failure the app unregisters from GCM, shown by an intent marked
        // unregistered.
        assertTrue(unregister.hasExtra("unregistered"));
        assertFalse(GCMRegistrar.h(app));
        // The toast states the number of tries, 5, through the string's format argument.
        idleUntil(() -> main.getString(R.string.server_register_error, 5).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsShowTheCustomerAndTogglePush() throws Exception {
        MainActivity main = mainScreen().get();
        main.findViewById(R.id.buttonFooterSettings).performClick();
        // The footer button starts SettingsActivity, which is built here from the intent it sent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CheckBox push = (CheckBox) settings.findViewById(R.id.checkBoxPush);

        String customer = ((TextView) settings.findViewById(R.id.textViewSettingsCustomerNumber)).getText().toString();
        assertEquals(app.getCustomerId(), customer);
        // The customer number shown is exactly eight digits.
        assertTrue(customer.matches("\\d{8}"));
        // Push is off because no dialog was accepted.
        assertFalse(push.isChecked());

        push.setChecked(true);
        // Checking the box saves the setting at once and starts registration, which logs one
        // register line.
        assertTrue(app.loadBoolean("PUSH_ENABLED", false));
        String regId = GCMRegistrar.getRegistrationId(app);
        runPushService();
        assertEquals(1, logged("register " + regId));

        // A new settings screen reads the saved setting back into the checkbox.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        push = (CheckBox) settings.findViewById(R.id.checkBoxPush);
        assertTrue(push.isChecked());
        push.setChecked(false);
        // Unchecking saves false and unregisters the same id on the server.
        assertFalse(app.loadBoolean("PUSH_ENABLED", true));
        runPushService();
        assertEquals(1, logged("unregister " + regId));
        assertFalse(GCMRegistrar.j(app));
        idleUntil(() -> main.getString(R.string.server_unregistered).equals(ShadowToast.getTextOfLatestToast()));

        // A server that cannot be reached: one try, and the failure is told.
        GCMRegistrar.a(app, true);
        VoucherServer.current().stop();
        GCMRegistrar.register(app, MessageBroadcaster.SENDER_ID);
        // Dropping earlier intents makes the next started service the one that follows the call
        // below.
        shadowOf(app).clearStartedServices();
        GCMRegistrar.c(app);
        runPushService();
        assertTrue(GCMRegistrar.j(app));
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Could not unregister from the server"));
    }

    @Test
    public void pushMessagesPostNotificationsAndEventsAreToasted() {
        MainActivity main = mainScreen().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A message with vid is posted under "1001".hashCode() as the notification id, and tapping
        // it opens StartupActivity with the message text.
        runPushService(receive().putExtra("title", "New voucher").putExtra("message", "Half price").putExtra("vid", "1001"));
        Notification notification = shadowOf(manager).getNotification("1001".hashCode());
        assertEquals("New voucher", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Half price", open.getStringExtra("message"));

        // Without vid: ids rotate from the one kept in prefs.
        runPushService(receive().putExtra("title", "A").putExtra("message", "a"));
        runPushService(receive().putExtra("title", "B").putExtra("message", "b"));
        assertEquals("A", shadowOf(shadowOf(manager).getNotification(0)).getContentTitle().toString());
        assertEquals("B", shadowOf(shadowOf(manager).getNotification(1)).getContentTitle().toString());
        assertEquals("a", shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent().getStringExtra("message"));
        // After ids 0 and 1 are used, the stored counter holds 2, the next id.
        assertEquals(2, app.loadInt("notificationID", 0));
        runPushService(receive().putExtra("title", "no message"));
        // The count stays three (1001, 0 and 1), so a message without text posts no notification.
        assertEquals(3, shadowOf(manager).size());

        // A deleted_messages event shows the total as a toast instead of posting a notification.
        runPushService(receive().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        idleUntil(() -> "3 push messages were deleted".equals(ShadowToast.getTextOfLatestToast()));
        // Registration errors are shown as toasts; SERVICE_NOT_AVAILABLE is worded as one to be
        // retried, ACCOUNT_MISSING is not.
        runPushService(registration().putExtra("error", "ACCOUNT_MISSING"));
        idleUntil(() -> "Push error: ACCOUNT_MISSING".equals(ShadowToast.getTextOfLatestToast()));
        runPushService(registration().putExtra("error", "SERVICE_NOT_AVAILABLE"));
        idleUntil(() -> "Push error, will retry: SERVICE_NOT_AVAILABLE".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent receive() {
        // The action of an incoming push message.
        return new Intent("com.google.android.c2dm.intent.RECEIVE");
    }

    private static Intent registration() {
        // The action of a registration result.
        return new Intent("com.google.android.c2dm.intent.REGISTRATION");
    }

    /** Android's part: the service the GCM stand-in started handles its intent. */
    private void runPushService() {
        // Uses the next service intent the app started.
        runPushService(shadowOf(app).getNextStartedService());
    }

    private static void runPushService(Intent intent) {
        // create() then handleIntent() runs the service's intent handling at once, on the test
        // thread.
        Robolectric.buildIntentService(GcmIntentService.class, intent).create().handleIntent();
    }
}
