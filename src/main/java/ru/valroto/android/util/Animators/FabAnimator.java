/*
 * Plays show and hide animations on a FloatingActionButton, either the one given at construction
 * or one passed in, using the fab_open and fab_close animation resources with a shared duration
 * and an accelerate-decelerate curve. Showing makes the button visible first and clickable only
 * after the animation ends. Hiding makes it unclickable at once and sets it GONE only after the
 * animation ends.
 */
package ru.valroto.android.util.Animators;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ru.valroto.android.R;

public class FabAnimator {

    private Context context;
    private FloatingActionButton fab;
    /**
     * Length in milliseconds given to each animation started after it is set; an animation already
     * running keeps the duration it started with.
     */
    private int duration = 300;

    public FabAnimator(Context context, @Nullable FloatingActionButton fab) {
        this.context = context;
        this.fab = fab;
    }
    public int getDuration(){
        return duration;
    }
    public void setDuration(int duration){
        this.duration = duration;
    }

    /**
     * Does nothing when the constructor got a null button, so a caller with no fab can still call
     * it.
     */
    public void animateVisible(){
        if(fab != null) {
            animateVisible(fab);
        }
    }
    public void animateVisible(final FloatingActionButton targetFab){
        // The view must be VISIBLE before startAnimation, or the open animation would run on a
        // hidden view; clicks stay blocked until onAnimationEnd turns them back on.
        targetFab.setVisibility(View.VISIBLE);
        targetFab.setClickable(false);
        Animation fabOpenAnim = AnimationUtils.loadAnimation(context, R.anim.fab_open);
        fabOpenAnim.setDuration(duration);
        fabOpenAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        fabOpenAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetFab.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        targetFab.startAnimation(fabOpenAnim);
    }

    public void animateGone(){
        if(fab != null) {
            animateGone(fab);
        }
    }
    public void animateGone(final FloatingActionButton targetFab){
        // Clicks are cut off at once, but the button becomes GONE only in onAnimationEnd, so the
        // close animation stays on screen while it plays.
        targetFab.setClickable(false);
        Animation fabCloseAnim = AnimationUtils.loadAnimation(context, R.anim.fab_close);
        fabCloseAnim.setDuration(duration);
        fabCloseAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        fabCloseAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetFab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        targetFab.startAnimation(fabCloseAnim);
    }
}
