/*
 * Builds the libGDX game root, which holds one AssetManager and one SpriteBatch that the screens
 * reach through the getters. The constructor only prepares the asset descriptors, the loader
 * parameters and the custom loaders, so it needs no graphics context. create() then makes the
 * batch, queues the textures, sounds, fonts and particle effects on the manager and opens the
 * SplashScreen. Queuing does not load anything by itself, so code that reads assets has to drive
 * the manager's update or finish calls and check that an asset is loaded before getting it.
 * dispose() tears down the manager, the current screen and the batch.
 */
package com.milato.rajabedug;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.milato.rajabedug.interfaces.GameInterfaces;
import com.milato.rajabedug.screens.SplashScreen;

public class Application extends Game {

    /**
     * Created in create() rather than in the constructor because a SpriteBatch needs the GL
     * context, so getBatch() returns null until create() has run.
     */
    private SpriteBatch batch;
    /**
     * The single manager for the whole game; every descriptor below is only a key until it is
     * queued here and the manager finishes loading it.
     */
    private final AssetManager assetManager = new AssetManager();
    /**
     * These names are lookup keys for the generated fonts and not real files. They end in ".ttf"
     * only so that the FreeType BitmapFont loader registered for that suffix handles them. The
     * actual font file comes from each parameter's fontFileName.
     */
    public final String arialWhite = "arialWhite.ttf";
    public final String arialWhiteBig = "arialWhiteBig.ttf";
    public final String arialGray = "arialGray.ttf";
    public final String arialBlue = "arialBlue.ttf";
    public final String arialRedBig = "arialRedBig.ttf";
    public final String arialGoldBig = "arialGoldBig.ttf";
    /**
     * Supplied by the platform launcher through the constructor and kept as a public final field
     * so screens can reach it through this object.
     */
    public final GameInterfaces gameInterfaces;

    /**
     * One parameter object is shared by every texture descriptor, so changing its filters changes
     * how all of them are sampled.
     */
    private final TextureLoader.TextureParameter textureParameter;

    // Sound
    public final AssetDescriptor<Sound> wavBedug;
    public final AssetDescriptor<Sound> wavKentongan;
    /**
     * Declared as Music rather than Sound because libGDX streams Music from the file. Sound
     * effects are decoded fully into memory, which suits only short clips like the others here.
     */
    public final AssetDescriptor<Music> oggTakbir1;
    public final AssetDescriptor<Sound> wavBreak;
    public final AssetDescriptor<Sound> wavBip;
    public final AssetDescriptor<Sound> wavLose;
    public final AssetDescriptor<Sound> wavHitLand;

    // UI
    public final AssetDescriptor<Texture> background1;
    public final AssetDescriptor<Texture> background2;
    public final AssetDescriptor<Texture> background3;
    public final AssetDescriptor<Texture> star1;
    public final AssetDescriptor<Texture> bulan;
    public final AssetDescriptor<Texture> title;
    public final AssetDescriptor<Texture> play;
    public final AssetDescriptor<Texture> setting;
    public final AssetDescriptor<Texture> progressBackground;
    public final AssetDescriptor<Texture> progressFrame;
    public final AssetDescriptor<Texture> progressValue;
    public final AssetDescriptor<Texture> progressAlert;
    public final AssetDescriptor<Texture> progressFrameAlert;
    public final AssetDescriptor<Texture> replay;
    public final AssetDescriptor<Texture> home;
    public final AssetDescriptor<Texture> panelGameOver;
    public final AssetDescriptor<Texture> close;
    public final AssetDescriptor<Texture> share;
    public final AssetDescriptor<Texture> bedug;
    public final AssetDescriptor<Texture> pulau;
    public final AssetDescriptor<Texture> pulauTali;
    public final AssetDescriptor<Texture> pulauBedug;
    public final AssetDescriptor<Texture> pulauBedugTali;
    public final AssetDescriptor<Texture> kentongan;
    public final AssetDescriptor<Texture> kentonganTali;
    public final AssetDescriptor<Texture> kentonganTali2;
    public final AssetDescriptor<Texture> soundOn;
    public final AssetDescriptor<Texture> soundOff;
    public final AssetDescriptor<Texture> musicOn;
    public final AssetDescriptor<Texture> musicOff;
    public final AssetDescriptor<Texture> panelPause;
    public final AssetDescriptor<Texture> panelSetting;
    public final AssetDescriptor<Texture> pause;
    public final AssetDescriptor<Texture> leftArrow;
    public final AssetDescriptor<Texture> rightArrow;

