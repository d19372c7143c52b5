/*
 * Draws the player character at the centre of the viewport, either idling or throwing alternating
 * left and right punches toward the side it faces. The constructor loads sixteen texture regions,
 * then construct turns them into six frame arrays and animations, so loading must come first. Each
 * frame a caller runs update to advance two timers and render to draw the frame picked by state,
 * direction and hand, while punch switches side and starts a punch. render itself moves the state
 * from PUNCH to AFTER_PUNCH and back to IDLE.
 */
package com.milato.rajabedug.models;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.milato.rajabedug.Application;
import com.milato.rajabedug.interfaces.BaseModel;

public class Player implements BaseModel {

    /**
     * Seconds each punch frame stays on screen, about 1/15 s; with four frames a punch plays out
     * in roughly 0.27 s, well before render's 0.5 s return to idle.
     */
    public static final float punchSpeed = 0.0666666667f;

    /**
     * render only handles IDLE, PUNCH and AFTER_PUNCH, so in GAME_OVER nothing is drawn until
     * reset.
     */
    public enum State { IDLE, PUNCH, AFTER_PUNCH, GAME_OVER };

    private Application application;

    private TextureRegion fl_idle1, fl_idle2, fl_leftPunch1, fl_leftPunch2, fl_leftPunch3, fl_rightPunch1, fl_rightPunch2, fl_rightPunch3;
    private TextureRegion fr_idle1, fr_idle2, fr_leftPunch1, fr_leftPunch2, fr_leftPunch3, fr_rightPunch1, fr_rightPunch2, fr_rightPunch3;

    private State state = State.IDLE;

    private TextureRegion[] fl_idleArr = new TextureRegion[2];
    private TextureRegion[] fl_leftPunchArr = new TextureRegion[4];
    private TextureRegion[] fl_rightPunchArr = new TextureRegion[4];
    private TextureRegion[] fr_idleArr = new TextureRegion[2];
    private TextureRegion[] fr_leftPunchArr = new TextureRegion[4];
    private TextureRegion[] fr_rightPunchArr = new TextureRegion[4];

    private Animation<TextureRegion> fr_idleAnim, fl_idleAnim;
    private Animation<TextureRegion> fl_leftPunchAnim, fl_rightPunchAnim;
    private Animation<TextureRegion> fr_leftPunchAnim, fr_rightPunchAnim;

    /**
     * Flipped by every punch before drawing, so starting at true makes the first punch use the
     * right-hand animation, then hands alternate.
     */
    private boolean leftHand = true;
    private int direction = 1; // 1 : right, -1 : left

    private SpriteBatch batch;
    private Vector2 position;
    private ExtendViewport viewport;

    private float elapsedTime = 0.0f;
    /**
     * Grows in every update even while idle; render zeroes it on the frame a punch begins, so
     * punch frames count from that frame.
     */
    private float elapsedPunchTime = 0.0f;

    public Player(ExtendViewport ev, Application app) {
        viewport = ev;
        application = app;
        batch = application.getBatch();

        loadAssets();
        construct();
    }

    /**
     * Must run after loadAssets: it copies the loaded regions into the arrays and reads fl_idle1's
     * width, which is null before loading.
     */
    public void construct() {
        fr_idleArr[0] = fr_idle1;
        fr_idleArr[1] = fr_idle2;

        fr_leftPunchArr[0] = fr_leftPunch1;
        fr_leftPunchArr[1] = fr_leftPunch2;
        fr_leftPunchArr[2] = fr_leftPunch3;
        // The first frame is repeated at the end so a finished punch, whose non-looping key frame
        // stays on the last entry, rests on the starting pose.
        fr_leftPunchArr[3] = fr_leftPunch1;

        fr_rightPunchArr[0] = fr_rightPunch1;
        fr_rightPunchArr[1] = fr_rightPunch2;
        fr_rightPunchArr[2] = fr_rightPunch3;
        fr_rightPunchArr[3] = fr_rightPunch1;


        fl_idleArr[0] = fl_idle1;
        fl_idleArr[1] = fl_idle2;

        fl_leftPunchArr[0] = fl_leftPunch1;
        fl_leftPunchArr[1] = fl_leftPunch2;
        fl_leftPunchArr[2] = fl_leftPunch3;
        fl_leftPunchArr[3] = fl_leftPunch1;

        fl_rightPunchArr[0] = fl_rightPunch1;
        fl_rightPunchArr[1] = fl_rightPunch2;
        fl_rightPunchArr[2] = fl_rightPunch3;
        fl_rightPunchArr[3] = fl_rightPunch1;

        // define animations
        fr_idleAnim = new Animation<>(1f / 3f, fr_idleArr);
        fl_idleAnim = new Animation<>(1f / 3f, fl_idleArr);

        // common punch anim
        fl_leftPunchAnim = new Animation<>(punchSpeed, fl_leftPunchArr);
        fl_rightPunchAnim = new Animation<>(punchSpeed, fl_rightPunchArr);

        fr_leftPunchAnim = new Animation<>(punchSpeed, fr_leftPunchArr);
        fr_rightPunchAnim = new Animation<>(punchSpeed, fr_rightPunchArr);

        // Puts the right edge of the frame on the world's centre line; with a 480-wide world and a
        // 100-px frame, x = 240 - 100 = 140, and y stays at the bottom.
        position = new Vector2((viewport.getWorldWidth() / 2) - fl_idle1.getRegionWidth(), 0);
    }

