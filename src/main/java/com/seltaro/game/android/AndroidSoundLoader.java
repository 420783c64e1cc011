/*
 * Loads sound effects from the assets into one SoundPool shared by every Sound it returns. The
 * volume keys are tied to the music stream.
 */
package com.seltaro.game.android;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.seltaro.game.Sound;
import com.seltaro.game.SoundLoader;

import java.io.IOException;

/**
 * Short sound effects from the assets, played through one SoundPool.
 */
public class AndroidSoundLoader implements SoundLoader {
    private final AssetManager assets;
    private final SoundPool soundPool;

    public AndroidSoundLoader(Activity activity) {
        // While this Activity is in front, the hardware volume keys change the music stream.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // Up to 20 sounds can play at the same time.
        this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    @Override
    public Sound loadSound(String fileName) {
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            // SoundPool loads in the background, so a sound played straight after loading may be
            // silent.
            return new AndroidSound(soundPool, soundPool.load(descriptor, 0));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }
}
