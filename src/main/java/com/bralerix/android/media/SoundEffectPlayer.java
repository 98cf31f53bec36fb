package com.bralerix.android.media;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sound effects from raw resources through a SoundPool: load each once, then play it by its
 * resource id. While disabled it plays nothing.
 */
public class SoundEffectPlayer {

    private final Context mContext;
    private final SoundPool mSoundPool;
    /** Resource id to the pool's sound id. */
    private final SparseIntArray mSounds = new SparseIntArray();
    private boolean mEnabled = true;

    /**
     * @param streamType the AudioManager stream, whose volume the sounds follow
     * @param srcQuality the sample-rate converter quality (0 is the default)
     */
    public SoundEffectPlayer(Context context, int maxStreams, int streamType, int srcQuality) {
        mContext = context.getApplicationContext();
        mSoundPool = new SoundPool(maxStreams, streamType, srcQuality);
    }

    public void loadSound(int resId, int priority) {
        // SoundPool loads asynchronously; a play right after may make no sound until loading
        // finishes.
        mSounds.put(resId, mSoundPool.load(mContext, resId, priority));
    }

    /**
     * @return the stream playing the sound, or 0 when nothing plays: disabled, the sound not
     *         loaded, or the pool released
     */
    public int play(int resId) {
        // An id that was never loaded gives 0 here, which the check below treats as not loaded.
        int soundId = mSounds.get(resId);
        if (!mEnabled || soundId == 0) {
            return 0;
        }
        // Full volume on both sides, priority 1, no repeat and normal rate.
        return mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void release() {
        // Clearing the map makes play return 0 afterwards instead of reaching the released pool.
        mSounds.clear();
        mSoundPool.release();
    }
}
