/*
 * Fades a view from opaque to transparent over 500 ms with its property animator, optionally
 * calling back when the animation ends; fadeOut is fadeOutThen without a callback.
 */
package com.ralranex.game.shashki;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewFader {

    public interface OnFadeDone {
        void onFadeDone();
    }

    public static void fadeOut(View view) {
        fadeOutThen(view, null);
    }

    public static void fadeOutThen(View view, OnFadeDone onDone) {
        // Resetting alpha first makes each fade start from fully opaque.
        view.setAlpha(1f);
        view.animate()
            .setDuration(500)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onDone != null) {
                        onDone.onFadeDone();
                    }
                    super.onAnimationEnd(animation);
                }
            })
            .alpha(0f);
    }
}
