/*
 * Shows a splash image scaled to cover the screen, with a second image near the top-left corner,
 * while the application's asset manager loads. Each render call advances loading a step, and once
 * loading is complete and at least minimumSplashTime seconds have passed it switches to a new
 * GameScreen. Textures are created in show and freed in dispose.
 */
package com.milato.rajabedug.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.milato.rajabedug.Application;
import com.milato.rajabedug.utility.Constants;

public class SplashScreen implements Screen {

    private float minimumSplashTime = 2f;
    private float elapsedTime = 0;

    private Texture textureSplash;
    private TextureRegion textureBulan;

    private Sprite spriteSplash;
    private ExtendViewport viewport;
    private Application application;

    public SplashScreen(Application app) {
        application = app;
    }

    @Override
    public void show() {
        textureSplash = new Texture(Gdx.files.internal("splash.png"));
        textureSplash.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureBulan = new TextureRegion(new Texture(Gdx.files.internal("ui/bulan.png"), true));
        textureBulan.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        viewport = new ExtendViewport(Constants.WORLD_WIDTH, Constants.WORLD_HEIGHT); //set viewport size

        // Updating here lets the ExtendViewport widen its world to the screen's aspect before the
        // sizes below are read.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Width is fitted first and, if that leaves the height short, height instead; e.g. a
        // 1000x500 image in a 480x800 world gives 240 tall, too short, so 800 tall and 1600 wide,
        // placed at x = 240 - 800 = -560, y = 0.
        float imageRatio = (float) textureSplash.getWidth() / textureSplash.getHeight();
        float viewportWidth = viewport.getWorldWidth();
        float viewportHeight = viewportWidth / imageRatio;

        // Scale the splash to cover the viewport, keeping the image ratio
        if (viewportHeight < viewport.getWorldHeight()) {
            viewportHeight = viewport.getWorldHeight();
            viewportWidth = viewportHeight * imageRatio;
        }

        spriteSplash = new Sprite(textureSplash);
        spriteSplash.setBounds((viewport.getWorldWidth() / 2) - (viewportWidth / 2), (viewport.getWorldHeight() / 2)
                - (viewportHeight / 2), viewportWidth, viewportHeight);
    }

    @Override
    public void render(float delta) {

        // update loads part of the queued assets and returns true only once all are done, so the
        // switch waits for both loading and the minimum time.
        if(application.getAssetManager().update()) {
            if(elapsedTime >= minimumSplashTime) {
                gotoMain();
            }
        }

        application.getBatch().setProjectionMatrix(viewport.getCamera().combined);

        application.getBatch().begin();
        spriteSplash.draw(application.getBatch());
        // Placed 10% in from the left, with its top edge 10% of the world height below the top.
        application.getBatch().draw(textureBulan, viewport.getWorldWidth() *0.1f, viewport.getWorldHeight() - textureBulan.getRegionHeight() - (viewport.getWorldHeight() * 0.1f));
        application.getBatch().end();

        // Time is added after the check, so the switch comes on the first frame after the two
        // seconds have built up.
        elapsedTime += delta;
    }

    @Override
    public void resize(int width, int height) {
        // Recentres the camera; the splash bounds set in show are kept as they were.
        viewport.update(width, height, true);
    }

    @Override
    public void pause() {
        Gdx.app.log("splash screen", "pause");
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        Gdx.app.log("splash screen", "hide");
    }

    @Override
    public void dispose() {
        Gdx.app.log("splash screen", "dispose");
        textureSplash.dispose();
        textureBulan.getTexture().dispose();
    }

    private void gotoMain() {
        GameScreen screen = new GameScreen(application);
        application.setScreen(screen);
    }
}
