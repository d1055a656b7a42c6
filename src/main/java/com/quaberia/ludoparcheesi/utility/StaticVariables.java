/*
 * Sets up the game's sound: initSoundPool builds a SoundPool on the music stream, loads five raw
 * sounds under keys 1 to 5, and publishes a SoundUtil through the static soundUtil field, which
 * stays null until that call. A load listener sets the static loaded flag.
 */
package com.quaberia.ludoparcheesi.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quaberia.ludoparcheesi.R;

import java.util.HashMap;

public class StaticVariables {
    public static SoundUtil soundUtil = null;
    /**
     * The first load callback for any sample sets this true, whatever its status, so it does not
     * mean that all five sounds are ready.
     */
    public static boolean loaded = false;
    public static void initSoundPool(Context context) {
        // --------初始化音频--------------
        // Create the SoundPool object
        SoundPool mSoundPool;
        // Store the sound resources
        HashMap<Integer, Integer> mSoundMap;

        mSoundMap = new HashMap<Integer, Integer>();
        // Get a AudioManager
        AudioManager mgr = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);


        int priority = 1;
        // -------------------初始化声音资源-----------------
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);

        // Registered before the loads start, so no completion callback is missed.
        mSoundPool.setOnLoadCompleteListener(new SoundLoadListener());


        // load returns a sample ID; these keys are the numbers that SoundUtil.playSound takes.
        mSoundMap.put(1,
                mSoundPool.load(context, R.raw.tung_xuc_xac, priority));
        mSoundMap.put(2, mSoundPool.load(context, R.raw.end_move,
                priority));
        mSoundMap.put(3, 	mSoundPool.load(context, R.raw.start_move,
                priority));
        mSoundMap.put(4, 	mSoundPool.load(context, R.raw.kick,
                priority));
        mSoundMap.put(5, mSoundPool.load(context, R.raw.go_home,
                priority));

        // Each call builds a new pool and replaces the shared instance.
        soundUtil = new SoundUtil(mSoundPool, mSoundMap, mgr);

    }

    static class SoundLoadListener implements SoundPool.OnLoadCompleteListener{

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            loaded = true;
        }
    }

}
