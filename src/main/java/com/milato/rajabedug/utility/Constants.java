/*
 * Holds the shared fixed values: the preference file name and keys, the 1080 by 1920 world size,
 * ad settings and gameplay tuning numbers.
 */
package com.milato.rajabedug.utility;

public class Constants {
    public static final String PREFERENCES_NAME = "rajabedug_pref";
    public static final String PREF_HIGH_SCORE = "pref_high_score";
    public static final String PREF_SETTING_MUSIC = "pref_setting_music";
    public static final String PREF_SETTING_SOUND = "pref_setting_sound";

    public static final int NUMBER_ERROR_2_DISPLAY_ADS = 5;

    public static final int WORLD_WIDTH = 1080;
    public static final int WORLD_HEIGHT = 1920;


    public static final String UNITY_ADS_GAME_ID = "YOUR_UNITY_ADS_GAME_ID";
    public static final String UNITY_ADS_PLACEMENT_ID = "video";

    public static final boolean UNITY_ADS_TEST_MODE = true;

    public static final float THROWABLE_BEDUG_LIVETIME = 0.5f;
    public static final float PROGRESS_DECREASING_SPEED = 6f;



    /**
     * MapManager.move scrolls the maps by this many world units for each move.
     */
    public static final int ITEM_HEIGHT = 353;
    /**
     * MapManager gives each map after the first this many bedugs, and wraps its bedug index back
     * to zero when it reaches this value.
     */
    public static final int BEDUG_COUNT_IN_MAP = 5;
}
