/*
 * Checks the about screen, which shows a bundled HTML page in a WebView. The test opens it from
 * the main screen's footer button and checks that the page was loaded from assets and carries a
 * version slot and http and mailto links. It then calls the WebView client by hand, first for the
 * finished page and then for three links. Web links must go to a browser, mail links must become a
 * send intent, and local files must stay in the WebView.
 */
package com.altetor.gdt.fragments;

import static com.altetor.gdt.activity.Screens.mainScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altetor.gdt.activity.AboutActivity;
import com.altetor.gdt.activity.MainActivity;
import com.altetor.gdt.activity.Screens;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.voucheroftheday.android.R;
import voucherserver.VoucherServer;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    @Test
    public void imprintShowsVersionAndSendsLinksOut() throws Exception {
        Screens.serve(VoucherServer.DEFAULT_DATA);
        MainActivity main = mainScreen().get();
        main.findViewById(R.id.buttonFooterAbout).performClick();
        // The about screen is built from the intent that the footer button started, so it runs as
        // the app would open it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) about.findViewById(R.id.webView);

        assertEquals("file:///android_asset/imprint.html", shadowOf(webView).getLastLoadedUrl());
        // The asset is read directly to prove the page holds the element the version goes into and
        // both kinds of link that the client handles below.
        try (InputStream page = about.getAssets().open("imprint.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("id=\"version_info\"") && html.contains("href=\"http://") && html.contains("href=\"mailto:"));
        }

        // The WebView's part: it tells the client of the finished page and of each link.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, "file:///android_asset/imprint.html");
        // After the page finishes, the client loads a script, so the last loaded URL ends with the
        // statement that writes '1.0 (1)' into the page. The URL is also the assertion message, so
        // a failure shows the whole script.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().endsWith("d.innerHTML = '1.0 (1)';"));

        // True means the client took the link itself and started an activity instead of loading
        // the page in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.deals-one.example/"));
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.deals-one.example/", browser.getDataString());

        // The mailto query is split up: the address goes to the recipient list, cc to the copy
        // list and subject to the subject.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:support@deals-one.example?subject=Hi&cc=press@deals-one.example"));
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@deals-one.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[] {"press@deals-one.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // False lets the WebView load this local file itself, with no activity started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/other.html"));
    }
}
