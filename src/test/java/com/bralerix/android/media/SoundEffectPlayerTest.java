/*
 * Checks that SoundEffectPlayer.play returns 0 in three cases: for a sound not yet loaded, while
 * the player is disabled, and after release. For a loaded sound while enabled it must return a
 * non-zero value.
 */
package com.bralerix.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectPlayerTest {

    /** Robolectric's SoundPool reads no sample data, so any raw resource id serves as the sound. */
    private static final int SOUND = android.R.raw.loaderror;

    @Test
    public void playsALoadedSoundAndIsSilentWhenDisabled() {
        SoundEffectPlayer player = new SoundEffectPlayer(RuntimeEnvironment.getApplication(), 4, AudioManager.STREAM_MUSIC, 0);
        assertEquals(0, player.play(SOUND));

        // Only after loadSound does play return a non-zero value for this id.
        player.loadSound(SOUND, 1);
        assertNotEquals(0, player.play(SOUND));

        player.setEnabled(false);
        assertEquals(0, player.play(SOUND));
        player.setEnabled(true);
        assertNotEquals(0, player.play(SOUND));

        // After release play returns 0 again, even though the sound had been loaded.
        player.release();
        assertEquals(0, player.play(SOUND));
    }
}
