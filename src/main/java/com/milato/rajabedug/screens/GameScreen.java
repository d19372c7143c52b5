/*
 * Runs a whole play session inside one libGDX Screen: a home menu, the punching game, a pause
 * panel, a settings panel and a game-over panel, switched by the integer state field. show() loads
 * assets from the application's AssetManager, builds one scene2d Stage per panel on a shared
 * ExtendViewport and batch, then slides the home panel in. render() caps the frame time, runs
 * update(), draws the world with the shared batch, and then acts and draws only the stage that
 * matches state. A punch from a touch half or the Q/W keys goes through playerPunch. That method
 * checks the direction against the current item from MapManager and either scores, launching a
 * pooled ThrowableItem, or ends the run; a drained progress value or staying under a bedug island
 * also leads to gameOver(), and the play or replay buttons call reset() to start again.
 */
package com.milato.rajabedug.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.milato.rajabedug.Application;
import com.milato.rajabedug.customActor.CustomLoadingBar;
import com.milato.rajabedug.models.Item;
import com.milato.rajabedug.models.Player;
import com.milato.rajabedug.models.ThrowableItem;
import com.milato.rajabedug.utility.Constants;
import com.milato.rajabedug.utility.DeveloperScreenUtility;
import com.milato.rajabedug.utility.LevelManager;
import com.milato.rajabedug.utility.MapBackgroundManager;
import com.milato.rajabedug.utility.MapManager;
import com.milato.rajabedug.utility.Utils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

/**
 * Implements LevelManager.OnLevel so that the LevelManager built in the constructor can call
 * levelBeated() on this screen. Most UI and asset fields stay null until show() has run loadAssets
 * and the four generate* methods.
 */
public class GameScreen implements Screen, LevelManager.OnLevel {

    private Application application;
    /**
     * Used only by drawStar, to pick new star positions.
     */
    private Random random;

    //region atlas
    private TextureRegion background1, background2, background3;
    private TextureRegion bulan;
    private TextureRegion texturePulau;
    private TextureRegion textureTitle;
    private TextureRegion textureProgressBackground, textureProgressFrame, textureProgressValue, textureProgressAlert;
    private TextureRegion textureClose, textureShare;
    private TextureRegion texturePanel, textureHome, texturePlayButton, textureSettingButton;
    private TextureRegion textureReplay, textureGameOverPanel;
    private TextureRegion textureKentongan, textureBedug;
    private Texture stars1;
    private TextureRegion texturePanelPause, texturePanelSetting;
    private TextureRegion textureMusicOn, textureMusicOff;
    private TextureRegion textureSoundOn, textureSoundOff;
    private TextureRegion textureLeftArrow, textureRightArrow;
    private TextureRegion texturePause;
    private TextureRegion texturePlayerGameOver1, texturePlayerGameOver2;
    //endregion

    //region sound
    private Sound soundBedug, soundKentongan, soundBreak, soundBip;
    private Sound soundLose, soundHitLand;
    private Music musicTakbir1;
    //end region

    //region particleEffect
    private ParticleEffect peExplosion1;
    private ParticleEffect peDust;
    //endregion

    private TextureRegionDrawable trdMusic, trdMusicDisabled;
    private TextureRegionDrawable trdSound, trdSoundDisabled;

    private boolean allowSound;
    private boolean allowMusic;

    private ExtendViewport viewport;

    //region stage
    private Stage stageMainGame;
    private Stage stageHomeScreen;
    private Stage stageSetting;
    private Stage stagePause;
    private Table tablePause, tableSetting;
    private Group groupTopSection;
    private Table tableHomeBottomSection;
    private Group groupGameOver;
    //endregion

    //region font
    private BitmapFont bitmapFontLevelReached;
    private BitmapFont font;
    private BitmapFont arialWhite, arialWhiteBig, arialGray, arialBlue;
    MapBackgroundManager mapBackgroundManager;
    /**
     * Five star positions. The constructor allocates the array and loadAssets fills it with new
     * zero vectors, so all stars are drawn at (0, 0) until drawStar first re-rolls them after 2
     * seconds.
     */
    private Vector2[] starsPosition;
    /**
     * Seconds since the last star re-roll; drawStar sets it back to 0 once it passes 2.
     */
    private float starsElapsedTime;
    //endregion

    //region ui
    private Label labelScore, labelHighScore, labelLevelReached, labelLevel;

    private Button buttonMusicSetting, buttonSoundSetting;
    private Button buttonMusicPause, buttonSoundPause;

    private CustomLoadingBar progressBar;
    private Sprite spriteProgressAlert;
    private Table tableLevelBeatedContainer;
    private Image imageLeftArrow, imageRightArrow;
    //endregion

    private Image imageTitle;

    private final Vector2 playerPosition = new Vector2();
    private Player player;
    private GlyphLayout glyphLayout;

    /**
     * Scratch reference shared by both getThrowable methods; within one call it only carries the
     * chosen item from the pool scan to the fallback allocation.
     */
    private ThrowableItem tmpThrowableItem;
    /**
     * Pools of bedug and kentongan throw animations. generateMain seeds them with 10 and 5
     * entries. The getThrowable methods reuse the first entry not started, or append a new one, so
     * each pool only grows, up to the largest number of throws in flight at once.
     */
    private Queue<ThrowableItem> throwableBedugPool;
    private Queue<ThrowableItem> throwableKentonganPool;

    /**
     * False from reset() until the first punch of a run. While false, progress does not drain, the
     * crush check in update() is skipped and the hint arrows stay on screen.
     */
    private boolean gameStarted = false;

    /**
     * Set by gameOver() and cleared only by reset(); while true, every punch path and the progress
     * drain are ignored.
     */
    private boolean gameOver = false;
    private Sprite sPlayerGameOver1, sPlayerGameOver2;
    /**
     * Uses the same 0 to 90 scale as the progress bar. generateMain shows 45 and reset() starts
     * each run at 50; update() drains it and playerPunchCorrect refills it. Below 30 the alert
     * sprite blinks, and below 0 the run ends.
     */
    private float progressValue = 45;

    /**
     * Blink timer for the alert sprite: it counts up to 0.5 s and then flips progressAlertShow.
     * That flag decides whether progressAlertAlpha fades in or out during the next half second.
     */
    private float progressAlertElapsed = 0;
    private boolean progressAlertShow = false;
    private float progressAlertAlpha = 0;

    /**
     * Map item read by the last playerPunch; both game-over methods position their effects and
     * sprites from it.
     */
    private Item item;
    private MapManager mapManager;
    /**
     * Score of the current run, one per correct punch and zeroed in show() and reset(). It is
     * drawn during play, copied to labelScore at game over and passed to the share call.
     */
    int point = 0;

    /**
     * Select which game-over sprite render draws: gameOver1 after a wrong punch on a bedug, which
     * is checked first, and gameOver2 after the crush timer runs out. reset() clears both.
     */
    private boolean gameOver1 = false;
    private boolean gameOver2 = false;
    LevelManager levelManager;
    /**
     * Makes reset() skip mapManager.reset, because generateMain has already built the map. The
     * home buttons set it back to true right after their own reset(), so the map is reset once per
     * trip home and not again when Play then calls reset().
     */
    private boolean firstLoaded = true;

    //untuk game over / hit pulau
    private boolean startedDelta = false;
    /**
     * Seconds counted since startedDelta was set. update() ends the run once this exceeds 0.04,
     * and any punch on a bedug island sets it back to 0 and clears startedDelta.
     */
    private float wrongPositionDeltaTime = 0;

    private DeveloperScreenUtility dsu;

    /**
     * Holds one of the STATE_* constants below. render uses it to pick the single stage to draw,
     * and update uses it to decide whether progress drains.
     */
    private int state = 0;//0 = main screen, 1 = main game, 2 = game over

