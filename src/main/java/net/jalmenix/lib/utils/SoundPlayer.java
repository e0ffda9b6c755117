/*
 * Plays short sounds through one shared SoundPool held by a lazily created singleton. loadSound
 * remembers each loaded sound under its name and replays a known name at once. A new sound is
 * loaded and then played once loading finishes, through the load-complete listener on SDK levels
 * above 8 and directly on older ones. playSound plays at the current music-stream volume.
 */
package net.jalmenix.lib.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

import net.jalmenix.base.BaseApplication;

/**
 * 声音播放类
 *
 */
public class SoundPlayer {
    private static SoundPlayer instance;
    private SoundPool soundPool = null;

    private HashMap<String, Integer> soundIds;

    /**
     * Read once per instance to choose between the load listener and playing directly.
     */
    private int sdkVersion = Build.VERSION.SDK_INT;


    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * 加载声音
     *
     * @param pName   声音名字
     * @param context
     */
    public boolean loadSound(String pName, Context context, int voiceIdx, int loadId) {

        if (soundPool == null) {
            // Created on the first loadSound, with up to 10 simultaneous streams on the music
            // stream; the third argument is the sample-rate quality.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 50);
            if (sdkVersion > 8) {
                soundPool.setOnLoadCompleteListener(new SoundLoadListener());
            }
        }
        // Names are the cache keys, so a second loadSound with the same name but a different
        // resource plays the first sound.
        if (soundIds.containsKey(pName)) {

            playSound(BaseApplication.getApplication(), soundIds.get(pName));
            return true;
        }
        int id = soundPool.load(context, voiceIdx, loadId);

        // SoundPool.load returns 0 when it fails, and the name is then not cached.
        if (id == 0) {
            return false;
        }
        soundIds.put(pName, id);
        if (sdkVersion <= 8) {
            playSound(BaseApplication.getApplication(), id);
        }
        return true;
    }

    private SoundPlayer() {
        soundIds = new HashMap<String, Integer>();
    }

    /**
     * 播放声音
     */
    private boolean playSound(Context context, int id) {
        if (soundPool == null) {
            return false;
        }

        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume index is passed as both the left and right volume, with priority 1, no loop
        // and rate 1.
        int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(id, streamVolume, streamVolume, 1, 0, 1);
        return true;
    }

    /**
     * 声音加载完成播放
     */
    private class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // Status 0 means the load succeeded; a failed load is not played and nothing reports
            // the failure.
            if (status == 0) {
                playSound(BaseApplication.getApplication(), sampleId);
            }

        }
    }
}
