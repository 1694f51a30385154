/*
 * Handles taps on the voucher code button. For deal vouchers it opens the redeem URL. Otherwise it
 * copies the code and, only on the first copy for that fragment, slides the strapSlideDown view
 * down by 135dp over 1.3 seconds. SlideAnimationListener then moves the view's real bounds.
 */
package com.altetor.gdt.fragments;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.altetor.a.ViewUtils;

import uk.co.voucheroftheday.android.R;

class CodeButtonClickListener implements View.OnClickListener
{
    final VoucherCodeFragment fragment;

    CodeButtonClickListener(VoucherCodeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (fragment.voucher.isDeal)
        {
            // Special action: Open redeem URL.
            fragment.openRedeemUrl();
        }
        else
        {
            fragment.copyCodeToClipboard();

            // slideShown is stored on the fragment, so the slide runs once per fragment instance,
            // no matter how often the button is tapped.
            if (!fragment.slideShown)
            {
                fragment.slideShown = true;

                // Converted from dp so the distance has the same physical size on every screen
                // density.
                final int slideDownDistance = ViewUtils.dpToPx(fragment.getActivity(), 135);
                final View view = fragment.getView().findViewById(R.id.strapSlideDown);

                // Slide down animation
                TranslateAnimation move = new TranslateAnimation(0, 0, 0, slideDownDistance);
                move.setDuration(1300);
                move.setAnimationListener(new SlideAnimationListener(this, view, slideDownDistance));
                view.startAnimation(move);
            }
        }
    }
}