    /**
     * State before the last change. Closing settings swaps state and prevState to go back, and the
     * lose sound plays only when the game-over panel opens with prevState equal to STATE_GAME.
     */
    private int prevState = 0;

    private final static int STATE_HOME = 0;
    private final static int STATE_GAME = 1;
    private final static int STATE_GAME_OVER = 2;
    private final static int STATE_SETTING = 3;
    private final static int STATE_PAUSE = 4; //from game screen

    //punch directions
    private final static int LEFT = 1;
    private final static int RIGHT = -1;

    private boolean displayPanel = false;
    /**
     * Field reused as the loop counter by both loadAssets and drawStar.
     */
    private int starIndex = 0;
    private int gameOverCount = 0; //untuk display ads di angka 5

    /**
     * Builds only what needs no loaded assets: the viewport, map manager, player, empty throwable
     * pools, the level manager and four empty stages. Textures, sounds and every actor come later,
     * in show().
     */
    public GameScreen(Application application){
        this.application = application;

        random = new Random();

        //region init starsposition
        starsPosition = new Vector2[5];
        //endregion

        starsElapsedTime = 0;
        //region init viewport
        viewport = new ExtendViewport(Constants.WORLD_WIDTH,Constants.WORLD_HEIGHT);
        // Sizes the viewport to the current window before the stages and Player receive it. The
        // camera is then centred on the world, so world (0, 0) is the lower left corner of the
        // screen.
        viewport.update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
        viewport.getCamera().position.x = viewport.getWorldWidth() / 2;
        viewport.getCamera().position.y = viewport.getWorldHeight() / 2;
        viewport.getCamera().update();
        //endregion

        mapManager = new MapManager(application.getBatch());

        player = new Player(viewport,application);

        throwableBedugPool = new LinkedList<ThrowableItem>();
        throwableKentonganPool = new LinkedList<ThrowableItem>();

        //region init uics

        glyphLayout = new GlyphLayout();
        //endregion

        levelManager = new LevelManager(this);

        //region init stage
        stageMainGame = new Stage(viewport,application.getBatch());
        // All four stages share this viewport and the application's batch, so one resize updates
        // all of them. Stage.dispose does not dispose a batch that was passed in from outside.
        stageHomeScreen = new Stage(viewport,application.getBatch());
        stageSetting = new Stage(viewport,application.getBatch());
        stagePause = new Stage(viewport, application.getBatch());
        //endregion
    }

    @Override
    public void show() {
        // Must come first: every generate* call below builds actors from the textures and fonts
        // loaded here.
        loadAssets();

        // Read before generateSetting and generatePause, which pick each toggle's starting icon
        // from these flags.
        allowSound = Utils.getSettingSound();
        allowMusic = Utils.getSettingMusic();

        if(allowMusic){
            musicTakbir1.play();
        }

        // Looping is set whether or not play() ran, so a later play() from resume(), reset() or
        // the music toggle also loops.
        musicTakbir1.setLooping(true);

        mapBackgroundManager = new MapBackgroundManager(application.getBatch(),
                (OrthographicCamera) viewport.getCamera(),
                background1,background2,background3);

        point = 0;
        generateMain(); //main screen
        generateHomeAndGameOverStage(); //home screen
        generateSetting(); //setting
        generatePause(); //pause window

        // state must be set before openHomeOrGameOverScreen, which reads it to decide which parts
        // of the shared top group are visible.
        prevState = state;
        state = STATE_HOME;

        openHomeOrGameOverScreen(new Runnable() {
            @Override
            public void run() {
                // Input reaches the home stage only after the slide-in ends, so taps during the
                // 0.3 s animation are not handled.
                Gdx.input.setInputProcessor(stageHomeScreen);
            }
        });

        // Created last; update() reads dsu.active on every frame, which relies on show() having
        // run before the first render.
        dsu = new DeveloperScreenUtility((OrthographicCamera) viewport.getCamera(),mapBackgroundManager.getCamera());
        dsu.show();
    }

