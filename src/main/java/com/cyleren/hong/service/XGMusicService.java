/*
 * Builds a SoundPool when the service is created, loads the ring sound into it, and publishes the
 * pool and sound id in static fields so other code can play the sound; the pool is released when
 * the service is destroyed.
 */
package com.cyleren.hong.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;

import com.example.cyleren.R;

public class XGMusicService extends Service {
    public static SoundPool soundPool;
    public static int soundid;
    @Override
    public void onCreate() {//Service创建时调用
        super.onCreate();

        soundPool = new SoundPool(3,
                AudioManager.STREAM_MUSIC, 0);
        soundid = soundPool.load(this, (R.raw.ring), 0);

    }
    @Override
    public void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
