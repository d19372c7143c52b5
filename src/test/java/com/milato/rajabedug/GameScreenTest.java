/*
 * Plays GameScreen through GameHarness the way a player would, tapping buttons found by their
 * texture and punching either half of the screen, then checks what the UI and the stored settings
 * show. round() brings each test to a running round, marked by a visible pause button. The tests
 * cover the settings toggles, pause and home, the ad on the fifth replay, the level banner, both
 * ways a round is lost, the time bar alert and the developer key tool.
 */
package com.milato.rajabedug;

import static com.milato.rajabedug.GameHarness.bedug;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.milato.rajabedug.models.Item;
import com.milato.rajabedug.utility.DeveloperScreenUtility;
import com.milato.rajabedug.utility.Utils;

import org.junit.Test;

public class GameScreenTest {

    /**
     * Each new harness deletes the saved preferences, so every round starts from the default
     * settings and score.
     */
    private static GameHarness round() {
        GameHarness h = new GameHarness();
        h.home();
        h.tap(h.game.play);
        h.until(() -> h.find(h.game.pause) != null, 2);
        return h;
    }


    @Test
    public void settingsTogglesAreKeptAndShownOnBothPanels() {
        GameHarness h = new GameHarness();
        h.home();
        // Turning music and sound off on the home settings panel must be stored through Utils and
        // swap each button to its off texture.
        h.tap(h.game.setting);
        h.tap(h.game.musicOn);
        h.tap(h.game.soundOn);
        assertFalse(Utils.getSettingMusic());
        assertFalse(Utils.getSettingSound());
        assertNotNull(h.find(h.game.musicOff));
        assertNotNull(h.find(h.game.soundOff));

        // The pause panel inside a round shows the same stored music state; tapping soundOff there
        // turns sound back on and hides the off button.
        h.tap(h.game.close);
        h.until(() -> h.find(h.game.play) != null, 2);
        h.tap(h.game.play);
        h.tap(h.game.pause);
        assertNotNull(h.find(h.game.musicOff));
        h.tap(h.game.soundOff);
        assertTrue(Utils.getSettingSound());
        assertNull(h.find(h.game.soundOff));
    }

    @Test
    public void pauseStopsTheRoundUntilClosedAndHomeLeavesIt() {
        GameHarness h = round();
        // One safe punch starts the round before it is paused.
        h.punchSafely(0.2f);
        h.tap(h.game.pause);
        // Twenty game seconds under pause must not end the round; after closing, five more seconds
        // still show no replay, yet the game-over panel comes within the next six.
        h.frames(20);
        h.tap(h.game.close);
        h.until(() -> h.find(h.game.pause) != null, 2);
        h.frames(5);
        assertNull(h.find(h.game.replay));
        h.until(() -> h.find(h.game.replay) != null, 6);

        h.tap(h.game.replay);
        h.tap(h.game.pause);
        // Home on the pause panel leaves the round, and the home screen's play button comes back.
        h.tap(h.game.home);
        h.until(() -> h.find(h.game.play) != null, 2);
    }

    @Test
    public void replayShowsAnAdAfterTheFifthGameOverOnly() {
        GameHarness h = round();
        // Each pass makes one punch, waits up to 12 game seconds for the game-over panel, then
        // replays. The mock's call count is cumulative, so it stays at zero through the fourth
        // replay and reaches one on the fifth.
        for (int gameOver = 1; gameOver <= 5; gameOver++) {
            h.punchSafely(0.2f);
            h.until(() -> h.find(h.game.replay) != null, 12);
            h.tap(h.game.replay);
            verify(h.gameInterfaces, times(gameOver == 5 ? 1 : 0)).displayAds();
            h.until(() -> h.find(h.game.pause) != null, 2);
        }
    }

    @Test
    public void levelBannerComesWithThe21stPoint() {
        GameHarness h = round();
        // Twenty safe punches score twenty points without a banner; the 21st brings Level 2 in the
        // big gold font.
        for (int point = 1; point <= 20; point++) h.punchSafely(0.2f);
        assertNull(h.label(h.game.arialGoldBig));
        h.punchSafely(0.2f);
        assertEquals("Level 2", h.label(h.game.arialGoldBig));
    }

    @Test
    public void wrongSideOfABedugEndsTheRound() {
        GameHarness h = round();
        int points = 0;
        // Safe punches, each counted as a point, until the current item is a bedug; a punch from
        // its opposite side then ends the round, and the game-over panel shows that count.
        while (!bedug(h.mapManager().getBedug())) {
            h.punchSafely(0.2f);
            points++;
        }
        h.punch(-h.mapManager().getBedug().getPosition());
        h.frames(1.2f);
        assertNotNull(h.find(h.game.replay));
        assertEquals("" + points, h.label(h.game.arialWhiteBig));
    }

    @Test
    public void standingUnderABedugEndsTheRound() {
        GameHarness h = round();
        // Waits until the current item sits at position 0 with a bedug coming next; punching from
        // the side opposite that bedug ends the round.
        while (h.mapManager().getBedug().getPosition() != 0 || !bedug(h.mapManager().getNextBedug())) {
            h.punchSafely(0.2f);
        }
        h.punch(-h.mapManager().getNextBedug().getPosition());
        h.frames(1.2f);
        assertNotNull(h.find(h.game.replay));
    }

    @Test
    public void timeBarAlertFlashesOnlyWhileLow() {
        GameHarness h = round();
        h.punchSafely(0.2f);
        Sprite alert = (Sprite) GameHarness.field(h.game.getScreen(), "spriteProgressAlert");
        // As time runs down, the alert sprite's alpha rises past 0.5; after twelve quick punches
        // and 0.1 s it must be fully transparent again.
        h.until(() -> alert.getColor().a > 0.5f, 6);
        for (int i = 0; i < 12; i++) h.punchSafely(0);
        h.frames(0.1f);
        assertEquals(0, alert.getColor().a, 0);
    }

    @Test
    public void developerToolTakesTheKeysWhileActive() {
        GameHarness h = round();
        // D hands input to DeveloperScreenUtility, which consumes arrow keys; a second D gives
        // input back to the round, whose pause button shows again.
        h.press(Input.Keys.D);
        assertTrue(h.input.getInputProcessor() instanceof DeveloperScreenUtility);
        assertTrue(h.input.getInputProcessor().keyDown(Input.Keys.LEFT));
        h.press(Input.Keys.D);
        assertNotNull(h.find(h.game.pause));
    }
}
