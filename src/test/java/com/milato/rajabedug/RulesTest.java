/*
 * Checks the game's rule classes directly rather than through play: level progression, the
 * developer camera tool, map generation and recycling, player states, thrown items, the high score
 * and the loading bars. A single GameHarness is built for the whole class and its assets are
 * loaded synchronously, so textures and the batch are real. An ExtendViewport of 1080x1920,
 * updated to the harness screen, supplies the world the classes lay out against.
 */
package com.milato.rajabedug;

import static com.milato.rajabedug.GameHarness.bedug;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalMatchers.eq;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.milato.rajabedug.customActor.CustomLoadingBar;
import com.milato.rajabedug.customActor.CustomRoundedLoadingBar1;
import com.milato.rajabedug.models.Item;
import com.milato.rajabedug.models.Map;
import com.milato.rajabedug.models.Player;
import com.milato.rajabedug.models.ThrowableItem;
import com.milato.rajabedug.utility.DeveloperScreenUtility;
import com.milato.rajabedug.utility.LevelManager;
import com.milato.rajabedug.utility.MapManager;
import com.milato.rajabedug.utility.Utils;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's rules, checked on its own classes with its loaded assets. */
public class RulesTest {

    /**
     * Built once in load(); every test shares its asset manager and batch.
     */
    private static GameHarness h;
    private static final ExtendViewport viewport = new ExtendViewport(1080, 1920);

    @BeforeClass
    public static void load() {
        h = new GameHarness();
        // finishLoading blocks until every queued asset is loaded, so no test has to step through
        // the splash screen.
        h.game.getAssetManager().finishLoading();
        // 540x960 has the same aspect ratio as 1080x1920, so the extended world stays 1080 by
        // 1920.
        viewport.update(GameHarness.WIDTH, GameHarness.HEIGHT);
    }

    private static TextureRegion region(com.badlogic.gdx.assets.AssetDescriptor<Texture> texture) {
        return new TextureRegion(h.game.getAssetManager().get(texture));
    }


    /** A bedug never switches sides without a kentongan between; rope and kentongan variants follow. */
    private static void assertLanes(List<Item> items) {
        // Checks consecutive pairs from the second item on. A bedug sits on a non-zero side; after
        // another bedug it keeps that side and the plain state, and after anything else it takes
        // the rope state. A non-bedug sits at 0 and, right after a bedug, must be
        // KENTONGAN_TALI_2.
        for (int i = 1; i < items.size(); i++) {
            Item before = items.get(i - 1), item = items.get(i);
            if (bedug(item)) {
                assertNotEquals(0, item.getPosition());
                if (bedug(before)) {
                    assertEquals(before.getPosition(), item.getPosition());
                    assertEquals(Item.ItemState.PULAU_BEDUG, item.getState());
                } else {
                    assertEquals(Item.ItemState.PULAU_BEDUG_TALI, item.getState());
                }
            } else {
                assertEquals(0, item.getPosition());
                if (bedug(before)) assertEquals(Item.ItemState.KENTONGAN_TALI_2, item.getState());
            }
        }
    }

    @Test
    public void levelIsBeatenOnIts21stPointAndTheLastOneStays() {
        // A one-element array lets the lambda count level-ups.
        int[] beaten = {0};
        LevelManager levels = new LevelManager(() -> beaten[0]++);
        // Twenty points leave the level unchanged; the 21st calls the callback once and moves to
        // Level 2 with an increasing value of 1.
        for (int point = 0; point < 20; point++) levels.updatePoint();
        assertEquals(0, beaten[0]);
        levels.updatePoint();
        assertEquals(1, beaten[0]);
        assertEquals("Level 2", levels.getLevel().getLevelName());
        assertEquals(1f, levels.getLevel().getIncreasingValue(), 0);

        // setLevel jumps straight to a level; level 5 is expected to give 0.86.
        levels.setLevel(5);
        assertEquals(0.86f, levels.getLevel().getIncreasingValue(), 0);
        // After 100 points at level 99 and one more at level 100, the name is Level 100 with 0.75,
        // and none of these points call the callback again.
        levels.setLevel(99);
        for (int point = 0; point < 100; point++) levels.updatePoint();
        levels.setLevel(100);
        levels.updatePoint();
        assertEquals("Level 100", levels.getLevel().getLevelName());
        assertEquals(0.75f, levels.getLevel().getIncreasingValue(), 0);
        assertEquals(1, beaten[0]);

        levels.reset();
        assertEquals("Level 1", levels.getLevel().getLevelName());
    }

