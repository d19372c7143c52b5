/*
 * End-to-end checks of Application through GameHarness. The splash stays for at least 1.5 game
 * seconds and gives way to home only once every asset is loaded. A two-punch round records its
 * score and the high score and offers sharing, and the home leaderboard button reaches the
 * platform interface.
 */
package com.milato.rajabedug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.milato.rajabedug.screens.GameScreen;
import com.milato.rajabedug.screens.SplashScreen;
import com.milato.rajabedug.utility.Utils;

import org.junit.Test;

public class GameTest {

    @Test
    public void splashLoadsEveryAssetThenHome() {
        GameHarness h = new GameHarness();
        assertTrue(h.game.getScreen() instanceof SplashScreen);
        h.frames(1.5f);
        assertTrue(h.game.getScreen() instanceof SplashScreen);

        h.home();
        assertTrue(h.game.getAssetManager().isFinished());
        assertNotNull(h.find(h.game.play));
        assertNotNull(h.find(h.game.setting));
    }

    @Test
    public void roundScoresAndEndsOnTheGameOverPanel() {
        GameHarness h = new GameHarness();
        h.home();
        h.tap(h.game.play);
        h.until(() -> h.find(h.game.pause) != null, 2);

        // Two left-half taps 0.2 s apart score two points; the round is then left to end on its
        // own.
        h.tapScreen(GameHarness.WIDTH / 4, GameHarness.HEIGHT / 2);
        h.frames(0.2f);
        h.tapScreen(GameHarness.WIDTH / 4, GameHarness.HEIGHT / 2);
        h.until(() -> h.find(h.game.replay) != null, 12);

        assertEquals("2", h.label(h.game.arialWhiteBig));
        assertEquals("2", h.label(h.game.arialBlue));
        assertEquals(2, Utils.getHighScore());
        assertSame(h.game.getScreen().getClass(), GameScreen.class);

        // Share passes the round's score, 2, to the mocked GameInterfaces.
        h.tap(h.game.share);
        verify(h.gameInterfaces).shareToGoogleLeaderboards(2);
    }

    @Test
    public void homeLeaderboardButtonOpensTheLeaderboard() {
        GameHarness h = new GameHarness();
        h.home();
        // On the home screen, the button drawn with the home texture is the one that opens the
        // leaderboard.
        h.tap(h.game.home);
        verify(h.gameInterfaces).openGoogleLeaderboards();
    }
}
