package com.milato.rajabedug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.milato.rajabedug.interfaces.GameInterfaces;

/**
 * Starts the game in a desktop window. A desktop has no Google Play, so the ads and leaderboard
 * calls only log that they need Android.
 */
public class DesktopLauncher implements GameInterfaces {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Raja Bedug");
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new Application(new DesktopLauncher()), config);
    }

    @Override
    public void openGoogleLeaderboards() {
        Gdx.app.log("gdxbedug", "openGoogleLeaderboards needs Android");
    }

    @Override
    public void shareToGoogleLeaderboards(int highScore) {
        Gdx.app.log("gdxbedug", "shareToGoogleLeaderboards needs Android");
    }

    @Override
    public void displayAds() {
        Gdx.app.log("gdxbedug", "displayAds needs Android");
    }
}