    @Test
    public void developerToolPansZoomsAndResetsEveryCameraOnlyWhileActive() {
        // The cameras start at different positions, which shows the tool moves both by the same
        // step and restores each one to its own start.
        OrthographicCamera world = new OrthographicCamera(1080, 1920), background = new OrthographicCamera(1080, 1920);
        world.position.set(540, 960, 0);
        background.position.set(100, 200, 0);
        DeveloperScreenUtility tool = new DeveloperScreenUtility(world, background);

        // While the tool is inactive, keyDown returns false and leaves the cameras where they are.
        assertFalse(tool.keyDown(Keys.RIGHT));
        assertEquals(540, world.position.x, 0);

        tool.active = true;
        // Each arrow moves both cameras by 20 units: RIGHT and UP take the world from (540, 960)
        // to (560, 980) and the background from (100, 200) to (120, 220); two LEFTs and a DOWN
        // then give (520, 960).
        tool.keyDown(Keys.RIGHT);
        tool.keyDown(Keys.UP);
        assertEquals(new Vector2(560, 980), new Vector2(world.position.x, world.position.y));
        assertEquals(new Vector2(120, 220), new Vector2(background.position.x, background.position.y));
        tool.keyDown(Keys.LEFT);
        tool.keyDown(Keys.LEFT);
        tool.keyDown(Keys.DOWN);
        assertEquals(new Vector2(520, 960), new Vector2(world.position.x, world.position.y));

        // X takes zoom from 1 to 0.5 and each Z adds 0.5, so two Zs reach 1.5. The background is
        // read after X and the world after Z, which only adds up if both cameras zoom together. A
        // is not handled, so keyDown returns false.
        tool.keyDown(Keys.X);
        assertEquals(0.5f, background.zoom, 0);
        tool.keyDown(Keys.Z);
        tool.keyDown(Keys.Z);
        assertEquals(1.5f, world.zoom, 0);
        assertFalse(tool.keyDown(Keys.A));

        // R puts each camera back at its starting position with zoom 1, and reports the key as
        // handled.
        assertTrue(tool.keyDown(Keys.R));
        assertEquals(new Vector2(540, 960), new Vector2(world.position.x, world.position.y));
        assertEquals(new Vector2(100, 200), new Vector2(background.position.x, background.position.y));
        assertEquals(1f, world.zoom, 0);
    }

