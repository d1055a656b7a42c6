/*
 * Loads the sound pool through StaticVariables, reaches SoundUtil's private SoundPool by
 * reflection and asks Robolectric's shadow which raw resources were played. With soundOn false,
 * numbers 1 to 5 play nothing; with it true, number n plays SOUNDS[n - 1], except 2, which plays
 * nothing.
 */
package com.quaberia.ludoparcheesi.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.quaberia.ludoparcheesi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SoundUtilTest {
    private static final int[] SOUNDS = {R.raw.tung_xuc_xac, R.raw.end_move, R.raw.start_move, R.raw.kick, R.raw.go_home};

    @Test
    public void playsEachLoadedSoundOnlyWhenSoundIsOnAndNeverSoundTwo() throws Exception {
        StaticVariables.initSoundPool(RuntimeEnvironment.getApplication());
        Field field = SoundUtil.class.getDeclaredField("mSoundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(StaticVariables.soundUtil));

        SoundUtil.soundOn = false;
        for (int number = 1; number <= 5; number++) {
            StaticVariables.soundUtil.playSound(number, 0);
        }
        for (int sound : SOUNDS) {
            assertFalse(pool.wasResourcePlayed(sound));
        }

        SoundUtil.soundOn = true;
        for (int number = 1; number <= 5; number++) {
            StaticVariables.soundUtil.playSound(number, 0);
            // Example: number 3 must have played R.raw.start_move, while number 2 must not have
            // played R.raw.end_move.
            assertEquals(number != 2, pool.wasResourcePlayed(SOUNDS[number - 1]));
        }
    }
}
