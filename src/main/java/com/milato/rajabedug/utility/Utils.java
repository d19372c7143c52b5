/*
 * Static helpers over one libGDX Preferences store. They keep the high score and the music and
 * sound switches, and flush after every write so the values are saved at once.
 */
package com.milato.rajabedug.utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Utils {
    /**
     * The store is opened when the class loads, so Gdx.app must already be set by then.
     */
    private static final Preferences pref = Gdx.app.getPreferences(Constants.PREFERENCES_NAME);

    public static int getHighScore(){
        return pref.getInteger(Constants.PREF_HIGH_SCORE, 0);
    }

    public static void setHighScore(int score){
        // Only a higher score is written. Example: if 50 is stored, a score of 40 leaves it at 50.
        if(score > getHighScore()){
            pref.putInteger(Constants.PREF_HIGH_SCORE, score);
            pref.flush();
        }
    }

    public static void setSettingMusic(boolean setting){
        pref.putBoolean(Constants.PREF_SETTING_MUSIC, setting);
        pref.flush();
    }

    public static boolean getSettingMusic(){
        // Music, like sound, is on when it has never been set.
        return pref.getBoolean(Constants.PREF_SETTING_MUSIC, true);
    }

    public static void setSettingSound(boolean setting){
        pref.putBoolean(Constants.PREF_SETTING_SOUND, setting);
        pref.flush();
    }

    public static boolean getSettingSound(){
        return pref.getBoolean(Constants.PREF_SETTING_SOUND, true);
    }
}
