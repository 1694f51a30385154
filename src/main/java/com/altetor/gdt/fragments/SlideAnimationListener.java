/*
 * Runs after the slide-down TranslateAnimation started by CodeButtonClickListener ends. It clears
 * the animation and shifts the view's layout bounds down by the same distance, so the view stays
 * where the animation left it instead of jumping back.
 */
package com.altetor.gdt.fragments;

import android.view.View;
import android.view.animation.Animation;

import com.altetor.a.Logger;

class SlideAnimationListener implements Animation.AnimationListener
{
    final CodeButtonClickListener owner;
    final View slidingView;
    final int slideDistance;

    SlideAnimationListener(CodeButtonClickListener owner, View view, int slideDownDistance)
    {
        this.owner = owner;
        this.slidingView = view;
        this.slideDistance = slideDownDistance;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    /**
     * Post-slide fix
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        Logger.logDebug(VoucherCodeFragment.TAG, "onAnimationEnd");
        // A TranslateAnimation only moves the drawing, not the bounds. Clearing it first drops the
        // animated offset, so the shift below is applied once, through layout.
        this.slidingView.clearAnimation();
        // With slideDistance 270px, a view with top 100 and bottom 300 is laid out at 370 to 570;
        // left and right are unchanged.
        this.slidingView.layout(this.slidingView.getLeft(), this.slidingView.getTop() + this.slideDistance, this.slidingView.getRight(), this.slidingView.getBottom()
                + this.slideDistance);
    }
}