    @Override
    public void render(float delta) {
        // Caps the step at 1/45 s so that one slow frame cannot push the game too far: a 0.1 s
        // hitch is handled as about 0.022 s, while a normal 1/60 s frame passes unchanged.
        float deltaTime = Math.min(delta,1/45f);
        Gdx.gl.glClearColor(41/255f , 68/255f, 123 / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Runs before any drawing, so this frame already shows positions, progress and alert alpha
        // that reflect this frame's input.
        update(deltaTime); //update all the components and world

        // World layers are drawn in this order: background, bulan, stars, map, player, score,
        // throws, game-over sprite, particles and alert. Later layers paint over earlier ones.
        viewport.apply();

        application.getBatch().setProjectionMatrix(viewport.getCamera().combined);
        application.getBatch().begin();

        mapBackgroundManager.render(deltaTime);

        application.getBatch().draw(bulan,viewport.getWorldWidth() * 0.10f,viewport.getWorldHeight() - bulan.getRegionHeight() - viewport.getWorldHeight() * 0.05f);
        drawStar(deltaTime);

        mapManager.render(deltaTime);
        player.render();

        //score number
        if(state == STATE_GAME) {
            // glyphLayout measures the text so the score can be centred: x is half the world width
            // minus half the text width, and y is 500 units below the top.
            glyphLayout.setText(font, "" + point);
            font.draw(application.getBatch(), glyphLayout,
                    viewport.getWorldWidth() / 2 - glyphLayout.width / 2,
                    viewport.getWorldHeight() - 500);
        }

        //draw throweable
        for (ThrowableItem item : throwableBedugPool)    if(item.isStarted()) item.draw(application.getBatch());
        for (ThrowableItem item : throwableKentonganPool) if(item.isStarted()) item.draw(application.getBatch());

        //game over sprite
        if(gameOver1){
            sPlayerGameOver1.draw(application.getBatch());
        } else if(gameOver2){
            sPlayerGameOver2.draw(application.getBatch());
        }

        drawExplosion(deltaTime);

        // Drawn only during play, although update() keeps setting its alpha in every state.
        if(state == STATE_GAME) {
            spriteProgressAlert.draw(application.getBatch());
        }
        application.getBatch().end();

        //region display ui
        if(state == STATE_GAME){
            application.getBatch().setProjectionMatrix(stageMainGame.getCamera().combined);
            stageMainGame.act(deltaTime);
            stageMainGame.draw();
        }
        else if(state == STATE_HOME || state == STATE_GAME_OVER){
            application.getBatch().setProjectionMatrix(stageHomeScreen.getCamera().combined);
            stageHomeScreen.act(deltaTime);
            stageHomeScreen.draw();
        }
        else if(state == STATE_SETTING){
            application.getBatch().setProjectionMatrix(stageSetting.getCamera().combined);
            stageSetting.act(deltaTime);
            stageSetting.draw();
        }
        else if (state == STATE_PAUSE){
            application.getBatch().setProjectionMatrix(stagePause.getCamera().combined);
            stagePause.act(deltaTime);
            stagePause.draw();
        }
        //endregion

    }
    @Override
    public void resize(int width, int height) {
        // The third argument re-centres the camera on the world, as the constructor did by hand.
        viewport.update(width,height,true);
        mapBackgroundManager.update(width,height);
    }

    @Override
    public void pause() {
        // Only pauses the track; resume() restarts it only if allowMusic is set.
        if(musicTakbir1.isPlaying()){
            musicTakbir1.pause();
        }
    }

    @Override
    public void resume() {
        if(allowMusic){
            musicTakbir1.play();
        }
    }

    @Override
    public void hide() {
        if(musicTakbir1.isPlaying()){
            musicTakbir1.pause();
        }
    }

    @Override
    public void dispose() {
        // Disposes only the stages. The textures, sounds and fonts fetched from the AssetManager
        // are not disposed here.
        stageMainGame.dispose();
        stageHomeScreen.dispose();
        stageSetting.dispose();
        stagePause.dispose();
    }

    @Override
    public void levelBeated() {
        // Reached through LevelManager.OnLevel from the LevelManager this screen created. It only
        // starts the level banner animation.
        showLevelBeated();
    }

    private void update(float delta){
        // Q and W mirror the left and right touch halves built in generateMain.
        if(Gdx.input.isKeyJustPressed(Input.Keys.Q)){
            if(!gameOver) playerPunch(LEFT);
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.W)){
            if(!gameOver) playerPunch(RIGHT);
        }

        // D hands input to dsu. When dsu is already active, D returns input to the stage for the
        // current state, with home and game over both falling to the else branch.
        if(Gdx.input.isKeyJustPressed(Input.Keys.D)){
            if(!dsu.active)
                Gdx.input.setInputProcessor(dsu);
            else{
                if(state == STATE_GAME){
                    Gdx.input.setInputProcessor(stageMainGame);
                }
                else if(state == STATE_PAUSE){
                    Gdx.input.setInputProcessor(stagePause);
                }
                else if(state == STATE_SETTING){
                    Gdx.input.setInputProcessor(stageSetting);
                }
                else{
                    Gdx.input.setInputProcessor(stageHomeScreen);
                }
            }
            dsu.active = !dsu.active;
        }

        if(!gameOver){
            if(state == STATE_GAME && gameStarted) {
                //if player in pulau bedug
                if( (mapManager.getBedug().getState().equals(Item.ItemState.PULAU_BEDUG) || mapManager.getBedug().getState().equals(Item.ItemState.PULAU_BEDUG_TALI)) &&
                        mapManager.getBedug().getPosition() != player.getDirection()
                        && mapManager.getBedug().getY() - 1 < player.getPosition().y){
                    // The crush condition has three parts. The current bedug is on an island, its
                    // position differs from the player's direction, and its y minus 1 is below the
                    // player's y. It is tested every frame, and the run ends only after the short
                    // timer below, so a punch in that time can still clear it.
                    startedDelta = true;
                    Gdx.app.log("devlog","over from tertimpa");
                }
                // Drains PROGRESS_DECREASING_SPEED units per second of clamped delta. This branch
                // runs only in STATE_GAME, so the pause panel freezes progress.
                progressValue -= Constants.PROGRESS_DECREASING_SPEED * delta;
                progressBar.setValue(progressValue);

                // Only a value strictly below zero ends the run, so exactly 0 still plays on for a
                // frame.
                if (progressValue < 0) gameOver();
            }
        }

        if(startedDelta){
            // The check comes before the increment, so the run ends on the first update that
            // begins with more than 0.04 s counted. At a steady 1/60 s the timer reads 0, 0.017,
            // 0.033 and then 0.05, which triggers on the fourth update counting the one that set
            // the flag.
            if(wrongPositionDeltaTime > 0.04) {
                gameOverHitPulau();
            }
            wrongPositionDeltaTime += delta;
        }
        // The player updates in every state, so its animation keeps running behind the menus.
        player.update(delta);

        // The background scrolls only while the player is in a state other than IDLE or GAME_OVER;
        // playerPunch also starts it on every punch.
        if(player.getState() == Player.State.IDLE || player.getState() == Player.State.GAME_OVER)
            mapBackgroundManager.stopMoving();
        else
            mapBackgroundManager.startMoving();

        //region progress alert
        if(progressValue < 30){
            progressAlertElapsed += delta;
            if(progressAlertShow){
                progressAlertAlpha -= (delta / 0.5);
            } else {
                progressAlertAlpha += (delta / 0.5);
            }
            progressAlertAlpha = MathUtils.clamp(progressAlertAlpha,0,1);
            spriteProgressAlert.setAlpha(progressAlertAlpha);
            if(progressAlertElapsed > 0.5){
                progressAlertElapsed = 0;
                progressAlertShow = !progressAlertShow;
            }
        }else {
            progressAlertElapsed = 0;
            progressAlertAlpha = 0;
            spriteProgressAlert.setAlpha(0);
        }


        //endregion
    }

    /**
     * Starts a bedug throw at (x, y) moving in direction. It reuses the first pooled item that is
     * not started; only when every item is busy does it allocate a new one and append it to the
     * pool.
     */
    public void getThrowableBedug(int direction, float x, float y){
        tmpThrowableItem = null;
        for (ThrowableItem tip : throwableBedugPool) {
            if (!tip.isStarted()) {
                tip.setPosition(x,y);
                tip.start(direction);

                tmpThrowableItem = tip;
                break;
            }
        }
        if (tmpThrowableItem == null) {
            tmpThrowableItem = new ThrowableItem(viewport, textureBedug);
            tmpThrowableItem.setPosition(x,y);
            tmpThrowableItem.start(direction);

            throwableBedugPool.offer(tmpThrowableItem);
        }
    }

    /**
     * Same scan-then-allocate scheme as getThrowableBedug, using the kentongan pool and texture.
     */
    public void getThrowableKentongan(int direction,float x, float y){
        tmpThrowableItem = null;
        for (ThrowableItem tip : throwableKentonganPool) {
            if (!tip.isStarted()) {
                tip.setPosition(x,y);
                tip.start(direction);

                tmpThrowableItem = tip;
                break;
            }
        }
        if (tmpThrowableItem == null) {
            tmpThrowableItem = new ThrowableItem(viewport, textureKentongan);
            tmpThrowableItem.setPosition(x,y);
            tmpThrowableItem.start(direction);

            throwableKentonganPool.offer(tmpThrowableItem);
        }
    }

    /**
     * Slides the top group up to the world height and the bottom table down by half the world
     * height, both in 0.3 s. The runnable is chained only to the bottom table's sequence, so it
     * runs when that slide ends; callers use it to change state and input.
     */
    private void closeHomeOrGameOverScreen(Runnable runnable){
        groupTopSection.addAction(Actions.moveTo(0,viewport.getWorldHeight(),0.3f, Interpolation.linear));

        tableHomeBottomSection.addAction(Actions.sequence(
                Actions.moveTo(0,-viewport.getWorldHeight() / 2,0.3f, Interpolation.linear),
                Actions.run(runnable)
        ));
    }