    @Test
    public void mapsFollowTheLaneRulesAcrossRegeneration() {
        // Builds and regenerates thirty map pairs, so the lane rules are checked over many
        // generated sequences.
        for (int round = 0; round < 30; round++) {
            // The starting map opens with an INVICIBLE item followed by two KENTONGAN_TALI items,
            // and is five 353-unit steps tall, 1765 units.
            Map first = new Map(h.game, viewport, h.game.getBatch(), new Vector2(), 2, 0, 0, null, true);
            assertEquals(Item.ItemState.INVICIBLE, first.getBedug(0).getState());
            assertEquals(Item.ItemState.KENTONGAN_TALI, first.getBedug(1).getState());
            assertEquals(Item.ItemState.KENTONGAN_TALI, first.getBedug(2).getState());
            assertEquals(5 * 353, first.getOverallHeight(), 0);

            // The second map starts at the first map's top and carries on from the first map's
            // bedug directions and last item.
            Map second = new Map(h.game, viewport, h.game.getBatch(), new Vector2(0, first.getOverallHeight()), 5,
                    first.getPrevBedugDirection(), first.getNextBedugDirection(), first.getPreviousItem(), false);
            // The first map is recycled above the second: it takes the second map's end state and
            // a y of twice the second map's height, and invalidate(true) regenerates its items
            // there.
            first.setPrevBedugDirection(second.getPrevBedugDirection());
            first.setNextBedugDirection(second.getNextBedugDirection());
            first.setPreviousItem(second.getPreviousItem());
            first.getPosition().y = 2 * second.getOverallHeight();
            first.invalidate(true);

            // Items are listed bottom to top, the second map then the recycled first, so
            // assertLanes also checks the join between the two.
            List<Item> items = new ArrayList<>();
            for (int i = 0; i < 5; i++) items.add(second.getBedug(i));
            for (int i = 0; i < 5; i++) items.add(first.getBedug(i));
            assertLanes(items);
            // The recycled map's first item sits one 353-unit step above the second map's last
            // item.
            assertEquals(second.getBedug(4).getY() + 353, first.getBedug(0).getY(), 0);
        }
    }

    @Test
    public void mapManagerPeeksIntoTheNextMapAndRecyclesTheLowest() {
        MapManager maps = new MapManager(h.game.getBatch());
        maps.generateMap(h.game, viewport);
        Item start = maps.getBedug();
        // Each move must make the former next item current; after eight frames of 1/45 s it is
        // expected to rest at y 353.
        for (int move = 1; move <= 20; move++) {
            Item current = maps.getBedug(), next = maps.getNextBedug();
            maps.move();
            for (int frame = 0; frame < 8; frame++) {
                // render draws, so each call sits between begin and end on the shared batch.
                h.game.getBatch().begin();
                maps.render(1 / 45f);
                h.game.getBatch().end();
            }
            assertSame(next, maps.getBedug());
            assertEquals(353, maps.getBedug().getY(), 0.01f);
            // A recycled map regenerates its items in place, so each pair is checked as it is met.
            assertLanes(Arrays.asList(current, next));
            // By the eighth move the starting item's y is above 1920, the world height, so its map
            // has been moved up rather than left below.
            if (move == 8) assertTrue(start.getY() > 1920);
        }
    }

    @Test
    public void playerPunchesThenRestsAndFallsOnGameOver() {
        // Player draws through the shared batch, so the whole test runs between begin and end.
        Player player = new Player(viewport, h.game);
        h.game.getBatch().begin();
        // punch(-1) puts the player at x 540 in PUNCH, and the first render moves it on to
        // AFTER_PUNCH.
        player.punch(-1);
        assertEquals(Player.State.PUNCH, player.getState());
        assertEquals(540, player.getPosition().x, 0);
        player.render();
        assertEquals(Player.State.AFTER_PUNCH, player.getState());
        // AFTER_PUNCH still holds after 0.4 s but is over by 0.6 s, when render returns the player
        // to IDLE.
        player.update(0.4f);
        player.render();
        assertEquals(Player.State.AFTER_PUNCH, player.getState());
        player.update(0.2f);
        player.render();
        assertEquals(Player.State.IDLE, player.getState());

        player.punch(1);
        // punch(1) sets direction 1 and moves x to 540 minus the width of the playerFLIdle1 frame.
        assertEquals(540 - region(h.game.playerFLIdle1).getRegionWidth(), player.getPosition().x, 0);
        assertEquals(1, player.getDirection());
        // gameOver takes effect on the next render, and reset brings the player back to IDLE.
        player.gameOver();
        player.render();
        assertEquals(Player.State.GAME_OVER, player.getState());
        player.reset();
        assertEquals(Player.State.IDLE, player.getState());
        h.game.getBatch().end();
    }

