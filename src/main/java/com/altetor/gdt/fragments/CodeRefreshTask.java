/*
 * Waits two seconds, then posts CodeRefreshRunnable to the UI thread of the activity the fragment
 * is attached to; if the fragment has no activity by then, nothing is posted.
 */
package com.altetor.gdt.fragments;

import android.app.Activity;

class CodeRefreshTask implements Runnable
{
    final VoucherCodeFragment fragment;

    CodeRefreshTask(VoucherCodeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(2000L);
        }
        catch (InterruptedException e)
        {
            // An interrupt during the wait ends the task without posting anything.
            return;
        }
        // The code comes back only while the screen is still there.
        Activity activity = fragment.getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new CodeRefreshRunnable(this));
        }
    }
}
