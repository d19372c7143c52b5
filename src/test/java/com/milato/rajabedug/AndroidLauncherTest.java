/*
 * Checks AndroidLauncher under Robolectric, with ShadowInterstitialAd counting ad loads and shows.
 * Each test starts from zeroed counters and a fresh launcher. The tests cover the first ad request
 * and the libGDX wiring, showing an ad only when one is loaded and only on the UI thread, and the
 * leaderboard calls turning into MyLeaderboards Intents that carry a LeaderboardRequest.
 */
package com.milato.rajabedug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.InterstitialAd;
import com.milato.googleplayservices.LeaderboardRequest;
import com.milato.googleplayservices.MyLeaderboards;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInterstitialAd.class)
public class AndroidLauncherTest {

    private AndroidLauncher launcher;

    @Before
    public void start() {
        // The shadow's counters are static, so they are reset before setup() makes its first load;
        // otherwise counts would carry over from earlier tests.
        ShadowInterstitialAd.loads = ShadowInterstitialAd.shows = 0;
        ShadowInterstitialAd.loaded = false;
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @Test
    public void launcherRequestsAnAdAndHandsTheGameToLibgdx() {
        assertEquals(1, ShadowInterstitialAd.loads);
        // After setup the launcher is Gdx.app and hands itself to Application as its
        // GameInterfaces.
        assertSame(launcher, Gdx.app);
        assertTrue(launcher.getApplicationListener() instanceof Application);
        assertSame(launcher, ((Application) launcher.getApplicationListener()).gameInterfaces);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
    }

    @Test
    public void displayAdsShowsALoadedAdOnTheUiThreadAndACloseRequestsANewOne() throws Exception {
        // displayAds is called from a separate thread, as from the game's render thread; after the
        // join, idling the main looper runs whatever it posted.
        Thread game = new Thread(launcher::displayAds);
        game.start();
        game.join();
        shadowOf(Looper.getMainLooper()).idle();
        // With no ad loaded, nothing is shown.
        assertEquals(0, ShadowInterstitialAd.shows);
        // The first load came to nothing, as offline, so a new ad is requested for the next call.
        assertEquals(2, ShadowInterstitialAd.loads);

        ShadowInterstitialAd.loaded = true;
        game = new Thread(launcher::displayAds);
        game.start();
        game.join();
        // The show is still queued until the looper is idled, so displayAds posts it to the UI
        // thread rather than showing it on the calling thread.
        assertEquals(0, ShadowInterstitialAd.shows);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowInterstitialAd.shows);
        assertTrue(ShadowInterstitialAd.shownOnMainThread);

        // The ad field is private, so reflection is used to reach its listener; closing an ad
        // requests the next one, taking loads from 2 to 3.
        Field ad = AndroidLauncher.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        ((InterstitialAd) ad.get(launcher)).getAdListener().onAdClosed();
        assertEquals(3, ShadowInterstitialAd.loads);
    }

    @Test
    public void leaderboardCallsOpenMyLeaderboardsWithTheirRequest() {
        ShadowActivity shadow = shadowOf(launcher);
        launcher.shareToGoogleLeaderboards(7);
        ShadowActivity.IntentForResult submit = shadow.getNextStartedActivityForResult();
        assertEquals(MyLeaderboards.class.getName(), submit.intent.getComponent().getClassName());
        // The request travels as a Serializable extra named request, holding the call type SUBMIT
        // and the score.
        LeaderboardRequest request = (LeaderboardRequest) submit.intent.getSerializableExtra("request");
        assertEquals(LeaderboardRequest.CallType.SUBMIT, request.getCallType());
        assertEquals(7, request.getScore());

        // Display takes no score, so only its call type, DISPLAY, is checked.
        launcher.openGoogleLeaderboards();
        ShadowActivity.IntentForResult display = shadow.getNextStartedActivityForResult();
        assertEquals(MyLeaderboards.class.getName(), display.intent.getComponent().getClassName());
        assertEquals(LeaderboardRequest.CallType.DISPLAY,
                ((LeaderboardRequest) display.intent.getSerializableExtra("request")).getCallType());
    }
}
