/*
 * Saves the push checkbox state under "PUSH_ENABLED". When the box is checked it registers with
 * GCM for MessageBroadcaster.SENDER_ID; when unchecked it calls GCMRegistrar.c.
 */
package com.altetor.gdt.fragments;

import android.widget.CompoundButton;

import app.push.MessageBroadcaster;
import com.altetor.a.Logger;
import com.altetor.gdt.main.GDTApp;
import com.google.android.gcm.GCMRegistrar;

class PushCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsFragment fragment;

    PushCheckedListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        Logger.logDebug(SettingsFragment.TAG, "Checkbox new state: " + isChecked);
        // The preference is written first, whatever the result of the GCM call that follows.
        GDTApp.getInstance().saveBoolean("PUSH_ENABLED", isChecked);

        if (isChecked)
        {
            // Re-register GCM
            GCMRegistrar.register(fragment.getActivity(), new String[] { MessageBroadcaster.SENDER_ID });
        }
        else
        {
            GCMRegistrar.c(fragment.getActivity());
        }
    } // end of onCheckedChanged
}
