/*
 * Checks the voucher page shown in the main screen's pager. The test covers badge texts, the
 * description colour, image loading, share and mail choosers and the teaser image screen. It also
 * checks that an inactive voucher gets the black-and-white badge and no social buttons. Badge and
 * subheader text sizes are checked against length bands. Each size check refreshes the pages after
 * a voucher field is changed, so the page is bound again from the changed voucher.
 */
package com.altetor.gdt.fragments;

import static com.altetor.gdt.activity.Screens.currentPage;
import static com.altetor.gdt.activity.Screens.idleUntil;
import static com.altetor.gdt.activity.Screens.mainScreen;
import static com.altetor.gdt.activity.Screens.showVoucher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetor.gdt.activity.MainActivity;
import com.altetor.gdt.activity.Screens;
import com.altetor.gdt.activity.TeaserImageActivity;
import com.altetor.gdt.main.GDTApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.voucheroftheday.android.R;
import voucherserver.VoucherServer;

@RunWith(RobolectricTestRunner.class)
public class VoucherPageTest {

    @Before
    public void serve() throws Exception {
        Screens.serve(VoucherServer.DEFAULT_DATA);
    }

    @Test
    public void pageShowsTheVoucherSharesMailsAndOpensTeasers() {
        MainActivity main = mainScreen().get();
        View page = currentPage(main);

        // The badge and its subheader come from the first voucher in the default data.
        assertEquals("£5 OFF", text(page, R.id.textViewBadge));
        assertEquals("on orders over £25", text(page, R.id.textViewBadgeSubheader));
        TextView description = (TextView) page.findViewById(R.id.textViewDescription);
        assertEquals(Color.WHITE, description.getCurrentTextColor());
        // Each image load hides its own spinner, so the page is fully loaded only once the main
        // spinner and both teaser spinners are gone.
        idleUntil(() -> page.findViewById(R.id.progressSpinnerMain).getVisibility() == View.GONE
                && page.findViewById(R.id.spinnerTeaser1).getVisibility() == View.GONE
                && page.findViewById(R.id.spinnerTeaser2).getVisibility() == View.GONE);
        assertNotNull(((ImageView) page.findViewById(R.id.imageViewMain)).getDrawable());

        page.findViewById(R.id.buttonSocialShare).performClick();
        // Share and mail both go through choosers, so the intent with the text is in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Today's voucher: £5 off at Greenleaf Books", share.getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.buttonSocialMail).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Voucher of the day: £5 off at Greenleaf Books", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With no activity, as for a detached page, the choosers start from the app as new tasks.
        GDTApp app = GDTApp.getInstance();
        app.shareText(null, "text", null);
        // Masks the flags so that only the new-task bit is compared, whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        app.sendEmail(null, "subject", "body", false, null);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        page.findViewById(R.id.buttonTeaser2).performClick();
        Intent teaser = shadowOf(main).getNextStartedActivity();
        // The teaser URL is the server's base with /rest/1 replaced by an /img/ path. The server
        // answers such a path, six hex digits plus .png, with a solid 64 by 64 PNG.
        assertEquals(VoucherServer.current().baseUrl().replace("/rest/1", "/img/daa520.png"), teaser.getStringExtra("url"));

        TeaserImageActivity large = Robolectric.buildActivity(TeaserImageActivity.class, teaser).setup().get();
        idleUntil(() -> large.findViewById(R.id.progressSpinner).getVisibility() == View.GONE);
        assertNotNull(((ImageView) large.findViewById(R.id.imageViewTeaserLarge)).getDrawable());

        // A teaser screen started with no url extra must still come up, with its spinner already
        // gone, since there is nothing to load.
        TeaserImageActivity none = Robolectric.buildActivity(TeaserImageActivity.class,
                new Intent(main, TeaserImageActivity.class)).setup().get();
        assertEquals(View.GONE, none.findViewById(R.id.progressSpinner).getVisibility());
    }

    @Test
    public void inactiveVoucherShowsBlackAndWhiteBadgeWithoutSocialButtons() {
        // Voucher 1003 is shown on its page; the test treats it as an inactive voucher.
        View page = showVoucher(mainScreen().get(), "1003");

        ImageView badge = (ImageView) page.findViewById(R.id.imageViewBadgeLarge);
        // Checks which resource the badge drawable was created from, because the drawable itself
        // cannot tell colour from black and white.
        assertEquals(R.drawable.schleifegross_bw, shadowOf(badge.getDrawable()).getCreatedFromResId());
        // Null means the social buttons are not in the view tree at all, not just hidden.
        assertNull(page.findViewById(R.id.layoutSocialButtons));
    }

    @Test
    public void longBadgeAndSubheaderTextsGetSmaller() {
        MainActivity main = mainScreen().get();
        // length -> dp; 0 keeps the layout's size
        int[][] badge = {{26, 18}, {25, 24}, {21, 24}, {20, 26}, {18, 26}, {17, 28}, {16, 28}, {15, 35}, {13, 35}, {12, 42}, {9, 42}, {8, 48}};
        int[][] subheader = {{42, 13}, {41, 15}, {38, 15}, {37, 16}, {35, 16}, {34, 18}};
        for (int[] rule : badge) {
            // The voucher's field is changed in place. textSize refreshes the pages, so the new
            // length is laid out before the size is read.
            main.findVoucherById("1001").dealHeader = "x".repeat(rule[0]);
            assertEquals("badge of " + rule[0], rule[1], textSize(main, R.id.textViewBadge), 0.01f);
        }
        for (int[] rule : subheader) {
            main.findVoucherById("1001").dealSubheader = "x".repeat(rule[0]);
            assertEquals("subheader of " + rule[0], rule[1], textSize(main, R.id.textViewBadgeSubheader), 0.01f);
        }
        // An empty subheader removes the view from the layout instead of leaving an empty line.
        main.findVoucherById("1001").dealSubheader = "";
        assertEquals(View.GONE, page(main).findViewById(R.id.textViewBadgeSubheader).getVisibility());
    }

    /**
     * Refreshes the pager first, so the returned page reflects any change made to the voucher
     * objects.
     */
    private static View page(MainActivity main) {
        Screens.refreshPages(main);
        return currentPage(main);
    }

    /**
     * Converts the pixel size back to dp, so the results compare directly with the dp values in
     * the tables.
     */
    private static float textSize(MainActivity main, int id) {
        TextView view = (TextView) page(main).findViewById(id);
        return view.getTextSize() / main.getResources().getDisplayMetrics().density;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
