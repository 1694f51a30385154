/*
 * Checks the voucher code screen that is opened from the main screen. For a voucher with a code,
 * tapping the code copies it and briefly changes the button's label, and the strap slides down
 * only on the first tap. The shop and mail buttons each open their target and send a stats action
 * to the server. For a deal, the flap is hidden and the code button opens the deal itself. Stats
 * are checked through the server's request log, whose lines read as path, user and outcome.
 */
package com.altetor.gdt.fragments;

import static com.altetor.gdt.activity.Screens.codeScreen;
import static com.altetor.gdt.activity.Screens.idleUntil;
import static com.altetor.gdt.activity.Screens.logged;
import static com.altetor.gdt.activity.Screens.mainScreen;
import static com.altetor.gdt.activity.Screens.showVoucher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altetor.gdt.activity.MainActivity;
import com.altetor.gdt.activity.Screens;
import com.altetor.gdt.activity.VoucherCodeActivity;
import com.altetor.gdt.main.GDTApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.voucheroftheday.android.R;
import voucherserver.VoucherServer;

@RunWith(RobolectricTestRunner.class)
public class CodeScreenTest {

    /**
     * The redeem URL of voucher 1001, expected from both the shop button and the mailed text.
     */
    private static final String REDEEM_1001 = "https://www.deals-one.example/redeem/1001/3";

    @Before
    public void serve() throws Exception {
        Screens.serve(VoucherServer.DEFAULT_DATA);
    }

    @Test
    public void codeScreenCopiesShopsAndMails() {
        VoucherCodeActivity screen = codeScreen(mainScreen().get());
        Button code = (Button) screen.findViewById(R.id.buttonCode);

        assertEquals("BOOKS-5-A7K2", code.getText().toString());
        // Over 11 characters: 410 / 12 dp.
        assertEquals(34f * screen.getResources().getDisplayMetrics().density, code.getTextSize(), 0.01f);
        assertEquals("£5 off at Greenleaf Books:", text(screen, R.id.textViewCodeHeader2));
        assertEquals("Enter the code at checkout.", text(screen, R.id.textViewCodeDescription));

        // One tap copies the code to the clipboard, shows the copy label in place of the code and
        // starts the strap animation. All three are checked before any looper work runs.
        code.performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BOOKS-5-A7K2", clipboard.getText().toString());
        assertEquals(screen.getString(R.string.code_button_text_copy_code), code.getText().toString());
        assertNotNull(screen.findViewById(R.id.strapSlideDown).getAnimation());
        // Waits until the button shows the code again, which means the copy label has been taken
        // back.
        idleUntil(() -> code.getText().toString().equals("BOOKS-5-A7K2"));
        // The strap has slid down once; the next tap does not slide it again.
        assertNull(screen.findViewById(R.id.strapSlideDown).getAnimation());
        code.performClick();
        assertNull(screen.findViewById(R.id.strapSlideDown).getAnimation());

        screen.findViewById(R.id.buttonGoToShop).performClick();
        // The shop is started from the application context, so the intent is found on the app's
        // shadow and not on the screen's.
        assertEquals(REDEEM_1001, shadowOf(GDTApp.getInstance()).getNextStartedActivity().getDataString());
        // The request log holds "user=-" when a request had no Basic Authorization header, so the
        // stats call for a click went out without a user, exactly once.
        idleUntil(() -> logged("1001/stats/ user=- -> click") == 1);

        screen.findViewById(R.id.buttonMail).performClick();
        // The mail intent comes wrapped in a chooser, so the real intent is read from its
        // EXTRA_INTENT.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Your voucher code for Greenleaf Books", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Greenleaf Books: £5 off") && body.contains("BOOKS-5-A7K2") && body.contains(REDEEM_1001));
        idleUntil(() -> logged("1001/stats/ user=- -> mail") == 1);
    }

    @Test
    public void dealHidesTheFlapAndItsButtonOpensTheDeal() {
        MainActivity main = mainScreen().get();
        // Switches the main screen to voucher 1002, a deal, before the code screen is opened for
        // it.
        showVoucher(main, "1002");
        VoucherCodeActivity screen = codeScreen(main);

        // For a deal the flap is removed from the layout, while the first header keeps its space
        // but is not drawn.
        assertEquals(View.GONE, screen.findViewById(R.id.imageViewLasche).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.textViewCodeHeader1).getVisibility());
        assertEquals("GET THE DEAL", text(screen, R.id.buttonCode));

        screen.findViewById(R.id.buttonCode).performClick();
        assertEquals("https://www.deals-one.example/redeem/1002/3", shadowOf(GDTApp.getInstance()).getNextStartedActivity().getDataString());
        idleUntil(() -> logged("1002/stats/ user=- -> click") == 1);
    }

    /**
     * Reads the text of a TextView, or of a subclass such as Button, as a plain string.
     */
    private static String text(VoucherCodeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
