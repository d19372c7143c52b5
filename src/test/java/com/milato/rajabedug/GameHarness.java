package com.milato.rajabedug;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.milato.rajabedug.interfaces.GameInterfaces;
import com.milato.rajabedug.screens.GameScreen;

import com.milato.rajabedug.models.Item;
import com.milato.rajabedug.utility.MapManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Runs the game's Application under libGDX's headless backend, a frame at a time on the test's
 * thread: a Mockito GL20 that compiles and links every shader, a fixed 540x960 portrait screen and
 * an Input that keeps its processor and the keys pressed for the next frame.
 */
public class GameHarness {

    public static final int WIDTH = 540, HEIGHT = 960;

    public final GameInterfaces gameInterfaces = mock(GameInterfaces.class);
    public final Application game;
    public final TestInput input = new TestInput();
    public float delta = 1 / 45f;

    public static class TestInput extends MockInput {
        InputProcessor processor;
        final Set<Integer> justPressed = new HashSet<>();

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }

        @Override
        public boolean isKeyJustPressed(int key) {
            return justPressed.contains(key);
        }
    }

    public GameHarness() {
        new File(System.getProperty("user.home"), ".prefs/rajabedug_pref").delete();
        new HeadlessApplication(new ApplicationAdapter() {
        });
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(WIDTH);
        when(graphics.getHeight()).thenReturn(HEIGHT);
        when(graphics.getBackBufferWidth()).thenReturn(WIDTH);
        when(graphics.getBackBufferHeight()).thenReturn(HEIGHT);
        when(graphics.getFramesPerSecond()).thenReturn(45);
        when(graphics.getDeltaTime()).thenAnswer(i -> delta);
        Gdx.graphics = graphics;
        Gdx.input = input;

        game = new Application(gameInterfaces);
        game.create();
    }

    public void frame() {
        game.render();
        input.justPressed.clear();
    }

    public void frames(float seconds) {
        for (float t = 0; t < seconds; t += delta) frame();
    }

    /** Frames until the condition holds; fails after the given game seconds. */
    public void until(BooleanSupplier condition, float seconds) {
        for (float t = 0; !condition.getAsBoolean(); t += delta) {
            if (t > seconds) throw new AssertionError("not reached in " + seconds + " s");
            frame();
        }
    }

    /** Splash until every asset is loaded and the home screen holds the input. */
    public void home() {
        long end = System.currentTimeMillis() + 60000;
        while (!(game.getScreen() instanceof GameScreen && stage() != null && find(game.play) != null)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("home screen not reached");
            frame();
            try {
                Thread.sleep(2); // assets load on another thread, in real time
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void press(int key) {
        input.justPressed.add(key);
        frame();
    }

    public Stage stage() {
        return input.processor instanceof Stage ? (Stage) input.processor : null;
    }

    /** The visible button of the input's stage drawn with that texture, or null. */
    public Button find(AssetDescriptor<Texture> texture) {
        Texture loaded = game.getAssetManager().get(texture);
        return (Button) visible(stage().getRoot(), actor -> actor instanceof Button
                && ((Button) actor).getStyle().up instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Button) actor).getStyle().up).getRegion().getTexture() == loaded);
    }

    /** The text of the first visible label of the input's stage drawn with that font key. */
    public String label(String fontKey) {
        BitmapFont font = game.getAssetManager().get(fontKey, BitmapFont.class);
        Actor label = visible(stage().getRoot(), actor -> actor instanceof Label && ((Label) actor).getStyle().font == font);
        return label == null ? null : ((Label) label).getText().toString();
    }

    /** The first actor in the group, depth first, that is shown and matches. */
    private static Actor visible(Group group, Predicate<Actor> matches) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            if (matches.test(actor)) return actor;
            if (actor instanceof Group) {
                Actor found = visible((Group) actor, matches);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean bedug(Item item) {
        return item.getState() == Item.ItemState.PULAU_BEDUG || item.getState() == Item.ItemState.PULAU_BEDUG_TALI;
    }

    /** Taps the centre of the button once it has come to rest, then lets the panels slide. */
    public void tap(AssetDescriptor<Texture> texture) {
        until(() -> stage() != null && find(texture) != null && !find(texture).hasActions()
                && (find(texture).getParent() == null || !find(texture).getParent().hasActions()), 3);
        Actor actor = find(texture);
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage().stageToScreenCoordinates(point);
        tapScreen((int) point.x, (int) point.y);
        frames(0.7f);
    }

    /** A tap on the left (LEFT, 1) or right (RIGHT, -1) half of the screen, at mid height. */
    public void punch(int direction) {
        tapScreen(direction == 1 ? WIDTH / 4 : WIDTH * 3 / 4, HEIGHT / 2);
    }

    public MapManager mapManager() {
        return (MapManager) field(game.getScreen(), "mapManager");
    }

    /**
     * A punch that keeps the round going: from the bedug's side, or at a kentongan from the side
     * of a bedug that comes next; then frames for the given seconds.
     */
    public void punchSafely(float seconds) {
        int current = mapManager().getBedug().getPosition(), next = mapManager().getNextBedug().getPosition();
        punch(current != 0 ? current : next != 0 ? next : 1);
        frames(seconds);
    }

    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public void tapScreen(int x, int y) {
        InputProcessor processor = input.processor;
        processor.touchDown(x, y, 0, 0);
        processor.touchUp(x, y, 0, 0);
        frame();
    }
}
