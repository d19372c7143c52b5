/*
 * Drives MyGoogleSignIn under Robolectric, with ShadowGoogleSignInClient choosing whether silent
 * sign-in succeeds. The helpers start the activity, run pending main-looper work and read back the
 * Result it finishes with. The tests cover silent success, a fallback to the interactive sign-in
 * with request code 100, and cancellation. MyLeaderboardsTest reuses both helpers.
 */
package com.milato.googleplayservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleSignInClient.class)
public class MyGoogleSignInTest {

    /**
     * The shadow's static flag is set before the activity is built, because setup() runs the
     * lifecycle that starts silent sign-in; idling the main looper then lets the task's listeners
     * run.
     */
    static MyGoogleSignIn signIn(boolean silentSucceeds, Intent intent) {
        ShadowGoogleSignInClient.succeeds = silentSucceeds;
        MyGoogleSignIn activity = Robolectric.buildActivity(MyGoogleSignIn.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Every finished sign-in, success or failure, is expected to report RESULT_OK; the outcome
     * lives in the Result extra's status.
     */
    static Result result(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return (Result) shadowOf(activity).getResultIntent().getSerializableExtra("result");
    }

    @Test
    public void silentSignInReturnsTheAccountThroughAParcel() {
        MyGoogleSignIn activity = signIn(true, null);

        // Round-trips the result Intent through a Parcel so Result's writeObject and readObject
        // actually run; the extras class loader is set so the Serializable can be resolved on the
        // way back.
        Parcel parcel = Parcel.obtain();
        shadowOf(activity).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        received.setExtrasClassLoader(Result.class.getClassLoader());
        Result result = (Result) received.getSerializableExtra("result");

        assertTrue(result(activity).isStatus());
        assertTrue(result.isStatus());
        assertEquals(GoogleSignInAccount.createDefault(), result.getSignedInAccount());
    }

    @Test
    public void failedSilentSignInStartsTheInteractiveOne() {
        MyGoogleSignIn activity = signIn(false, null);
        ShadowActivity.IntentForResult interactive = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, interactive.requestCode);
        assertFalse(activity.isFinishing());

        // Answers the interactive request with RESULT_OK and an account extra; the activity is
        // expected to pass that same account on in its Result.
        shadowOf(activity).receiveResult(interactive.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault()));
        assertTrue(result(activity).isStatus());
        assertEquals(GoogleSignInAccount.createDefault(), result(activity).getSignedInAccount());
    }

    @Test
    public void cancelledSignInReturnsAFailedResult() {
        MyGoogleSignIn activity = signIn(false, null);
        ShadowActivity.IntentForResult interactive = shadowOf(activity).getNextStartedActivityForResult();

        // A cancelled interactive sign-in with no data still finishes the activity, but with
        // status false.
        shadowOf(activity).receiveResult(interactive.intent, Activity.RESULT_CANCELED, null);
        assertFalse(result(activity).isStatus());
    }
}