    // Fonts
    private final FreetypeFontLoader.FreeTypeFontLoaderParameter paramsArialWhite;
    private final FreetypeFontLoader.FreeTypeFontLoaderParameter paramsArialWhiteBig;
    private final FreetypeFontLoader.FreeTypeFontLoaderParameter paramsArialGray;
    private final FreetypeFontLoader.FreeTypeFontLoaderParameter paramsArialBlue;
    private final FreetypeFontLoader.FreeTypeFontLoaderParameter paramsArialRedBig;
    private final FreetypeFontLoader.FreeTypeFontLoaderParameter paramsArialGoldBig;

    // Player
    public final AssetDescriptor<Texture> playerFRIdle1;
    public final AssetDescriptor<Texture> playerFRIdle2;
    public final AssetDescriptor<Texture> playerFRPunchLeft1;
    public final AssetDescriptor<Texture> playerFRPunchLeft2;
    public final AssetDescriptor<Texture> playerFRPunchLeft3;
    public final AssetDescriptor<Texture> playerFRPunchRight1;
    public final AssetDescriptor<Texture> playerFRPunchRight2;
    public final AssetDescriptor<Texture> playerFRPunchRight3;

    public final AssetDescriptor<Texture> playerFLIdle1;
    public final AssetDescriptor<Texture> playerFLIdle2;
    public final AssetDescriptor<Texture> playerFLPunchLeft1;
    public final AssetDescriptor<Texture> playerFLPunchLeft2;
    public final AssetDescriptor<Texture> playerFLPunchLeft3;
    public final AssetDescriptor<Texture> playerFLPunchRight1;
    public final AssetDescriptor<Texture> playerFLPunchRight2;
    public final AssetDescriptor<Texture> playerFLPunchRight3;

    public final AssetDescriptor<Texture> playerGameOver1;
    public final AssetDescriptor<Texture> playerGameOver2;

    // Effect
    public final AssetDescriptor<ParticleEffect> peExplosion1;
    public final AssetDescriptor<ParticleEffect> peDust;

