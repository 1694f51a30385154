/*
 * Controls navigation inside the about WebView. http and https links open in an external app
 * through ACTION_VIEW, mailto links become an email intent built by GDTApp, and every other URL
 * loads in place. When a page finishes loading, it re-applies the transparent background and runs
 * JavaScript that writes the app's versionName and versionCode into the element with id
 * version_info.
 */
package com.altetor.gdt.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altetor.a.Logger;
import com.altetor.gdt.main.GDTApp;

class AboutWebViewClient extends WebViewClient
{
    final AboutFragment fragment;

    AboutWebViewClient(AboutFragment fragment)
    {
        this.fragment = fragment;
    }

    // Hand web and mail links to other apps
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        boolean handled = true;

        if (url.startsWith("http://") || url.startsWith("https://"))
        {
            Logger.logDebug(AboutFragment.TAG, "External URL: " + url);
            try
            {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(i);
            }
            catch (Exception e)
            {
                // If starting the activity throws, for example because no installed app can view
                // the URL, the error goes to GDTApp.showError instead of crashing the screen.
                GDTApp.showError(fragment.getActivity(), e, false);
            }
        }
        else if (url.startsWith("mailto:"))
        {
            // MailTo.parse splits the mailto URL into recipient, subject, body and cc, which are
            // passed straight to the intent builder.
            final MailTo mailTo = MailTo.parse(url);
            final Intent mailIntent = GDTApp.buildEmailIntent(fragment.getActivity(), mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
            fragment.startActivity(mailIntent);
            view.reload();

        }
        else
        {
            handled = false;
        }

        return handled;
    } // end of shouldOverrideUrlLoading

    @Override
    public void onPageFinished(WebView webView, String url)
    {
        if (Logger.isLoggingEnabled()) Logger.logDebug(AboutFragment.TAG, "Finished loading " + url);

        fragment.webView.setBackgroundColor(Color.TRANSPARENT);

        try
        {
            PackageInfo packageInfo = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0);
            // Loaded as a javascript: URL into the finished page; with versionName "1.2" and
            // versionCode 7 the element shows "1.2 (7)". It needs an element with id version_info
            // in the loaded page.
            fragment.webView.loadUrl("javascript: var d = document.getElementById('version_info'); d.innerHTML = '" + packageInfo.versionName + " (" + packageInfo.versionCode + ")';");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The app's own package is always installed, so this normally cannot happen; here the
            // version text is simply left unchanged.
            e.printStackTrace();
        }
    }
}
