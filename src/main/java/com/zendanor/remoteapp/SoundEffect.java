package com.zendanor.remoteapp;

import android.media.MediaPlayer;

import com.zendanor.remoteapp.settings.SettingControl;

/**
 * This class is used to play a sound effect for UI (click, flicking).
 *
 * @see SoundEffect#setSetting(int) For the setting of on or off.
 */
public class SoundEffect {

    /** This index is for the flicking sound.(long sound) */
    public static final int FLICK = 0;
    /** This index is for the soft click sound. */
    public static final int CLICK = 1;

    /**
     * This lock guards sCurrent between start() and the completion listeners.
     */
    private static Object sSyncObject = new Object();

    /** The sound that is currently playing, or null. */
    private static MediaPlayer sCurrent = null;

    private static MediaPlayer sFlick = null;
    private static MediaPlayer sClick = null;

    private SoundEffect() {
    }

    static void setFlickEffect(MediaPlayer flick) {
        sFlick = flick;
        // On completion sCurrent is cleared, so isPlaying() turns false.
        sFlick.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (sSyncObject) {
                    sCurrent = null;
                }
            }
        });
    }

    static void setClickEffect(MediaPlayer click) {
        sClick = click;
        sClick.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (sSyncObject) {
                    sCurrent = (sFlick != null && sFlick.isPlaying()) ? sFlick : null;
                }
            }
        });
    }

    /**
     * Store the sound effect setting.
     *
     * @param value On or Off, 0:Off
     */
    public static void setSetting(int value) {
        // The value is stored under the same key that start() reads.
        SettingControl.getInstance().setApplicationSettings(
                SettingControl.APP_BEEP_SOUND, value);
    }

    /**
     * Play the sound of the given type unless sound effects are turned off.
     *
     * @param type The sound type identifier. You can select one of these.
     * @see #FLICK For the flicking sound. Play
     * @see #CLICK For the soft click sound. Play
     */
    public static void start(int type) {
        synchronized (sSyncObject) {
            // A setting of 0 silences every sound, and any other value allows playback.
            if (SettingControl.getInstance()
                    .getApplicationSettings(SettingControl.APP_BEEP_SOUND) == SettingControl.BEEP_SOUND_OFF) {
                return;
            }

            switch (type) {
                case FLICK:
                    sCurrent = sFlick;
                    break;
                case CLICK:
                    sCurrent = sClick;
                    break;
                default:
                    // An unknown type leaves sCurrent unchanged.
                    return;
            }
            // A player that is already playing is not restarted, but it still becomes sCurrent.
            // The value is null until its setter has been called.
            if (sCurrent != null && !sCurrent.isPlaying())
                sCurrent.start();
        }
    }

    /**
     * This reads sCurrent without the lock.
     */
    public static boolean isPlaying() {
        return (sCurrent != null);
    }
}
