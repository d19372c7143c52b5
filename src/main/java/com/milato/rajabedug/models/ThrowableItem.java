/*
 * Animates a thrown sprite that spins and slides horizontally for
 * Constants.THROWABLE_BEDUG_LIVETIME seconds after start, then stops drawing it. draw advances its
 * own timer from the frame delta, so it must be called once per frame and needs no separate
 * update.
 */
package com.milato.rajabedug.models;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.milato.rajabedug.utility.Constants;

public class ThrowableItem extends Sprite {

    private int direction;
    private float elapsedTime;
    private boolean started = false;
    private ExtendViewport viewport;

    public ThrowableItem(ExtendViewport v, TextureRegion t) {
        super(t);
        viewport = v;
    }

    /**
     * Leaves X and rotation as they are, so the sprite flies from wherever it was placed.
     */
    public void start(int dir) {
        direction = dir;
        started = true;
        elapsedTime = 0.0f;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public void draw(Batch batch) {

        elapsedTime += Gdx.graphics.getDeltaTime();

        if(elapsedTime > Constants.THROWABLE_BEDUG_LIVETIME) {
            // only stop if was throwed
            if(started) {
                started = false;
            }

            return;
        }

        // Each frame moves by distance times delta over lifetime, so a full throw covers half the
        // world width minus one region width to the left, or plus one width to the right.
        if(direction == -1) {
            setRotation(getRotation() + Gdx.graphics.getDeltaTime() * 720f); // one full turn over the throw
            setX(getX() - (((viewport.getWorldWidth() / 2) - getRegionWidth()) * Gdx.graphics.getDeltaTime() / Constants.THROWABLE_BEDUG_LIVETIME));
            super.draw(batch);
        } else {
            setRotation(getRotation() - Gdx.graphics.getDeltaTime() * 720f); // one full turn over the throw
            setX(getX() + (((viewport.getWorldWidth() / 2) + getRegionWidth()) * Gdx.graphics.getDeltaTime() / Constants.THROWABLE_BEDUG_LIVETIME));
            super.draw(batch);
        }
    }
}
