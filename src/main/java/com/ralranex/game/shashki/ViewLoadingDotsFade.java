/*
 * Loading indicator of three dots whose alpha changes in turn, repeating until the view leaves the
 * window. The constructor builds the dots from the XML background colour. The first layout sizes
 * them and starts animateDots, and the last dot's end callback calls animateDots again with the
 * flag flipped. onDetachedFromWindow breaks that loop by removing listeners before stopping the
 * animators.
 */
package com.ralranex.game.shashki;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A simple loading animator for Android
 */
public class ViewLoadingDotsFade extends LinearLayout {
    private Context context;
    private GradientDrawable dotDrawable = new GradientDrawable();
    private ImageView[] dots;
    private ObjectAnimator[] animators;
    /**
     * Guards onLayout so that dot sizing and the first animation happen once, even though layout
     * runs many times.
     */
    boolean laidOut = false;

    public ViewLoadingDotsFade(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        createDots();
    }

    private void animateDots(final boolean fadeIn) {
        // Each call builds three new animators and replaces the array, so onDetachedFromWindow
        // only sees the latest cycle.
        animators = new ObjectAnimator[3];

        for (int i = 0; i < 3; i++) {

            PropertyValuesHolder anim1 = PropertyValuesHolder.ofFloat("alpha", 0.2f);
            PropertyValuesHolder anim2 = PropertyValuesHolder.ofFloat("alpha", 1f);
            // Only the first holder is passed to the animator, so true drives each dot's alpha
            // from its current value to 0.2, and false drives it back to 1.
            if (!fadeIn) {
                PropertyValuesHolder temp = anim1;
                anim1 = anim2;
                anim2 = temp;
            }

            animators[i] = ObjectAnimator.ofPropertyValuesHolder(dots[i], anim1);
            animators[i].setRepeatCount(0);
            animators[i].setRepeatMode(ValueAnimator.REVERSE);
            animators[i].setDuration(400);
            // Staggered starts: dot 0 at 0 ms, dot 1 at 400 ms and dot 2 at 800 ms, each running
            // 400 ms, so a cycle ends at 1200 ms.
            animators[i].setStartDelay(400 * i);
            animators[i].start();
        }

        // Dot 2 finishes last, so its end starts the next cycle in the opposite direction.
        animators[2].addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animateDots(!fadeIn);

            }
        });
    }

    private void createDots() {
        int color = Color.GRAY;
        // The background set from XML attributes in the super constructor becomes the dot colour,
        // or gray if it is not a plain colour. It is then cleared so only the dots show.
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) background;
            color = colorDrawable.getColor();
        }

        setBackgroundColor(Color.TRANSPARENT);
        removeAllViews();

        dots = new ImageView[3];

        // All three ImageViews share this one drawable, and they share one weighted params object
        // that gives each holder an equal third of the width.
        dotDrawable.setShape(GradientDrawable.OVAL);
        dotDrawable.setColor(color);
        dotDrawable.setSize(200, 200);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1f;

        LinearLayout[] layouts = new LinearLayout[3];

        for (int i = 0; i < 3; i++) {

            layouts[i] = new LinearLayout(context);
            LinearLayout linearLayout = layouts[i];
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setLayoutParams(layoutParams);

            dots[i] = new ImageView(context);

            ImageView view = dots[i];
            view.setBackgroundDrawable(dotDrawable);
            linearLayout.addView(dots[i]);
            addView(linearLayout);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animators != null) {
            for (int i = 0; i < 3; i++) {
                ObjectAnimator animator = animators[i];
                // Listeners are removed first because end() fires onAnimationEnd, which would
                // otherwise start a new cycle on a detached view.
                if (animator.isStarted()) {
                    animator.removeAllListeners();
                    animator.end();
                    animator.cancel();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!laidOut) {
            laidOut = true;
            // Dots become squares one fifth of the view width; for example, 500 px wide gives 100
            // px dots.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getWidth() / 5, getWidth() / 5);

            for (int i = 0; i < 3; i++) {
                ImageView dot = dots[i];
                dot.setLayoutParams(layoutParams);
            }

            animateDots(true);
        }
    }
}
