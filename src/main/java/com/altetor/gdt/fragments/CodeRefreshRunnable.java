/*
 * Puts the model voucher's code back on the code button, which it reaches through task.fragment;
 * because it changes a view, it has to run on the UI thread.
 */
package com.altetor.gdt.fragments;

import com.altetor.gdt.main.GDTApp;

class CodeRefreshRunnable implements Runnable
{
    final CodeRefreshTask task;

    CodeRefreshRunnable(CodeRefreshTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.fragment.codeButton.setText(GDTApp.getInstance().getModel().code);
    }
}
