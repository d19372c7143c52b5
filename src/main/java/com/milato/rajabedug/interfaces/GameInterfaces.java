/*
 * Calls the game makes to the platform layer: open leaderboards, submit a high score, show ads.
 */
package com.milato.rajabedug.interfaces;

public interface GameInterfaces {

  void openGoogleLeaderboards();

  void shareToGoogleLeaderboards(int highScore);

  void displayAds();
}
