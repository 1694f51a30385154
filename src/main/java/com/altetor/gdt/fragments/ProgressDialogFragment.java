/*
 * Shows a borderless, title-less progress dialog whose ImageView plays a frame animation. The
 * drawable of imageViewAnimation must be an AnimationDrawable, or the cast throws.
 */
package com.altetor.gdt.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import uk.co.voucheroftheday.android.R;

public class ProgressDialogFragment extends DialogFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.dialog_progress, null);
        AnimationDrawable frameAnimation = (AnimationDrawable) ((ImageView) v.findViewById(R.id.imageViewAnimation)).getDrawable();
        frameAnimation.start();

        // A transparent window background removes the default dialog frame, so only the inflated
        // layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Window features have to be requested before the dialog's content is set, which is why
        // this is done here, before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return v;
    }
}
