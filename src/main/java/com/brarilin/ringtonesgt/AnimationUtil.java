/*
 * Slides a list row into place by animating its translation back to zero from an offset, for use
 * while a list scrolls.
 */
package com.brarilin.ringtonesgt;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;

public class AnimationUtil {

    public static void animate(RecyclerView.ViewHolder holder, boolean goesDown) {

        AnimatorSet animatorSet = new AnimatorSet();
        // Rows start 700 px below when the list goes down and 600 px above otherwise.
        ObjectAnimator animatorTranslateY = ObjectAnimator.ofFloat(holder.itemView, "translationY", goesDown == true ?
                700 : -600, 0);

        animatorTranslateY.setDuration(600);
        int width = 700;
        ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(holder.itemView, "translationX", width, 0);
        animatorTranslateX.setDuration(700);
        // Each call adds one animator with no ordering link to the other, so both start together
        // when the set starts.
        animatorSet.playTogether(animatorTranslateX);
        animatorSet.playTogether(animatorTranslateY);
        animatorSet.start();

    }

}
