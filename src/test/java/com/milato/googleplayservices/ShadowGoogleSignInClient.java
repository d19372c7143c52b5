package com.milato.googleplayservices;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side stand-in for the Google Play services app that silent sign-in talks to, which
 * Robolectric lacks: the test says whether silent sign-in succeeds with the default account or
 * fails with SIGN_IN_REQUIRED.
 */
@Implements(GoogleSignInClient.class)
public class ShadowGoogleSignInClient {

    static boolean succeeds;

    @Implementation
    protected Task<GoogleSignInAccount> silentSignIn() {
        return succeeds ? Tasks.forResult(GoogleSignInAccount.createDefault())
                : Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
