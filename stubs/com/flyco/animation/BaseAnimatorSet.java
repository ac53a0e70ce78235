// Stand-in for FlycoAnimation (com.flyco.animation, used by FlycoDialog 1.3.2), not served by any
// registry: only the members this app calls.
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

/** An animation that a subclass fills into {@link #animatorSet}; {@link #playOn} runs it on a view. */
public abstract class BaseAnimatorSet {
    protected AnimatorSet animatorSet = new AnimatorSet();
    protected long duration = 500;

    /** Adds the animators for {@code view} to {@link #animatorSet}. */
    public abstract void setAnimation(View view);

    /** Plays the animation on {@code view}. */
    public void playOn(View view) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