    @Test
    public void thrownItemFliesToItsSideForHalfASecond() {
        ThrowableItem item = new ThrowableItem(viewport, region(h.game.bedug));
        Batch batch = mock(Batch.class);
        // Started at x 400 towards direction 1, the item moves right as it is drawn; it is still
        // flying after 20 draws and has stopped after 24.
        item.setX(400);
        item.start(1);
        for (int frame = 0; frame < 20; frame++) item.draw(batch);
        assertTrue(item.isStarted());
        assertTrue(item.getX() > 400);
        for (int frame = 0; frame < 4; frame++) item.draw(batch);
        assertFalse(item.isStarted());

        float x = item.getX();
        // A new start(-1) moves it left of where it stopped within one draw.
        item.start(-1);
        item.draw(batch);
        assertTrue(item.getX() < x);
    }

    @Test
    public void onlyAHigherScoreIsKept() {
        // setHighScore keeps only the larger value: 3 after 5 leaves 5, and 8 replaces it.
        Utils.setHighScore(5);
        Utils.setHighScore(3);
        assertEquals(5, Utils.getHighScore());
        Utils.setHighScore(8);
        assertEquals(8, Utils.getHighScore());
    }

    @Test
    public void loadingBarsClampTheirValueAndEaseTowardsIt() {
        TextureRegion background = region(h.game.progressBackground), value = region(h.game.progressValue);
        TextureRegion frame = region(h.game.progressFrame);
        Batch batch = mock(Batch.class);

        // A bar running from 0 to 90 clamps 200 to 90, i.e. full. Each act(0) closes a tenth of
        // the remaining gap, so the drawn width goes 0.1, then 0.1 + 0.1 × 0.9 = 0.19 of the value
        // region.
        CustomLoadingBar bar = new CustomLoadingBar(background, value, frame, 0, 90);
        bar.setValue(200);
        bar.act(0);
        bar.draw(batch, 1);
        verify(batch).draw(same(value), anyFloat(), anyFloat(), eq(0.1f * value.getRegionWidth(), 0.01f), anyFloat());
        bar.act(0);
        bar.draw(batch, 1);
        verify(batch).draw(same(value), anyFloat(), anyFloat(), eq(0.19f * value.getRegionWidth(), 0.01f), anyFloat());
        // -5 clamps to 0, and 200 easing steps bring the drawn width to within 0.01 of zero.
        bar.setValue(-5);
        for (int i = 0; i < 200; i++) bar.act(0);
        bar.draw(batch, 1);
        verify(batch).draw(same(value), anyFloat(), anyFloat(), eq(0f, 0.01f), anyFloat());

        TextureRegion knob = region(h.game.leftArrow);
        // The rounded bar from 0 to 100 clamps 150 to 100; after one act(0) the knob is drawn at
        // 10% of the track, which is the background width minus the knob width.
        CustomRoundedLoadingBar1 rounded = new CustomRoundedLoadingBar1(background, knob, value, frame, 0, 100);
        rounded.setValue(150);
        rounded.act(0);
        // Clears the mock's earlier draws, so verify only sees this bar's calls.
        clearInvocations(batch);
        rounded.draw(batch, 1);
        float track = background.getRegionWidth() - knob.getRegionWidth();
        verify(batch).draw(same(knob), eq(0.1f * track, 0.01f), anyFloat());
        // At 50 the eased value settles at half: the knob sits at 0.5 of the track, and the value
        // region is drawn at half its width, at x equal to the knob width minus 10 plus half the
        // value width.
        rounded.setValue(50);
        for (int i = 0; i < 200; i++) rounded.act(0);
        rounded.draw(batch, 1);
        verify(batch).draw(same(knob), eq(0.5f * track, 0.01f), anyFloat());
        verify(batch).draw(same(value), eq(knob.getRegionWidth() - 10 + 0.5f * value.getRegionWidth(), 0.01f),
                anyFloat(), eq(0.5f * value.getRegionWidth(), 0.01f), anyFloat());
    }
}
