package com.obvitix.yoyoplay.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.obvitix.yoyoplay.R;

public class IconAnimation {
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private View icon;

    public IconAnimation(View icon) {
        this.icon = icon;
    }

    /**
     * Grows icon from 0 to full size on both axes together over 300 ms, speeding up towards
     * the end. The property names come from string resources and must match View scale setters.
     */
    public void animatIcon(Context context) {

        AnimatorSet animatorSet = new AnimatorSet();

        // The 0.1 scale shows only until the animators apply their start value of 0.
        icon.setScaleX(0.1f);
        icon.setScaleY(0.1f);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(icon, context.getString(R.string.scale_y), 0f, 1f);
        scaleYAnimator.setDuration(300);
        scaleYAnimator.setInterpolator(ACCELERATE_INTERPOLATOR);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(icon, context.getString(R.string.scale_x), 0f, 1f);
        scaleXAnimator.setDuration(300);
        scaleXAnimator.setInterpolator(ACCELERATE_INTERPOLATOR);

        animatorSet.playTogether(scaleYAnimator, scaleXAnimator);
        animatorSet.start();
    }
}
