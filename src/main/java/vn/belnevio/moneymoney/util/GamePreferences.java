/*
 * Holds the high score and the sound switch in the one shared instance. load() reads both from
 * Preferences and save() writes both back. Others read the public fields directly.
 */
package vn.belnevio.moneymoney.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The high score and the sound switch, kept in the Preferences named Constants.PREFERENCES.
 */
public class GamePreferences {
    public static final GamePreferences instance = new GamePreferences();

    public long hightScore;
    public boolean sound = true;

    private GamePreferences() {
    }

    public void load() {
        Preferences prefs = Gdx.app.getPreferences(Constants.PREFERENCES);
        // A missing key falls back to a high score of 0 and to sound on.
        hightScore = prefs.getLong("hightScore", 0);
        sound = prefs.getBoolean("sound", true);
    }

    public void save() {
        Preferences prefs = Gdx.app.getPreferences(Constants.PREFERENCES);
        prefs.putLong("hightScore", hightScore);
        prefs.putBoolean("sound", sound);
        // Flushing writes the values to storage, so a later run's load() can read them.
        prefs.flush();
    }
}
