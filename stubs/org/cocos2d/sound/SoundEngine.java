// Stand-in for the cocos2d engine's sound player (not served here). There is no audio device:
// it opens each raw resource it is given, and keeps which music plays, whether it loops and
// whether it is paused, and which effect played last.
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;

public class SoundEngine {
    private static SoundEngine sharedEngine;

    private int music = -1;
    private boolean looping;
    private boolean paused;
    private int lastEffect = -1;
    private int effectsPlayed;

    public static SoundEngine sharedEngine() {
        if (sharedEngine == null) {
            sharedEngine = new SoundEngine();
        }
        return sharedEngine;
    }

    public void preloadEffect(Context context, int resId) {
        open(context, resId);
    }

    public void playEffect(Context context, int resId) {
        open(context, resId);
        lastEffect = resId;
        effectsPlayed++;
    }

    public void playSound(Context context, int resId, boolean loop) {
        open(context, resId);
        music = resId;
        looping = loop;
        paused = false;
    }

    public void realesAllSounds() {
        music = -1;
        looping = false;
    }

    public void pauseSound() {
        paused = true;
    }

    public void resumeSound() {
        paused = false;
    }

    public int getMusic() {
        return music;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getLastEffect() {
        return lastEffect;
    }

    public int getEffectsPlayed() {
        return effectsPlayed;
    }

    private static void open(Context context, int resId) {
        try {
            context.getResources().openRawResource(resId).close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
