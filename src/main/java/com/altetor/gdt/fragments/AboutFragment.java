/*
 * Shows the about/imprint screen. onCreateView inflates the layout, and setupViews styles the
 * header, then sets up a WebView with JavaScript enabled and a transparent background to show the
 * bundled imprint.html asset. Link handling and post-load work are handed to AboutWebViewClient,
 * which reads the webView field back through its fragment reference.
 */
package com.altetor.gdt.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.altetor.a.Logger;
import com.altetor.gdt.main.FontManager;

import uk.co.voucheroftheday.android.R;

public class AboutFragment extends Fragment
{
    static String TAG = AboutFragment.class.getSimpleName();

    /**
     * Attaches an empty argument Bundle; this fragment reads no arguments.
     */
    public static AboutFragment newInstance()
    {
        AboutFragment f = new AboutFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * Package-visible so AboutWebViewClient can reach the WebView in onPageFinished; it is
     * assigned in setupViews before any page is loaded.
     */
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
    {
        Logger.logDebug(TAG, "onCreateView");

        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        final View mainView = inflater.inflate(R.layout.fragment_about, null);
        setupViews(mainView);
        return mainView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews(View view)
    {
        FontManager.applySemiboldItalic(view, R.id.header);

        webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.loadUrl("file:///android_asset/imprint.html");

        // Do not open website from here.
        webView.setWebViewClient(new AboutWebViewClient(this));
    }
}
