/*
 * Copies the customer id shown in the given TextView to the clipboard and confirms with a short
 * toast. SettingsFragment attaches it only below API 11.
 */
package com.altetor.gdt.fragments;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.voucheroftheday.android.R;

class CustomerIdClickListener implements View.OnClickListener
{
    final SettingsFragment fragment;
    final TextView textView;

    CustomerIdClickListener(SettingsFragment fragment, TextView textView)
    {
        this.fragment = fragment;
        this.textView = textView;
    }

    /**
     * Uses the pre-API-11 android.text.ClipboardManager, which is why the deprecation warning is
     * suppressed. Its setText takes any CharSequence.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v)
    {
        ClipboardManager cm = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(this.textView.getText());

        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.customer_id_copy_clipboard), Toast.LENGTH_SHORT).show();

    }
}