    /**
     * Fills in descriptors and parameters without loading anything. The custom loaders have to be
     * registered here, before create() queues fonts and effects, or the manager would have no
     * loader for the ".ttf" keys.
     */
    public Application(GameInterfaces gameInterfaces) {
        this.gameInterfaces = gameInterfaces;

        // Linear filtering for both magnify and minify smooths the sprites when the viewport
        // scales them. No mipmap filter is used for textures, unlike the fonts below.
        textureParameter = new TextureLoader.TextureParameter();
        textureParameter.magFilter = Texture.TextureFilter.Linear;
        textureParameter.minFilter = Texture.TextureFilter.Linear;

        // The paths are relative to the internal assets folder and are resolved when the asset is
        // loaded, so a wrong path only fails once the manager processes it.
        wavBedug = new AssetDescriptor<>("sounds/bedug.wav", Sound.class);
        wavKentongan = new AssetDescriptor<>("sounds/kentongan.wav", Sound.class);
        oggTakbir1 = new AssetDescriptor<>("sounds/takbiran 1.ogg", Music.class);
        wavBreak = new AssetDescriptor<>("sounds/impactcrunch04.wav", Sound.class);
        wavBip = new AssetDescriptor<>("sounds/bip.wav", Sound.class);
        wavLose = new AssetDescriptor<>("sounds/lose.wav", Sound.class);
        wavHitLand = new AssetDescriptor<>("sounds/hit-land.wav", Sound.class);

        // Passing the shared textureParameter makes each texture use the linear filters set above.
        background1 = new AssetDescriptor<>("ui/background1.png", Texture.class, textureParameter);
        background2 = new AssetDescriptor<>("ui/background2.png", Texture.class, textureParameter);
        background3 = new AssetDescriptor<>("ui/background3.png", Texture.class, textureParameter);
        star1 = new AssetDescriptor<>("ui/star1.png", Texture.class, textureParameter);
        bulan = new AssetDescriptor<>("ui/bulan.png", Texture.class, textureParameter);
        title = new AssetDescriptor<>("ui/title.png", Texture.class, textureParameter);
        play = new AssetDescriptor<>("ui/play.png", Texture.class, textureParameter);
        setting = new AssetDescriptor<>("ui/setting.png", Texture.class, textureParameter);
        progressBackground = new AssetDescriptor<>("ui/progressBackground.png", Texture.class, textureParameter);
        progressFrame = new AssetDescriptor<>("ui/progressFrame.png", Texture.class, textureParameter);
        progressValue = new AssetDescriptor<>("ui/progressValue.png", Texture.class, textureParameter);
        progressAlert = new AssetDescriptor<>("ui/progressAlert.png", Texture.class, textureParameter);
        progressFrameAlert = new AssetDescriptor<>("ui/progressFrameAlert.png", Texture.class, textureParameter);
        replay = new AssetDescriptor<>("ui/replay.png", Texture.class, textureParameter);
        home = new AssetDescriptor<>("ui/home.png", Texture.class, textureParameter);
        panelGameOver = new AssetDescriptor<>("ui/panelGameOver.png", Texture.class, textureParameter);
        close = new AssetDescriptor<>("ui/close.png", Texture.class, textureParameter);
        share = new AssetDescriptor<>("ui/share.png", Texture.class, textureParameter);
        bedug = new AssetDescriptor<>("sprites/items/bedug.png", Texture.class, textureParameter);
        pulau = new AssetDescriptor<>("sprites/items/pulau.png", Texture.class, textureParameter);
        pulauTali = new AssetDescriptor<>("sprites/items/pulauTali.png", Texture.class, textureParameter);
        pulauBedug = new AssetDescriptor<>("sprites/items/pulauBedug.png", Texture.class, textureParameter);
        pulauBedugTali = new AssetDescriptor<>("sprites/items/pulauBedugTali.png", Texture.class, textureParameter);
        kentongan = new AssetDescriptor<>("sprites/items/kentongan.png", Texture.class, textureParameter);
        kentonganTali = new AssetDescriptor<>("sprites/items/kentonganTali.png", Texture.class, textureParameter);
        kentonganTali2 = new AssetDescriptor<>("sprites/items/kentonganTali2.png", Texture.class, textureParameter);
        soundOn = new AssetDescriptor<>("ui/soundOn.png", Texture.class, textureParameter);
        soundOff = new AssetDescriptor<>("ui/soundOff.png", Texture.class, textureParameter);
        musicOn = new AssetDescriptor<>("ui/musicOn.png", Texture.class, textureParameter);
        musicOff = new AssetDescriptor<>("ui/musicOff.png", Texture.class, textureParameter);
        panelPause = new AssetDescriptor<>("ui/panelPause.png", Texture.class, textureParameter);
        panelSetting = new AssetDescriptor<>("ui/panelSetting.png", Texture.class, textureParameter);
        pause = new AssetDescriptor<>("ui/pause.png", Texture.class, textureParameter);
        leftArrow = new AssetDescriptor<>("ui/arrowLeft.png", Texture.class, textureParameter);
        rightArrow = new AssetDescriptor<>("ui/arrowRight.png", Texture.class, textureParameter);

        // Resolves file names against the application's internal assets, for both the font loaders
        // and the particle effect loader below.
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        // FreetypeFontLoader builds each font from a FreeTypeFontGenerator that it loads as a
        // dependency, so the manager needs this generator loader as well.
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // Applies only to BitmapFont assets whose name ends in ".ttf", which is why the six font
        // keys above carry that suffix.
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        // Sizes are in pixels. Mipmaps are generated so the large glyph textures still look smooth
        // when the font is drawn scaled down.
        paramsArialWhite = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        paramsArialWhite.fontFileName = "fonts/arialbd.ttf";
        paramsArialWhite.fontParameters.size = 100;
        paramsArialWhite.fontParameters.genMipMaps = true;
        paramsArialWhite.fontParameters.color = Color.WHITE;

        paramsArialWhiteBig = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        paramsArialWhiteBig.fontFileName = "fonts/ariblk.ttf";
        // 172 pixels makes this the largest face. Like the red and gold variants, it uses the
        // heavier ariblk.ttf file.
        paramsArialWhiteBig.fontParameters.size = 172;
        paramsArialWhiteBig.fontParameters.genMipMaps = true;
        paramsArialWhiteBig.fontParameters.color = Color.WHITE;

        paramsArialGray = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        paramsArialGray.fontFileName = "fonts/arialbd.ttf";
        paramsArialGray.fontParameters.size = 96;
        paramsArialGray.fontParameters.genMipMaps = true;
        paramsArialGray.fontParameters.color = Color.GRAY;

        paramsArialBlue = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        paramsArialBlue.fontFileName = "fonts/arialbd.ttf";
        paramsArialBlue.fontParameters.size = 96;
        paramsArialBlue.fontParameters.genMipMaps = true;
        // Channels are given in 0–255 and divided by 255 to get the 0–1 floats Color expects, for
        // example 41/255 ≈ 0.161, 68/255 ≈ 0.267 and 123/255 ≈ 0.482, with full alpha.
        paramsArialBlue.fontParameters.color = new Color(41f/255f, 68f/255f, 123f/255f,1f);

        paramsArialRedBig = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        paramsArialRedBig.fontFileName = "fonts/ariblk.ttf";
        paramsArialRedBig.fontParameters.size = 96;
        paramsArialRedBig.fontParameters.genMipMaps = true;
        // 244/255 ≈ 0.957, 67/255 ≈ 0.263 and 54/255 ≈ 0.212 give this red, with alpha 1.
        paramsArialRedBig.fontParameters.color = new Color(244f/255f, 67f/255f, 54f/255f,1f);

        paramsArialGoldBig = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        paramsArialGoldBig.fontFileName = "fonts/ariblk.ttf";
        paramsArialGoldBig.fontParameters.size = 96;
        paramsArialGoldBig.fontParameters.genMipMaps = true;
        paramsArialGoldBig.fontParameters.color = Color.GOLD;

        playerFRIdle1 = new AssetDescriptor<>("sprites/player1/fr_idle_1.png", Texture.class, textureParameter);
        playerFRIdle2 = new AssetDescriptor<>("sprites/player1/fr_idle_2.png", Texture.class, textureParameter);
        playerFRPunchLeft1 = new AssetDescriptor<>("sprites/player1/fr_punch_left_1.png", Texture.class, textureParameter);
        playerFRPunchLeft2 = new AssetDescriptor<>("sprites/player1/fr_punch_left_2.png", Texture.class, textureParameter);
        playerFRPunchLeft3 = new AssetDescriptor<>("sprites/player1/fr_punch_left_3.png", Texture.class, textureParameter);
        playerFRPunchRight1 = new AssetDescriptor<>("sprites/player1/fr_punch_right_1.png", Texture.class, textureParameter);
        playerFRPunchRight2 = new AssetDescriptor<>("sprites/player1/fr_punch_right_2.png", Texture.class, textureParameter);
        playerFRPunchRight3 = new AssetDescriptor<>("sprites/player1/fr_punch_right_3.png", Texture.class, textureParameter);
        playerFLIdle1 = new AssetDescriptor<>("sprites/player1/fl_idle_1.png", Texture.class, textureParameter);
        playerFLIdle2 = new AssetDescriptor<>("sprites/player1/fl_idle_2.png", Texture.class, textureParameter);
        playerFLPunchLeft1 = new AssetDescriptor<>("sprites/player1/fl_punch_left_1.png", Texture.class, textureParameter);
        playerFLPunchLeft2 = new AssetDescriptor<>("sprites/player1/fl_punch_left_2.png", Texture.class, textureParameter);
        playerFLPunchLeft3 = new AssetDescriptor<>("sprites/player1/fl_punch_left_3.png", Texture.class, textureParameter);
        playerFLPunchRight1 = new AssetDescriptor<>("sprites/player1/fl_punch_right_1.png", Texture.class, textureParameter);
        playerFLPunchRight2 = new AssetDescriptor<>("sprites/player1/fl_punch_right_2.png", Texture.class, textureParameter);
        playerFLPunchRight3 = new AssetDescriptor<>("sprites/player1/fl_punch_right_3.png", Texture.class, textureParameter);

        playerGameOver1 = new AssetDescriptor<>("sprites/player1/gameover1.png", Texture.class, textureParameter);
        playerGameOver2 = new AssetDescriptor<>("sprites/player1/gameover2.png", Texture.class, textureParameter);

        // Registers a loader for ".p" particle files that resolves them, and the images they
        // reference, through the internal resolver.
        assetManager.setLoader(ParticleEffect.class, ".p", new ParticleEffectLoader(resolver));

        // These descriptors take no parameter object, so the loader applies its defaults when the
        // manager loads the effect.
        peExplosion1 =new AssetDescriptor<>("effects/explosion1.p", ParticleEffect.class);
        peDust =new AssetDescriptor<>("effects/dust.p", ParticleEffect.class);
    }

