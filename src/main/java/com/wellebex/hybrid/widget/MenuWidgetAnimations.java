/*
 * Runs view animations on a menu wrapper's children. startAnimationsIn makes each child visible
 * and clickable and scales it from zero to full size. startAnimationsOut makes each child
 * unclickable and scales it to zero, hiding it only when its own animation ends.
 * getRotateAnimation gives a turn about a view's own centre that keeps its end angle.
 */
package com.wellebex.hybrid.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * Animations of MenuWidget: its buttons grow out of the main button's corner and shrink back, and
 * the main button turns.
 */
public class MenuWidgetAnimations {

    /**
     * Shows the wrapper's buttons, growing from its bottom-left corner over durationMillis.
     */
    public static void startAnimationsIn(ViewGroup wrapper, int durationMillis) {
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            View button = wrapper.getChildAt(i);
            button.setVisibility(View.VISIBLE);
            button.setClickable(true);
            button.startAnimation(scale(0f, 1f, durationMillis));
        }
    }

    /**
     * Shrinks the wrapper's buttons back over durationMillis and hides them.
     */
    public static void startAnimationsOut(ViewGroup wrapper, int durationMillis) {
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            final View button = wrapper.getChildAt(i);
            button.setClickable(false);
            Animation out = scale(1f, 0f, durationMillis);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding waits for the end so the shrink stays on screen; INVISIBLE keeps the
                    // button's layout space.
                    button.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            button.startAnimation(out);
        }
    }

    public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMillis);
        // Fill-after keeps the final angle: for example, 0 to 45 leaves the button turned 45
        // degrees once the animation is over.
        rotate.setFillAfter(true);
        return rotate;
    }

    private static Animation scale(float from, float to, int durationMillis) {
        // The pivot sits at 0 of the parent's width and 1 of its height, its bottom-left corner,
        // so buttons grow out of that corner and shrink back into it.
        ScaleAnimation scale = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
        scale.setDuration(durationMillis);
        return scale;
    }
}
