/*
 * Builds the settings screen. Fonts are applied, and the push checkbox is padded and pre-checked
 * from two GCMRegistrar queries before PushCheckedListener is attached. The customer id from
 * GDTApp is displayed, and below API 11 it also gets the tap-to-copy CustomerIdClickListener.
 */
package com.altetor.gdt.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.altetor.a.Logger;
import com.altetor.gdt.main.FontManager;
import com.altetor.gdt.main.GDTApp;
import com.google.android.gcm.GCMRegistrar;

import uk.co.voucheroftheday.android.R;

public class SettingsFragment extends Fragment
{
    static String TAG = SettingsFragment.class.getSimpleName();

    public static SettingsFragment newInstance()
    {
        SettingsFragment f = new SettingsFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
    {
        Logger.logDebug(TAG, "onCreateView");

        final View mainView = inflater.inflate(R.layout.fragment_settings, null);
        setupViews(mainView);
        return mainView;
    }

    private void setupViews(View view)
    {
        FontManager.applyLightItalic(view, R.id.textViewSettingsHeader);
        FontManager.applyBoldItalic(view, R.id.header);
        FontManager.applyItalic(view, R.id.textViewSettingsYourNumber);

        // checkbox for push
        FontManager.applyItalic(view, R.id.checkBoxPush);
        final CheckBox pushCheckbox = ((CheckBox) view.findViewById(R.id.checkBoxPush));
        // Adds 10dp, converted to pixels and rounded with +0.5f, to the existing left padding. At
        // density 2.0 that is 20 extra pixels; at 1.5 it is (int) 15.5, which is 15.
        final int left = pushCheckbox.getPaddingLeft() + (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        pushCheckbox.setPadding(left, pushCheckbox.getPaddingTop(), pushCheckbox.getPaddingRight(), pushCheckbox.getPaddingBottom());

        // Both results are needed because the box starts checked only when registeredWithGcm and
        // registeredOnServer are both true.
        boolean registeredWithGcm = GCMRegistrar.h(getActivity());
        boolean registeredOnServer = GCMRegistrar.j(getActivity());

        pushCheckbox.setChecked(registeredWithGcm && registeredOnServer);
        // The listener is attached after setChecked, so setting the initial state does not fire it
        // and does not re-save the preference or re-register with GCM.
        pushCheckbox.setOnCheckedChangeListener(new PushCheckedListener(this));

        TextView myNumber = (TextView) view.findViewById(R.id.textViewSettingsCustomerNumber);
        myNumber.setText(GDTApp.getInstance().getCustomerId());

        // Tap to copy the customer id on devices below API 11.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            myNumber.setOnClickListener(new CustomerIdClickListener(this, myNumber));
        }
    }
}
