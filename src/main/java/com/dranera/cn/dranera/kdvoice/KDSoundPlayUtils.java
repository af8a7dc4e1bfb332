/*
 * Keeps one static SoundPool for short effect sounds. init loads two raw sounds each time it is
 * called and sets a flag once any load completes. play resumes paused streams and then plays a
 * sample at full volume, and release pauses all streams without freeing the pool.
 */
package com.dranera.cn.dranera.kdvoice;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.dranera.web.R;

public class KDSoundPlayUtils {
    /**
     * Up to 10 streams at once, on the system stream, with quality 5.
     */
    public static SoundPool mSoundPlayer = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    static Context mContext;
    public static KDSoundPlayUtils soundPlayUtils;
    /**
     * This flag is set by the load callback and play only logs it.
     */
    private static boolean isLoadComplete = false;

    public static KDSoundPlayUtils init(Context context) {
        if (soundPlayUtils == null) {
            soundPlayUtils = new KDSoundPlayUtils();
        }
        mContext = context;
        mSoundPlayer.load(mContext, R.raw.start_success, 1);
        mSoundPlayer.load(mContext, R.raw.gesturestop, 2);
        mSoundPlayer
                .setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId,
                                               int status) {
                        isLoadComplete = true;
                    }
                });
        return soundPlayUtils;
    }

    public static void play(int soundID) {

        Log.i("kdges", "mSoundPlayer play: soundID=" + soundID
                + ";mSoundPlayer" + mSoundPlayer + ";" + isLoadComplete);
        if (mSoundPlayer != null) {
            mSoundPlayer.autoResume();
        }
        // Plays at full left and right volume, priority 0, no looping, normal rate.
        mSoundPlayer.play(soundID, 1F, 1F, 0, 0, 1F);

    }

    /**
     * Only pauses; a later play call resumes the paused streams through autoResume.
     */
    public static void release() {
        if (mSoundPlayer != null) {
            mSoundPlayer.autoPause();
        }
    }
}