    /**
     * SpriteBatch.draw needs the batch already begun by the caller.
     */
    @Override
    public void render() {
        if(state == State.IDLE) {
            if(direction == -1) {
                batch.draw(fl_idleAnim.getKeyFrame(elapsedTime, true), position.x, position.y);
            } else {
                batch.draw(fr_idleAnim.getKeyFrame(elapsedTime, true), position.x, position.y);
            }
        } else if(state == State.PUNCH || state == State.AFTER_PUNCH) {

            // PUNCH lasts a single render call: it restarts the punch clock and moves on, so each
            // punch call restarts the animation.
            if(state == State.PUNCH) {
                elapsedPunchTime = 0;
                state = State.AFTER_PUNCH;
            } else if(elapsedPunchTime > 0.5f) {
                state = State.IDLE;
            }

            if(direction == -1) {
                if(leftHand) {
                    batch.draw(fl_leftPunchAnim.getKeyFrame(elapsedPunchTime), position.x, position.y);
                } else {
                    batch.draw(fl_rightPunchAnim.getKeyFrame(elapsedPunchTime), position.x, position.y);
                }
            } else {
                if(leftHand) {
                    batch.draw(fr_leftPunchAnim.getKeyFrame(elapsedPunchTime), position.x, position.y);
                } else {
                    batch.draw(fr_rightPunchAnim.getKeyFrame(elapsedPunchTime), position.x, position.y);
                }
            }
        }
    }

    @Override
    public void update(float delta) {
        elapsedTime += delta;
        elapsedPunchTime += delta;
    }

    /**
     * Also snaps the player to the side of dir: -1 puts the frame's left edge on the centre line,
     * any other value its right edge, e.g. 240 or 140 in a 480-wide world with a 100-px frame.
     */
    public void punch(int dir) {
        direction = dir;
        leftHand = !leftHand;
        state = State.PUNCH;

        if(direction == -1) {
            position.x = (viewport.getWorldWidth() / 2);
        } else {
            position.x = (viewport.getWorldWidth() / 2) - fl_idle1.getRegionWidth();
        }
    }

    /**
     * Returns the live vector, so changes made through it move the drawn player.
     */
    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(Vector2 pos) {
        position = pos;
    }

    public State getState() {
        return state;
    }

    public void gameOver() {
        state = State.GAME_OVER;
    }

    /**
     * Only restores IDLE; direction, hand, position and timers keep their last values.
     */
    public void reset() {
        state = State.IDLE;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * AssetManager.get throws if a key has not finished loading, so every asset here must be
     * loaded before a Player is created.
     */
    public void loadAssets() {
        fl_idle1 = new TextureRegion(application.getAssetManager().get(application.playerFLIdle1));
        fl_idle2 = new TextureRegion(application.getAssetManager().get(application.playerFLIdle2));

        fl_leftPunch1 = new TextureRegion(application.getAssetManager().get(application.playerFLPunchLeft1));
        fl_leftPunch2 = new TextureRegion(application.getAssetManager().get(application.playerFLPunchLeft2));
        fl_leftPunch3 = new TextureRegion(application.getAssetManager().get(application.playerFLPunchLeft3));

        fl_rightPunch1 = new TextureRegion(application.getAssetManager().get(application.playerFLPunchRight1));
        fl_rightPunch2 = new TextureRegion(application.getAssetManager().get(application.playerFLPunchRight2));
        fl_rightPunch3 = new TextureRegion(application.getAssetManager().get(application.playerFLPunchRight3));

        fr_idle1 = new TextureRegion(application.getAssetManager().get(application.playerFRIdle1));
        fr_idle2 = new TextureRegion(application.getAssetManager().get(application.playerFRIdle2));

        fr_leftPunch1 = new TextureRegion(application.getAssetManager().get(application.playerFRPunchLeft1));
        fr_leftPunch2 = new TextureRegion(application.getAssetManager().get(application.playerFRPunchLeft2));
        fr_leftPunch3 = new TextureRegion(application.getAssetManager().get(application.playerFRPunchLeft3));

        fr_rightPunch1 = new TextureRegion(application.getAssetManager().get(application.playerFRPunchRight1));
        fr_rightPunch2 = new TextureRegion(application.getAssetManager().get(application.playerFRPunchRight2));
        fr_rightPunch3 = new TextureRegion(application.getAssetManager().get(application.playerFRPunchRight3));
    }
}
