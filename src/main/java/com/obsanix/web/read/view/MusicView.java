package com.obsanix.web.read.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Cover image that turns while sound plays: playMusic starts or resumes the turning, stopMusic
 * holds it at its current angle.
 */
public class MusicView extends ImageView {

    private ObjectAnimator mAnimator;

    public MusicView(Context context) {
        // The two-argument constructor, which inflation uses, builds the animator, so both paths
        // have one.
        this(context, null);
    }

    public MusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One full turn every 10 seconds, repeated until stopped.
        mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        mAnimator.setDuration(10000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void playMusic() {
        // isStarted stays true while paused, so a paused animator resumes at its angle rather than
        // restarting from 0.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        } else if (mAnimator.isPaused()) {
            mAnimator.resume();
        }
    }

    public void stopMusic() {
        // Pausing an animator that was never started would do nothing, so those are skipped.
        if (mAnimator.isStarted()) {
            mAnimator.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless repeat once the view leaves the window. A later playMusic then starts
        // again from 0 degrees.
        mAnimator.cancel();
    }
}
