package com.obvitix.yoyoplay.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.obvitix.yoyoplay.R;

public class IconAnimation {
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private View heartRed;

    public IconAnimation(View heartRed) {
        this.heartRed = heartRed;
    }

    /**
     * Grows heartRed from 0 to full size on both axes together over 300 ms, speeding up towards
     * the end. The property names come from string resources and must match View scale setters.
     */
    public void animatIcon(Context context) {

        AnimatorSet animatorSet = new AnimatorSet();

        // The 0.1 scale shows only until the animators apply their start value of 0.
        heartRed.setScaleX(0.1f);
        heartRed.setScaleY(0.1f);

        ObjectAnimator bgScalex = ObjectAnimator.ofFloat(heartRed, context.getString(R.string.scale_y), 0f, 1f);
        bgScalex.setDuration(300);
        bgScalex.setInterpolator(ACCELERATE_INTERPOLATOR);
        ObjectAnimator bgScaley = ObjectAnimator.ofFloat(heartRed, context.getString(R.string.scale_x), 0f, 1f);
        bgScaley.setDuration(300);
        bgScaley.setInterpolator(ACCELERATE_INTERPOLATOR);

        animatorSet.playTogether(bgScalex, bgScaley);
        animatorSet.start();
    }
}