    /**
     * libGDX calls this once after the GL context exists. The batch is built first, then the
     * assets are queued, and only then is the first screen set.
     */
    @Override
    public void create () {
        batch = new SpriteBatch();

        // load() only adds each descriptor to the manager's queue. The files are read later, while
        // the manager's update or finishLoading runs.
        assetManager.load(wavBedug);
        assetManager.load(wavKentongan);
        assetManager.load(oggTakbir1);
        assetManager.load(wavBreak);
        assetManager.load(wavBip);
        assetManager.load(wavLose);
        assetManager.load(wavHitLand);

        assetManager.load(background1);
        assetManager.load(background2);
        assetManager.load(background3);
        assetManager.load(star1);
        assetManager.load(bulan);
        assetManager.load(title);
        assetManager.load(play);
        assetManager.load(setting);
        assetManager.load(progressBackground);
        assetManager.load(progressFrame);
        assetManager.load(progressValue);
        assetManager.load(progressAlert);
        assetManager.load(progressFrameAlert);
        assetManager.load(replay);
        assetManager.load(home);
        assetManager.load(panelGameOver);
        assetManager.load(close);
        assetManager.load(share);
        assetManager.load(bedug);
        assetManager.load(pulau);
        assetManager.load(pulauBedug);
        assetManager.load(pulauBedugTali);
        assetManager.load(kentongan);
        assetManager.load(kentonganTali);
        assetManager.load(kentonganTali2);
        assetManager.load(soundOn);
        assetManager.load(soundOff);
        assetManager.load(musicOn);
        assetManager.load(musicOff);
        assetManager.load(panelPause);
        assetManager.load(panelSetting);
        assetManager.load(pause);
        assetManager.load(leftArrow);
        assetManager.load(rightArrow);

        // The key, the BitmapFont type and the parameter together pick the ".ttf" FreeType loader
        // and the font file, size and colour it should rasterise.
        assetManager.load(arialWhite, BitmapFont.class, paramsArialWhite);
        assetManager.load(arialWhiteBig, BitmapFont.class, paramsArialWhiteBig);
        assetManager.load(arialGray, BitmapFont.class, paramsArialGray);
        assetManager.load(arialBlue, BitmapFont.class, paramsArialBlue);
        assetManager.load(arialRedBig, BitmapFont.class, paramsArialRedBig);
        assetManager.load(arialGoldBig, BitmapFont.class, paramsArialGoldBig);

        assetManager.load(playerFRIdle1);
        assetManager.load(playerFRIdle2);
        assetManager.load(playerFRPunchLeft1);
        assetManager.load(playerFRPunchLeft2);
        assetManager.load(playerFRPunchLeft3);
        assetManager.load(playerFRPunchRight1);
        assetManager.load(playerFRPunchRight2);
        assetManager.load(playerFRPunchRight3);

        assetManager.load(playerFLIdle1);
        assetManager.load(playerFLIdle2);
        assetManager.load(playerFLPunchLeft1);
        assetManager.load(playerFLPunchLeft2);
        assetManager.load(playerFLPunchLeft3);
        assetManager.load(playerFLPunchRight1);
        assetManager.load(playerFLPunchRight2);
        assetManager.load(playerFLPunchRight3);

        assetManager.load(playerGameOver1);
        assetManager.load(playerGameOver2);

        assetManager.load(peExplosion1);
        assetManager.load(peDust);

        // The splash screen receives this object, so it uses the same manager and batch that were
        // just prepared.
        setScreen(new SplashScreen(this));
    }

    /**
     * Runs the parent Game teardown first, then frees the loaded assets, the current screen and
     * the batch.
     */
    @Override
    public void dispose() {
        // The parent Game implementation hides the current screen if there is one. It does not
        // dispose it, so the explicit screen dispose below is still needed.
        super.dispose();
        // Disposing the manager unloads every asset it holds, so textures, sounds and fonts
        // obtained from it must not be used after this point.
        assetManager.dispose();
        // create() always sets a SplashScreen, so a screen is present here when the game has
        // started normally.
        getScreen().dispose();
        batch.dispose();
    }

    /**
     * Shared by the screens to queue, poll and fetch assets. It is the same instance for the whole
     * life of the game.
     */
    public AssetManager getAssetManager() {
        return assetManager;
    }

    /**
     * A single batch shared by all screens, which avoids creating one per screen.
     */
    public SpriteBatch getBatch() {
        return batch;
    }
}