    /**
     * Makes the home parts or the game-over parts visible, depending on state, because the top
     * group holds both. It then slides the top group to y 480 (1440 minus 960) and the bottom
     * table to y 0. Any other state leaves visibility as it was.
     */
    private void openHomeOrGameOverScreen(boolean displayWithAction,Runnable runnable){
        if(state == STATE_HOME){
            tableHomeBottomSection.setVisible(true);
            groupGameOver.setVisible(false);
            imageTitle.setVisible(true);
        }
        else if(state == STATE_GAME_OVER){
            tableHomeBottomSection.setVisible(false);
            imageTitle.setVisible(false);
            groupGameOver.setVisible(true);
        }

        // With displayWithAction, which gameOver() uses, both slides wait 0.5 s first. The lose
        // sound is played from the bottom table's sequence at the end of that wait, just as the
        // panel starts moving.
        if(displayWithAction){
            groupTopSection.addAction(Actions.sequence(
                    Actions.delay(0.5f),
                    Actions.moveTo(0,1440-960,0.3f, Interpolation.linear)));
            tableHomeBottomSection.addAction(Actions.sequence(
                    Actions.delay(0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            displayPanel = true;
                            if (allowSound && gameOver && prevState == STATE_GAME) soundLose.play();
                        }
                    }),
                    Actions.moveTo(0,0,0.3f, Interpolation.linear),
                    Actions.run(runnable)
            ));
        }
        else{
            // Without the delay, the lose sound plays at once. Both branches end by running the
            // caller's runnable after the bottom table's 0.3 s slide.
            if(allowSound && gameOver && prevState == STATE_GAME) soundLose.play();
            groupTopSection.addAction(Actions.moveTo(0,1440-960,0.3f, Interpolation.linear));
            tableHomeBottomSection.addAction(Actions.sequence(
                    Actions.moveTo(0,0,0.3f, Interpolation.linear),
                    Actions.run(runnable)
            ));
        }
    }

    private void openHomeOrGameOverScreen(Runnable runnable){
        openHomeOrGameOverScreen(false,runnable);
    }

    /**
     * Slides the settings table from its parked spot off the left edge to the middle of the world
     * in 0.3 s, then runs the runnable. The target centres the panel texture's size, not the
     * taller table, which also holds the close-button row.
     */
    private void openSettingScreen(Runnable runnable){
        tableSetting.addAction(Actions.sequence(
                Actions.moveTo(viewport.getWorldWidth() / 2 - texturePanelSetting.getRegionWidth()/2,
                        viewport.getWorldHeight() / 2 - texturePanelSetting.getRegionHeight()/2,
                        0.3f,Interpolation.linear),
                Actions.run(runnable)
        ));
    }

    /**
     * Moves the table back to x equal to minus the panel width, the parked position from
     * generateSetting, at the same height.
     */
    private void closeSettingScreen(Runnable runnable){
        tableSetting.addAction(Actions.sequence(
                Actions.moveTo(-texturePanelSetting.getRegionWidth(),
                        viewport.getWorldHeight() / 2 - texturePanelSetting.getRegionHeight()/2,
                        0.3f,Interpolation.linear),
                Actions.run(runnable)
        ));
    }

    /**
     * Same slide-in and slide-out pattern as the settings panel, applied to the pause table.
     */
    private void openPauseScreen(Runnable runnable){
        tablePause.addAction(Actions.sequence(
                Actions.moveTo(viewport.getWorldWidth() / 2 - texturePanelPause.getRegionWidth()/2,
                        viewport.getWorldHeight() / 2 - texturePanelPause.getRegionHeight()/2,
                        0.3f,Interpolation.linear),
                Actions.run(runnable)
        ));
    }

    private void closePauseScreen(Runnable runnable){
        tablePause.addAction(Actions.sequence(
                Actions.moveTo(-texturePanelPause.getRegionWidth(),
                        viewport.getWorldHeight() / 2 - texturePanelPause.getRegionHeight()/2,
                        0.3f,Interpolation.linear),
                Actions.run(runnable)
        ));
    }

    /**
     * Shows the level name and scales its table up 2.5 times about its centre in 0.5 s. It then
     * moves the table up and right while shrinking and fading for 1 s. Finally it hides the table
     * and restores the bounds and scale captured before any action ran, so every call starts from
     * the same box.
     */
    private void showLevelBeated(){
        labelLevelReached.setText(levelManager.getLevel().getLevelName());
        tableLevelBeatedContainer.setVisible(true);

        //parallel1  increase scale with 2.5 and keep it centered
        final ParallelAction parallel1 = new ParallelAction();

        //parallel2 move to top and decrease scale to 0
        final ParallelAction parallel2 = new ParallelAction();

        final float initTableX = tableLevelBeatedContainer.getX();
        final float initTableY = tableLevelBeatedContainer.getY();
        final float initTableWidth = tableLevelBeatedContainer.getWidth();
        final float initTableHeight = tableLevelBeatedContainer.getHeight();

        final float newTableWidth = initTableWidth * 2.5f;
        final float newTableHeight = initTableHeight * 2.5f;

        // Scaling grows from the table's origin at its lower left corner, so moving by half the
        // size gain keeps the centre fixed. With the 80 by 20 table from generateMain, the new
        // size is 200 by 50 and the move is (-60, -15).
        parallel1.addAction(Actions.moveBy((initTableWidth - newTableWidth) / 2,(initTableHeight - newTableHeight) / 2,0.5f));
        parallel1.addAction(Actions.scaleTo(2.5f,2.5f,0.5f,Interpolation.linear));

        //action 2 will take 1 second for moving and 1 second for scaling
        parallel2.addAction(Actions.moveBy(newTableWidth / 2,newTableHeight + 100,1));
        parallel2.addAction(Actions.scaleTo(0,0,1));
        parallel2.addAction(Actions.alpha(0,1));

        // Actions.alpha(1) first undoes the fade left by any earlier run of this animation.
        tableLevelBeatedContainer.addAction(Actions.sequence(
                Actions.alpha(1),
                parallel1,
                parallel2,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        tableLevelBeatedContainer.setVisible(false);
                        tableLevelBeatedContainer.setScale(1);
                        tableLevelBeatedContainer.setBounds(initTableX,initTableY,initTableWidth,initTableHeight);
                    }
                })
        ));
    }

    /**
     * Shows the two hint arrows and bounces each one forever, 0.5 s per leg. With arrow width w
     * and height h, the left arrow moves between x = w and 2w at y = h. The right arrow moves
     * between the world width minus 2w and minus 3w.
     */
    private void playLeftRightArrow(){
        // Clears any earlier forever actions and puts the arrows back at rest first.
        stopLeftRightArrow();
        imageLeftArrow.setVisible(true);
        imageRightArrow.setVisible(true);
        imageLeftArrow.addAction(Actions.forever(Actions.sequence(
                Actions.moveTo(textureLeftArrow.getRegionWidth(),textureLeftArrow.getRegionHeight(),0.5f, Interpolation.linear),
                Actions.moveTo(textureLeftArrow.getRegionWidth() * 2,textureLeftArrow.getRegionHeight(),0.5f, Interpolation.linear)
        )));
        imageRightArrow.addAction(Actions.forever(Actions.sequence(
                Actions.moveTo(viewport.getWorldWidth() - textureRightArrow.getRegionWidth() * 2,textureRightArrow.getRegionHeight(),0.5f, Interpolation.linear),
                Actions.moveTo(viewport.getWorldWidth() - textureRightArrow.getRegionWidth() * 3,textureRightArrow.getRegionHeight(),0.5f, Interpolation.linear)
        )));
    }
    /**
     * Stops the bouncing, hides both arrows and puts them back at the rest positions generateMain
     * set, so playLeftRightArrow always starts from the same spot.
     */
    private void stopLeftRightArrow(){
        imageLeftArrow.clearActions();
        imageRightArrow.clearActions();
        imageLeftArrow.setVisible(false);
        imageRightArrow.setVisible(false);
        imageLeftArrow.setPosition(textureLeftArrow.getRegionWidth() * 2,textureLeftArrow.getRegionHeight());
        imageRightArrow.setPosition(viewport.getWorldWidth() - textureRightArrow.getRegionWidth() * 3,textureRightArrow.getRegionHeight());
    }
    /**
     * Ends the run once. It clears the crush timer so update() does not call it again, switches to
     * STATE_GAME_OVER and fills the score, level and best labels. It then pauses the music and
     * slides in the game-over panel after a 0.5 s delay.
     */
    private void gameOver(){
        startedDelta = false;

        gameOver = true;

        //display panel game over
        prevState = state;
        state = STATE_GAME_OVER;

        labelScore.setText(""+point);
        labelLevel.setText(levelManager.getLevel().getLevelName());

        displayPanel = false;

        player.gameOver();

        //region highscore
        int tempPoint = Utils.getHighScore();
        // A new best is stored only when point is strictly greater. For example, with a stored
        // best of 12, a run of 15 saves and shows 15, while a run of 9 leaves 12 in both places.
        if (point > tempPoint) {
            tempPoint = point;
            Utils.setHighScore(point);
        }

        labelHighScore.setText("" + tempPoint);
        //endregion

        musicTakbir1.pause();

        // The replay button reads this count to decide when to call displayAds.
        gameOverCount++;

        openHomeOrGameOverScreen(true, new Runnable() {
            @Override
            public void run() {
                Gdx.input.setInputProcessor(stageHomeScreen);
            }
        });
    }

    /**
     * Prepares a new run and switches to play. It restarts the music if allowed and stopped,
     * resets the level manager and refills progress to 50. It also hides the alert and banner,
     * clears every game-over flag, the score and the crush timer, and resets the player and hint
     * arrows. Callers that go home instead overwrite state and the input processor afterwards.
     */
    private void reset(){
        if(!firstLoaded)
            mapManager.reset(application,viewport);
        firstLoaded = false;

        if(!musicTakbir1.isPlaying() && allowMusic)
            musicTakbir1.play();

        levelManager.reset();

        progressValue = 50;
        progressBar.setValue(progressValue);
        spriteProgressAlert.setAlpha(0);
        tableLevelBeatedContainer.setVisible(false);

        gameOver = false;
        gameOver1 = false;
        gameOver2 = false;
        point = 0;
        // Records the state the run was started from before state becomes STATE_GAME.
        prevState = state;
        state = STATE_GAME;
        startedDelta = false;
        wrongPositionDeltaTime = 0;
        gameStarted = false;
        player.reset();
        playLeftRightArrow();

        Gdx.input.setInputProcessor(stageMainGame);
    }

    /**
     * Builds the in-game stage: two invisible actors that split the world into left and right
     * halves for punches, the progress bar with its alert, a pause button, the hint arrows and the
     * level banner. It then generates the map, places the player and seeds the throwable pools.
     */
    private void generateMain(){
        // The halves are added after the bar, banner and arrows but before the pause button, so
        // the pause button lies on top and receives its own taps first.
        Actor touchLeft = new Actor();
        touchLeft.setSize(viewport.getWorldWidth() / 2, viewport.getWorldHeight());
        touchLeft.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!gameOver) playerPunch(LEFT);
            }
        });

        Actor touchRight = new Actor();
        touchRight.setPosition(viewport.getWorldWidth() / 2,0);
        touchRight.setSize(viewport.getWorldWidth() / 2, viewport.getWorldHeight());
        touchRight.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!gameOver) playerPunch(RIGHT);
            }
        });

        // The bar's 0 to 90 range matches the clamp in playerPunchCorrect. The bar is centred
        // horizontally, four frame heights below the top.
        progressBar = new CustomLoadingBar(textureProgressBackground,textureProgressValue,textureProgressFrame,0,90);
        progressBar.setBounds(viewport.getWorldWidth() / 2 - textureProgressFrame.getRegionWidth() / 2,
                viewport.getWorldHeight() - textureProgressFrame.getRegionHeight() * 4,
                textureProgressFrame.getRegionWidth(),textureProgressFrame.getRegionHeight());
        progressBar.setValue(45);

        // Centred on the bar and invisible at first; update() drives its alpha from then on.
        spriteProgressAlert = new Sprite(textureProgressAlert);
        spriteProgressAlert.setPosition(progressBar.getX() + progressBar.getWidth() / 2 - textureProgressAlert.getRegionWidth() / 2,
                progressBar.getY() + progressBar.getHeight() / 2 - textureProgressAlert.getRegionHeight() / 2);
        spriteProgressAlert.setAlpha(0);

        Button.ButtonStyle button = new Button.ButtonStyle();
        button.up = new TextureRegionDrawable(texturePause);
        Button pauseButton = new Button(button);
        pauseButton.setX(progressBar.getX() + progressBar.getWidth() + 30);
        pauseButton.setY(progressBar.getY() + progressBar.getHeight() / 2 - texturePause.getRegionHeight() / 2);
        // Pausing only changes state and slides the pause table in, and input moves to stagePause
        // after the slide. Because only STATE_GAME drains progress, the run is frozen in the
        // meantime.
        pauseButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prevState = state;
                state = STATE_PAUSE;
                if(allowSound) soundBip.play();

                openPauseScreen(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.input.setInputProcessor(stagePause);
                    }
                });
            }
        });

        imageLeftArrow = new Image(textureLeftArrow);
        imageLeftArrow.setPosition(textureLeftArrow.getRegionWidth() * 2,textureLeftArrow.getRegionHeight());
        imageRightArrow = new Image(textureRightArrow);
        imageRightArrow.setPosition(viewport.getWorldWidth() - textureRightArrow.getRegionWidth() * 3,textureRightArrow.getRegionHeight());
        playLeftRightArrow();

        tableLevelBeatedContainer = new Table();
        // A small 80 by 20 box near the top centre. setTransform(true) lets the scale actions in
        // showLevelBeated apply to the label inside it.
        tableLevelBeatedContainer.setBounds(viewport.getWorldWidth() / 2 - 40,viewport.getWorldHeight() - 300,80,20);
        tableLevelBeatedContainer.setVisible(false);
        tableLevelBeatedContainer.setTransform(true);

        Label.LabelStyle labelStyle = new Label.LabelStyle(bitmapFontLevelReached, Color.GOLD);
        // The text here is only initial; showLevelBeated sets the real level name before the
        // banner shows.
        labelLevelReached = new Label("LEVEL 100",labelStyle);
        labelLevelReached.setAlignment(Align.center);

        tableLevelBeatedContainer.add(labelLevelReached).fill().expand().center();

        stageMainGame.addActor(progressBar);
        stageMainGame.addActor(tableLevelBeatedContainer);
        stageMainGame.addActor(imageLeftArrow);
        stageMainGame.addActor(imageRightArrow);
        stageMainGame.addActor(touchLeft);
        stageMainGame.addActor(touchRight);
        stageMainGame.addActor(pauseButton);

        // Called once here; later runs rebuild the map through mapManager.reset in reset().
        mapManager.generateMap(application, viewport);

        player.getPosition().y = Constants.ITEM_HEIGHT;

        sPlayerGameOver1 = new Sprite(texturePlayerGameOver1);
        sPlayerGameOver2 = new Sprite(texturePlayerGameOver2);

        // Pre-fills 10 bedug and 5 kentongan throws, so the first throws of a run need no
        // allocation.
        for(int i = 0; i < 10; i++){
            throwableBedugPool.offer(new ThrowableItem(viewport,textureBedug));

            if(i < 5)
                throwableKentonganPool.offer(new ThrowableItem(viewport,textureKentongan));
        }
    }

    /**
     * Builds the settings panel: music and sound toggles on the panel texture, with a close button
     * in a row above, all in a table parked off the left edge. The toggles share their drawables
     * with the pause panel's toggles, and setMusicSetting and setSoundSetting update both sets.
     */
    private void generateSetting(){
        Button.ButtonStyle musicSetting = new Button.ButtonStyle();
        musicSetting.up = allowMusic ? trdMusic : trdMusicDisabled;
        buttonMusicSetting = new Button(musicSetting);
        buttonMusicSetting.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(allowSound) soundBip.play();
                setMusicSetting();
            }
        });

        Button.ButtonStyle soundSetting = new Button.ButtonStyle();
        soundSetting.up = allowSound ? trdSound : trdSoundDisabled;
        buttonSoundSetting = new Button(soundSetting);
        buttonSoundSetting.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(allowSound) soundBip.play();
                setSoundSetting();
            }
        });

        Button.ButtonStyle closeSetting = new Button.ButtonStyle();
        closeSetting.up = new TextureRegionDrawable(textureClose);
        Button buttonCloseSettingScreen = new Button(closeSetting);
        buttonCloseSettingScreen.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(allowSound) soundBip.play();
                // Closing swaps state and prevState to return to the state that opened settings,
                // then slides the home stage back in and gives it input.
                closeSettingScreen(new Runnable() {
                    @Override
                    public void run() {
                        //back to previous screen
                        int tmpState = state;
                        state = prevState;
                        prevState = tmpState;

                        openHomeOrGameOverScreen(new Runnable() {
                            @Override
                            public void run() {
                                Gdx.input.setInputProcessor(stageHomeScreen);
                            }
                        });
                    }
                });
            }
        });

        Table tabelSettingScreen = new Table();
        tabelSettingScreen.align(Align.topLeft);
        tabelSettingScreen.setBackground(new TextureRegionDrawable(texturePanelSetting));
        tabelSettingScreen.add(buttonMusicSetting).expand().center();
        tabelSettingScreen.add(buttonSoundSetting).expand().center();

        tableSetting = new Table();
        // Parked with its right edge at x 0 and centred vertically; openSettingScreen and
        // closeSettingScreen move it between here and the middle of the world.
        tableSetting.setBounds(-texturePanelSetting.getRegionWidth(),
                viewport.getWorldHeight()  / 2 - texturePanelSetting.getRegionHeight() / 2,
                texturePanelSetting.getRegionWidth(),texturePanelSetting.getRegionHeight() + 97 * 2);

        tableSetting.add(buttonCloseSettingScreen).expandX().right();
        tableSetting.row();
        tableSetting.add(tabelSettingScreen).fill().padTop(65);

        stageSetting.addActor(tableSetting);
    }

    /**
     * Builds the stage shared by home and game over. The top group holds the home buttons with the
     * title and the game-over panel; the bottom table holds the play button.
     * openHomeOrGameOverScreen switches which parts are visible. Both containers start off screen,
     * the top one above and the bottom one below.
     */
    private void generateHomeAndGameOverStage(){
        Button.ButtonStyle buttonStyleLeaderboard = new Button.ButtonStyle();
        buttonStyleLeaderboard.up = new TextureRegionDrawable(textureHome);
        Button buttonLeaderboard = new Button(buttonStyleLeaderboard);
        buttonLeaderboard.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Calls straight into application.gameInterfaces; unlike the other buttons it
                // plays no click sound and leaves state unchanged.
                application.gameInterfaces.openGoogleLeaderboards();
            }
        });

        Button.ButtonStyle buttonStylePlay = new Button.ButtonStyle();
        buttonStylePlay.up = new TextureRegionDrawable(texturePlayButton);
        Button buttonHomePlay = new Button(buttonStylePlay);
        buttonHomePlay.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(allowSound) soundBip.play();

                // The run starts only after the home panel has slid away. reset() switches state
                // and input, and the music is then turned down to 0.3 for play.
                closeHomeOrGameOverScreen(new Runnable() {
                    @Override
                    public void run() {
                        reset(); //prepare for playing

                        musicTakbir1.setVolume(0.3f);
                    }
                });
            }
        });

        Button.ButtonStyle buttonStyleSetting = new Button.ButtonStyle();
        buttonStyleSetting.up = new TextureRegionDrawable(textureSettingButton);
        Button homeScreenButtonSetting = new Button(buttonStyleSetting);
        homeScreenButtonSetting.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(allowSound) soundBip.play();
                // Slides the home panel out first, then records the current state in prevState so
                // that closing settings can return to it.
                closeHomeOrGameOverScreen(new Runnable() {
                    @Override
                    public void run() {
                        prevState = state;
                        state = STATE_SETTING;
                        openSettingScreen(new Runnable() {
                            @Override
                            public void run() {
                                Gdx.input.setInputProcessor(stageSetting);
                            }
                        });
                    }
                });
            }
        });

        imageTitle = new Image(textureTitle);

        // home start
        Table homeTopTable = new Table();
        homeTopTable.setFillParent(true);
        homeTopTable.add(buttonLeaderboard).expandX().left().padLeft(102).padTop(102);
        homeTopTable.add(homeScreenButtonSetting).expandX().right().padRight(102).padTop(102);
        homeTopTable.row();
        homeTopTable.add(imageTitle).colspan(2).expand().top().padTop(102);

        tableHomeBottomSection = new Table();
        tableHomeBottomSection.setBounds(0,-viewport.getWorldHeight() / 2,viewport.getWorldWidth(),viewport.getWorldHeight() / 2);
        tableHomeBottomSection.add(buttonHomePlay).expandY().bottom().padBottom(102);
        // home end

        //game over panel start
        Image imageGameOverPanel = new Image(textureGameOverPanel);
        imageGameOverPanel.setPosition(viewport.getWorldWidth() / 2 - textureGameOverPanel.getRegionWidth() / 2,textureReplay.getRegionHeight() / 2 - 8);

        Button.ButtonStyle buttonStyleHome = new Button.ButtonStyle();
        buttonStyleHome.up = new TextureRegionDrawable(textureHome);
        Button buttonHome = new Button(buttonStyleHome);
        buttonHome.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // reset() runs at once, and since firstLoaded is false after a run, this resets
                // the map. firstLoaded and state are then set for home. The panel slides out and
                // back in with the home parts visible, and only then does input return to the home
                // stage with the music at full volume.
                reset();
                firstLoaded = true;
                state = STATE_HOME;
                if(allowSound) soundBip.play();

                closeHomeOrGameOverScreen(new Runnable() {
                    @Override
                    public void run() {
                        openHomeOrGameOverScreen(new Runnable() {
                            @Override
                            public void run() {
                                Gdx.input.setInputProcessor(stageHomeScreen);
                                musicTakbir1.setVolume(1f);
                            }
                        });
                    }
                });
            }
        });
        Button.ButtonStyle buttonStyleReplay = new Button.ButtonStyle();
        buttonStyleReplay.up = new TextureRegionDrawable(textureReplay);
        Button buttonReplay = new Button(buttonStyleReplay);
        buttonReplay.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (allowSound) soundBip.play();

                // An ad is shown only from the replay button, and only when the game-over count has
                // reached 5. The counter then restarts at 0.
                if(gameOverCount >= Constants.NUMBER_ERROR_2_DISPLAY_ADS) {
                    gameOverCount = 0;
                    application.gameInterfaces.displayAds();
                }

                // From here replay follows the same path as Play: slide out, reset(), quieter
                // music.
                closeHomeOrGameOverScreen(new Runnable() {
                    @Override
                    public void run() {
                        reset();

                        musicTakbir1.setVolume(0.3f);
                    }
                });
            }
        });

        Button.ButtonStyle buttonStyleShare = new Button.ButtonStyle();
        buttonStyleShare.up = new TextureRegionDrawable(textureShare);
        Button buttonShare = new Button(buttonStyleShare);
        buttonShare.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // point still holds the finished run's score here, since only reset() sets it back
                // to 0.
                application.gameInterfaces.shareToGoogleLeaderboards(point);
            }
        });

        Label.LabelStyle labelStyleScore = new Label.LabelStyle();
        labelStyleScore.font = arialWhite;

        Label.LabelStyle labelStyleScoreNumber = new Label.LabelStyle();
        labelStyleScoreNumber.font = arialWhiteBig;

        Label.LabelStyle labelStyleBest = new Label.LabelStyle();
        labelStyleBest.font = arialGray;

        Label.LabelStyle labelStyleBestNumber = new Label.LabelStyle();
        labelStyleBestNumber.font = arialBlue;

        Label labelBest = new Label("Best",labelStyleBest);
        Label labelScore = new Label("Score",labelStyleScore);
        // this.labelScore is the number label kept as a field; the local labelScore above is only
        // the caption.
        this.labelScore = new Label("0",labelStyleScoreNumber);
        labelHighScore = new Label("0",labelStyleBestNumber);
        this.labelLevel = new Label("Level - 1",labelStyleScore);

        Table levelBestContainer = new Table();
        levelBestContainer.add(labelBest).expandX().center();
        levelBestContainer.add(labelHighScore).expandX().center();

        Table tableGameOver = new Table();
        // The text table spans the panel's width at y 0 and is laid out from the top: level,
        // caption, score, best row, then three buttons. The single-cell rows use colspan 3 to span
        // the button row.
        tableGameOver.setBounds(viewport.getWorldWidth() / 2 - textureGameOverPanel.getRegionWidth() / 2,0,
                textureGameOverPanel.getRegionWidth(),textureGameOverPanel.getRegionHeight());
        tableGameOver.top();
        tableGameOver.add(this.labelLevel).expandX().expandY().center().colspan(3).bottom().padBottom(30);
        tableGameOver.row();
        tableGameOver.add(labelScore).expandX().center().colspan(3);
        tableGameOver.row();
        tableGameOver.add(this.labelScore).expandX().center().colspan(3).padBottom(30);
        tableGameOver.row();
        tableGameOver.add(levelBestContainer).expandX().fillX().colspan(3).padBottom(150);
        tableGameOver.row();
        tableGameOver.add(buttonHome).expandX().left();
        tableGameOver.add(buttonReplay).expandX().right();
        tableGameOver.add(buttonShare).expandX().right();

        groupGameOver = new Group();
        groupGameOver.setBounds(0,0,viewport.getWorldWidth(),1440);
        groupGameOver.addActor(imageGameOverPanel);
        groupGameOver.addActor(tableGameOver);
        groupGameOver.setVisible(false);
        //game over panel end

        groupTopSection = new Group();
        // Starts at the top edge of the world, fully above the screen, until
        // openHomeOrGameOverScreen slides it down.
        groupTopSection.setBounds(0,viewport.getWorldHeight(),viewport.getWorldWidth(),1440);
        groupTopSection.addActor(groupGameOver); //add group gameover
        groupTopSection.addActor(homeTopTable);

        stageHomeScreen.addActor(groupTopSection);
        stageHomeScreen.addActor(tableHomeBottomSection);
    }

    /**
     * Builds the pause panel in the same way as settings: music and sound toggles, a home button
     * below them and a close button above, in a table parked off the left edge.
     */
    private void generatePause(){
        Button.ButtonStyle musicSetting = new Button.ButtonStyle();
        musicSetting.up = allowMusic ? trdMusic : trdMusicDisabled;
        buttonMusicPause = new Button(musicSetting);
        buttonMusicPause.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(allowSound) soundBip.play();
                setMusicSetting();
            }
        });

        Button.ButtonStyle soundSetting = new Button.ButtonStyle();
        soundSetting.up = allowSound ? trdSound : trdSoundDisabled;
        buttonSoundPause = new Button(soundSetting);
        buttonSoundPause.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(allowSound) soundBip.play();
                setSoundSetting();
            }
        });

        Button.ButtonStyle closeSetting = new Button.ButtonStyle();
        closeSetting.up = new TextureRegionDrawable(textureClose);
        Button buttonCloseSettingScreen = new Button(closeSetting);
        buttonCloseSettingScreen.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(allowSound) soundBip.play();
                // Closing the pause panel returns straight to STATE_GAME and the game stage, so
                // the run continues with the same progress and score.
                closePauseScreen(new Runnable() {
                    @Override
                    public void run() {
                        prevState = state;
                        state = STATE_GAME;

                        Gdx.input.setInputProcessor(stageMainGame);
                    }
                });
            }
        });

        Button.ButtonStyle buttonStyleHome = new Button.ButtonStyle();
        buttonStyleHome.up = new TextureRegionDrawable(textureHome);
        Button buttonHome = new Button(buttonStyleHome);
        buttonHome.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(allowSound) soundBip.play();
                closePauseScreen(new Runnable() {
                    @Override
                    public void run() {
                        // Going home from pause abandons the run. reset() runs after the panel
                        // slides away, then firstLoaded and state are set for home, so the next
                        // Play skips the map reset that has just happened.
                        reset();
                        firstLoaded = true;
                        state = STATE_HOME;
                        openHomeOrGameOverScreen(new Runnable() {
                            @Override
                            public void run() {
                                Gdx.input.setInputProcessor(stageHomeScreen);
                                musicTakbir1.setVolume(1f);
                            }
                        });
                    }
                });
            }
        });

        Table tabelSettingPause = new Table();
        tabelSettingPause.align(Align.topLeft).pad(7.5f);
        tabelSettingPause.setBackground(new TextureRegionDrawable(texturePanelPause));

        tabelSettingPause.add(buttonMusicPause).expand().center();
        tabelSettingPause.add(buttonSoundPause).expand().center();
        tabelSettingPause.row();
        tabelSettingPause.add(buttonHome).center().expand().colspan(2);

        tablePause = new Table();
        tablePause.setBounds(-texturePanelPause.getRegionWidth(),
                viewport.getWorldHeight()  / 2 - texturePanelPause.getRegionHeight() / 2,
                texturePanelPause.getRegionWidth(),texturePanelPause.getRegionHeight() + 22 * 2);

        tablePause.add(buttonCloseSettingScreen).expandX().right();
        tablePause.row();
        tablePause.add(tabelSettingPause).fill().padTop(20);

        stagePause.addActor(tablePause);
    }

    /**
     * Handles one punch in the given direction. The first punch of a run starts the game and
     * removes the hint arrows. If the current item is a bedug on an island, the punch must match
     * its position or the run ends; any other item always counts as a correct punch.
     */
    private void playerPunch(int direction){
        if(!gameStarted) {
            gameStarted = true;
            stopLeftRightArrow();
        }
        player.punch(direction);

        item = mapManager.getBedug();
        if(item.getState().equals(Item.ItemState.PULAU_BEDUG_TALI) || item.getState().equals(Item.ItemState.PULAU_BEDUG)){
            if(direction != item.getPosition()){
                gameOverWrongBedug();
            }
            else{
                playerPunchCorrect(item,direction);
            }
            // Any punch on a bedug island cancels a pending crush timer, whether the punch was
            // right or wrong, and its time starts again from 0.
            startedDelta = false;
            wrongPositionDeltaTime = 0;
        }
        else{
            //kentongan or pulau
            playerPunchCorrect(item,direction);
        }

        mapBackgroundManager.startMoving();
    }

    /**
     * Scores a correct punch: advances the map, adds a point, updates the level manager and
     * refills progress by the current level's increasing value, clamped to 0..90. For example, at
     * 85 a gain of 10 gives 90, not 95. A bedug item then starts a throw and becomes PULAU, and a
     * kentongan item starts a throw and becomes INVICIBLE.
     */
    private void playerPunchCorrect(Item item,int direction){
        mapManager.move();
        point++;
        levelManager.updatePoint();
        progressValue += levelManager.getLevel().getIncreasingValue();

        progressValue = MathUtils.clamp(progressValue,0,90);

        if((item.getState().equals(Item.ItemState.PULAU_BEDUG) || item.getState().equals(Item.ItemState.PULAU_BEDUG_TALI))){
            // The throw starts at the item's own x and y, before the item's state is changed
            // below.
            getThrowableBedug(direction,item.getX(),item.getY());

            //play sound bedug
            if(allowSound) soundBedug.play();

            item.setState(Item.ItemState.PULAU); //ganti menjadi pulau
        }
        else if(item.getState().equals(Item.ItemState.KENTONGAN_TALI) || item.getState().equals(Item.ItemState.KENTONGAN_TALI_2)){
            getThrowableKentongan(direction,item.getX(),item.getY());
            if(allowSound) soundKentongan.play();

            item.setState(Item.ItemState.INVICIBLE);
        }
    }

    /**
     * Fetches every sound, texture, font and particle effect from the application's AssetManager,
     * wrapping textures in regions. AssetManager.get throws for an asset that has not finished
     * loading, so loading must be complete before show(). It also creates the star vectors and the
     * toggle drawables shared by the settings and pause buttons.
     */
    private void loadAssets(){
        //region sound

        soundBedug = application.getAssetManager().get(application.wavBedug);
        soundKentongan = application.getAssetManager().get(application.wavKentongan);
        musicTakbir1 = application.getAssetManager().get(application.oggTakbir1);
        soundBreak = application.getAssetManager().get(application.wavBreak);
        soundBip = application.getAssetManager().get(application.wavBip);
        soundLose = application.getAssetManager().get(application.wavLose);
        soundHitLand = application.getAssetManager().get(application.wavHitLand);
        //endregion

        //region texture
        background1 = new TextureRegion(application.getAssetManager().get(application.background1));
        background2 = new TextureRegion(application.getAssetManager().get(application.background2));
        background3 = new TextureRegion(application.getAssetManager().get(application.background3));

        bulan = new TextureRegion(application.getAssetManager().get(application.bulan));

        stars1 = application.getAssetManager().get(application.star1);
        for(starIndex = 0; starIndex < starsPosition.length; starIndex++){
            starsPosition[starIndex] = new Vector2();
        }

        textureTitle = new TextureRegion(application.getAssetManager().get(application.title));
        texturePlayButton = new TextureRegion(application.getAssetManager().get(application.play));
        textureSettingButton = new TextureRegion(application.getAssetManager().get(application.setting));

        textureProgressBackground = new TextureRegion(application.getAssetManager().get(application.progressBackground));
        textureProgressFrame = new TextureRegion(application.getAssetManager().get(application.progressFrame));
        textureProgressValue = new TextureRegion(application.getAssetManager().get(application.progressValue));
        textureProgressAlert = new TextureRegion(application.getAssetManager().get(application.progressAlert));

        textureBedug = new TextureRegion(application.getAssetManager().get(application.bedug));

        texturePulau = new TextureRegion(application.getAssetManager().get(application.pulau));
        textureKentongan = new TextureRegion(application.getAssetManager().get(application.kentongan));

        textureReplay = new TextureRegion(application.getAssetManager().get(application.replay));
        textureHome = new TextureRegion(application.getAssetManager().get(application.home));
        textureGameOverPanel = new TextureRegion(application.getAssetManager().get(application.panelGameOver));

        textureClose = new TextureRegion(application.getAssetManager().get(application.close));
        textureShare = new TextureRegion(application.getAssetManager().get(application.share));

        textureMusicOn = new TextureRegion(application.getAssetManager().get(application.musicOn));
        textureMusicOff = new TextureRegion(application.getAssetManager().get(application.musicOff));
        textureSoundOn = new TextureRegion(application.getAssetManager().get(application.soundOn));
        textureSoundOff = new TextureRegion(application.getAssetManager().get(application.soundOff));
        texturePanelPause = new TextureRegion(application.getAssetManager().get(application.panelPause));
        texturePanelSetting = new TextureRegion(application.getAssetManager().get(application.panelSetting));
        texturePause = new TextureRegion(application.getAssetManager().get(application.pause));

        textureLeftArrow = new TextureRegion(application.getAssetManager().get(application.leftArrow));
        textureRightArrow = new TextureRegion(application.getAssetManager().get(application.rightArrow));
        texturePlayerGameOver1 = new TextureRegion(application.getAssetManager().get(application.playerGameOver1));
        texturePlayerGameOver2 = new TextureRegion(application.getAssetManager().get(application.playerGameOver2));
        //endregion

        //region drawable
        trdMusic = new TextureRegionDrawable(textureMusicOn);
        trdMusicDisabled = new TextureRegionDrawable(textureMusicOff);
        trdSound = new TextureRegionDrawable(textureSoundOn);
        trdSoundDisabled = new TextureRegionDrawable(textureSoundOff);
        //endregion

        arialWhite = application.getAssetManager().get(application.arialWhite,BitmapFont.class);
        arialWhiteBig = application.getAssetManager().get(application.arialWhiteBig,BitmapFont.class);
        arialGray = application.getAssetManager().get(application.arialGray,BitmapFont.class);
        arialBlue = application.getAssetManager().get(application.arialBlue,BitmapFont.class);
        font = application.getAssetManager().get(application.arialRedBig,BitmapFont.class);
        bitmapFontLevelReached = application.getAssetManager().get(application.arialGoldBig,BitmapFont.class);

        peExplosion1 = application.getAssetManager().get(application.peExplosion1);
        peDust = application.getAssetManager().get(application.peDust);
    }

    /**
     * Flips the sound flag, stores it through Utils and updates the icon on both the pause and the
     * settings toggle, so the two never disagree.
     */
    private void setSoundSetting(){
        allowSound = !allowSound;
        Utils.setSettingSound(allowSound);
        buttonSoundPause.getStyle().up = allowSound ? trdSound :trdSoundDisabled;
        buttonSoundSetting.getStyle().up = allowSound ? trdSound : trdSoundDisabled;
    }

    /**
     * Does the same for music, and also pauses or plays the looping track straight away.
     */
    private void setMusicSetting(){
        allowMusic = !allowMusic;
        Utils.setSettingMusic(allowMusic);
        buttonMusicPause.getStyle().up = allowMusic ? trdMusic : trdMusicDisabled;
        buttonMusicSetting.getStyle().up = allowMusic ? trdMusic : trdMusicDisabled;

        if(!allowMusic) musicTakbir1.pause();
        else if(allowMusic) musicTakbir1.play();
    }

    /**
     * Ends the run after a punch on the wrong side of a bedug. The item becomes PULAU, and the
     * explosion and dust start at its right edge, half its height up. The first game-over sprite
     * is centred over the island texture width, a quarter of the item's height up.
     */
    private void gameOverWrongBedug(){
        item.setState(Item.ItemState.PULAU);
        peExplosion1.setPosition(item.getX() + item.getRegionWidth(),item.getY() + item.getRegionHeight() / 2);
        peExplosion1.start();
        peDust.setPosition(item.getX() + item.getRegionWidth(),item.getY() + item.getRegionHeight() / 2);
        peDust.start();

        sPlayerGameOver1.setPosition(item.getX() + texturePulau.getRegionWidth() / 2 - texturePlayerGameOver1.getRegionWidth() / 2, item.getY() + item.getRegionHeight() / 4);
        gameOver1 = true;

        if(allowSound) soundBreak.play();
        gameOver();
    }

    /**
     * Ends the run when the crush timer runs out. item is set by then: the timer only starts once
     * gameStarted is true, and the punch that set gameStarted also set item. Dust starts at the
     * item's right edge, one sprite height up, and the second game-over sprite goes at the item's
     * corner.
     */
    private void gameOverHitPulau(){
        Gdx.app.log("",""+mapManager.getNextBedug().getState());
        peDust.setPosition(item.getX() + item.getRegionWidth(), item.getY() + texturePlayerGameOver2.getRegionHeight() );

        peDust.start();

        sPlayerGameOver2.setPosition(item.getX(), item.getY());
        gameOver2 = true;

        if(allowSound) soundHitLand.play();
        gameOver();
    }

    /**
     * Both effects are updated and drawn every frame in every state; the start() calls in the
     * game-over methods are what make them appear.
     */
    private void drawExplosion(float delta){
        peExplosion1.update(delta);
        peExplosion1.draw(application.getBatch());

        peDust.update(delta);
        peDust.draw(application.getBatch());
    }

    /**
     * Draws five stars. Once more than 2 s have built up, every star gets a new whole-number
     * position inside the world in that same frame. The timer resets only after the loop, so all
     * five move together.
     */
    private void drawStar(float delta){
        starsElapsedTime += delta;
        for(starIndex = 0; starIndex < starsPosition.length; starIndex++){
            if(starsElapsedTime > 2){
                starsPosition[starIndex].x = random.nextInt((int) viewport.getWorldWidth());
                starsPosition[starIndex].y = random.nextInt((int) viewport.getWorldHeight());
            }
            application.getBatch().draw(stars1, starsPosition[starIndex].x, starsPosition[starIndex].y);
        }
        if(starsElapsedTime > 2){
            starsElapsedTime = 0;
        }
    }
}
