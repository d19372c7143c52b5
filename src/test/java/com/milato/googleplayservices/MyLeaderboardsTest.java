/*
 * Runs the whole leaderboard hand-off under Robolectric. AndroidLauncher builds the request
 * Intent, MyLeaderboards starts MyGoogleSignIn for a result, and that activity's result code and
 * Intent are fed back to MyLeaderboards. The tests then check a submitted score and its toast, a
 * quiet finish when sign-in fails, the board shown with request code 201 until it returns, and a
 * finish when the board's Intent cannot be fetched.
 */
package com.milato.googleplayservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.milato.rajabedug.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleSignInClient.class)
public class MyLeaderboardsTest {

    /** The launcher's request into MyLeaderboards, and MyGoogleSignIn's answer back to it. */
    private MyLeaderboards leaderboards(boolean submit, boolean signedIn) {
        // The Intent the launcher starts is reused unchanged, so MyLeaderboards receives the same
        // request extra the game would send.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        if (submit) launcher.shareToGoogleLeaderboards(7);
        else launcher.openGoogleLeaderboards();
        Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;

        MyLeaderboards activity = Robolectric.buildActivity(MyLeaderboards.class, request).setup().get();
        ShadowActivity.IntentForResult signInRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MyGoogleSignIn.class.getName(), signInRequest.intent.getComponent().getClassName());

        // signedIn decides whether silent sign-in succeeds; when it does not, the interactive
        // sign-in that follows is cancelled, so sign-in ends with a failed Result.
        MyGoogleSignIn signIn = MyGoogleSignInTest.signIn(signedIn, signInRequest.intent);
        if (!signedIn) {
            Intent interactive = shadowOf(signIn).getNextStartedActivityForResult().intent;
            shadowOf(signIn).receiveResult(interactive, Activity.RESULT_CANCELED, null);
        }
        // MyGoogleSignIn's own result code and Intent are forwarded to MyLeaderboards, matched by
        // the request Intent it started.
        shadowOf(activity).receiveResult(signInRequest.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        return activity;
    }

    @Test
    public void submitAfterSignInPostsTheScoreWithAToast() {
        MyLeaderboards activity = leaderboards(true, true);

        // The score 7 submitted in leaderboards() is expected as this Intent's EXTRA_SCORE.
        Intent board = Games.getLeaderboardsClient(activity, GoogleSignInAccount.createDefault())
                .getLeaderboardIntent(activity.getString(R.string.leaderboard)).getResult();
        assertEquals(7, board.getLongExtra(LeaderboardsClient.EXTRA_SCORE, 0));
        assertEquals(activity.getString(R.string.success_upload_leaderboard), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSignInFinishesWithoutAToast() {
        MyLeaderboards activity = leaderboards(true, false);

        // A failed sign-in must show no toast, yet the activity still finishes.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void displayShowsTheBoardUntilItReturns() {
        MyLeaderboards activity = leaderboards(false, true);
        // The board's Intent arrives through a task listener, so the looper is idled before the
        // started activity is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(201, board.requestCode);
        assertEquals(activity.getString(R.string.leaderboard), board.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertFalse(activity.isFinishing());

        // Coming back from the board with RESULT_OK is what ends MyLeaderboards.
        shadowOf(activity).receiveResult(board.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    /** Play Games cannot be reached, as offline: the board's Intent fails to come. */
    @Implements(LeaderboardsClient.class)
    public static class ShadowOfflineLeaderboardsClient {
        @Implementation
        protected Task<Intent> getLeaderboardIntent(String leaderboardId) {
            // Fails the Intent task with NETWORK_ERROR, so MyLeaderboards never gets a board to
            // start.
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR)));
        }
    }

    @Test
    @Config(shadows = ShadowOfflineLeaderboardsClient.class)
    public void displayFinishesWhenTheBoardCannotBeFetched() {
        MyLeaderboards activity = leaderboards(false, true);
        shadowOf(Looper.getMainLooper()).idle();

        // After the failure nothing is started, and the activity finishes instead of waiting.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.isFinishing());
    }
}
