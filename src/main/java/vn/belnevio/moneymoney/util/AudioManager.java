package vn.belnevio.moneymoney.util;

import com.badlogic.gdx.audio.Sound;

/**
 * Plays the game's sounds while sound is on.
 */
public class AudioManager {
    public static final AudioManager instance = new AudioManager();

    private AudioManager() {
    }

    public void play(Sound sound) {
        // The switch is read on every play, so a change takes effect on the next sound.
        if (GamePreferences.instance.sound) {
            sound.play();
        }
    }
}
