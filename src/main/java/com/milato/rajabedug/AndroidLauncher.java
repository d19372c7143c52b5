/*
 * Starts the libGDX game inside an Android activity and serves as the game's bridge to platform
 * services: AdMob interstitials and a leaderboard screen. The interstitial is requested once in
 * onCreate and requested again after each close, so a show request normally finds a ready ad.
 * Leaderboard calls wrap a LeaderboardRequest in an Intent extra and launch MyLeaderboards for a
 * result.
 */
package com.milato.rajabedug;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.milato.googleplayservices.LeaderboardRequest;
import com.milato.googleplayservices.MyLeaderboards;
import com.milato.rajabedug.interfaces.GameInterfaces;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AndroidLauncher extends AndroidApplication implements GameInterfaces {

    /**
     * Single reusable interstitial, created in onCreate; DisplayVideoAd checks and shows it, and
     * the close callback reloads it.
     */
    private InterstitialAd mInterstitialAd;


    private final UnityAdsListener listener = new UnityAdsListener();
    /**
     * Both fields are written only by UnityAdsListener.onUnityAdsReady.
     */
    private boolean isAdsReady = false;
    private String stringAdsPlacement;


    private final int RC_SIGN_IN = 100;
    /**
     * Request code used for both the submit and the display leaderboard launch.
     */
    private final int RC_LEADERBOARD = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Gdx.app.log("gdxbedug", initializationStatus.toString());
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // A failed load is only logged here. A new request after a failure comes only from
        // DisplayVideoAd's else branch.
        mInterstitialAd.setAdListener(new AdListener() {


            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Gdx.app.log("gdxbedug", "onAdFailedToLoad : " + i);
            }

            @Override
            public void onAdClosed() {
                Gdx.app.log("gdxbedug", "load new ad");
                // Reloading on close prepares the next ad, so consecutive displayAds calls can
                // each show one.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The activity itself is passed to the game object's constructor, so that object can hold
        // this GameInterfaces implementation.
        initialize(new Application(this), config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the superclass sees results, including those for RC_LEADERBOARD, so nothing from
        // MyLeaderboards is read here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * When ready, it records a readiness flag and the placement id it was given; the other
     * callbacks only log.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {
            Log.i("test", "ready");
            isAdsReady = true;
            stringAdsPlacement = s;
        }

        @Override
        public void onUnityAdsStart(String s) {
            Log.i("test", "start");
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            Log.i("test", "finish");
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.i("test", "error:" + unityAdsError.toString() + ":" + s);
        }
    }

    public void DisplayVideoAd() {

        // The Mobile Ads SDK expects its calls on the main thread, so the check and show are
        // posted there. The method itself returns at once and may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad has loaded yet, this request is dropped rather than queued. A failed load
                // is not retried by itself, so a new ad is requested for the next call.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }

    @Override
    public void displayAds() {
        DisplayVideoAd();
    }

    @Override
    public void shareToGoogleLeaderboards(int score) {
        LeaderboardRequest leaderboardRequest = new LeaderboardRequest();
        // SUBMIT with a score, unlike DISPLAY in openGoogleLeaderboards, which sets no score.
        leaderboardRequest.setCallType(LeaderboardRequest.CallType.SUBMIT);
        leaderboardRequest.setScore(score);

        Intent intent = new Intent(this, MyLeaderboards.class);
        // The request travels as an Intent extra under the key "request", which the launched
        // activity must read with the same key.
        intent.putExtra("request", leaderboardRequest);
        startActivityForResult(intent, RC_LEADERBOARD);

    }

    @Override
    public void openGoogleLeaderboards() {
        LeaderboardRequest leaderboardRequest = new LeaderboardRequest();
        leaderboardRequest.setCallType(LeaderboardRequest.CallType.DISPLAY);


        Intent intent = new Intent(this, MyLeaderboards.class);
        intent.putExtra("request", leaderboardRequest);
        startActivityForResult(intent, RC_LEADERBOARD);
    }


}
