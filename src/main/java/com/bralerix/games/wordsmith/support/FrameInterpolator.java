package com.bralerix.games.wordsmith.support;

import android.view.animation.Interpolator;

/**
 * Steps an animation through a fixed number of frames, as a spinner of that many positions turns.
 */
public class FrameInterpolator implements Interpolator {

    private final int mFrames;

    public FrameInterpolator(int frames) {
        mFrames = frames;
    }

    @Override
    public float getInterpolation(float input) {
        // Example, 4 frames: an input of 0.6 gives floor(2.4)/4 = 0.5. Only 1.0 itself reaches
        // 1.0.
        return (float) Math.floor(input * mFrames) / mFrames;
    }
}
