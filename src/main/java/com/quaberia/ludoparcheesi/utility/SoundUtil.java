/*
 * Plays sounds from a SoundPool by number, using a supplied map from each number to a sample ID;
 * the pool, map and AudioManager all come from the constructor, and a static switch silences
 * playback for every instance.
 */
package com.quaberia.ludoparcheesi.utility;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundUtil {
    /**
     * Shared by all instances and false by default, so nothing plays until some caller sets it to
     * true.
     */
    public static boolean soundOn = false;
    // AudioManager object
    AudioManager mgr;
    // SoundPool object
    private SoundPool mSoundPool;
    // Store the sound resources
    private HashMap<Integer, Integer> mSoundMap;

    public SoundUtil(SoundPool soundPool, HashMap<Integer, Integer> soundMap,
                     AudioManager audioManager) {
        this.mSoundPool = soundPool;
        this.mSoundMap = soundMap;
        this.mgr = audioManager;
    }

    /**
     * @param number: chose kind of sound
     * @param playCount: unused
     */
    public void playSound(int number, int playCount) {

        if (!soundOn) {
            return;
        }
        // Number 2 returns here, so that sample never plays.
        if(number == 2){return;}
        // The current volume index
        int streamVolumeCurrent = mgr
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        // The maximum volume index
        int streamVolumeMax = mgr
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeRatio = (float) streamVolumeCurrent / streamVolumeMax;

        int balanceProportion = 0;
        if (volumeRatio < 0.5) {
            balanceProportion = -1;
        } else if (volumeRatio == 0.5) {

        } else {
            balanceProportion = 1;
        }
        int priority = 1;

        // A number missing from the map unboxes null and throws NullPointerException; otherwise
        // the sample plays once, at full volume on both channels and at normal speed.
        if (mSoundPool != null)
            mSoundPool.play(mSoundMap.get(number), 1, 1, priority, 0, 1f);
    }
}
