/*
 * Runs a Google Play Games sign-in and hands the outcome back to the activity that started it for
 * a result. onCreate first tries a cached account, then a silent sign-in, and opens the
 * interactive sign-in screen only if both fail; that screen's reply arrives in onActivityResult.
 * Each path that ends packs a Result into the "result" extra and closes the activity.
 */
package com.milato.googleplayservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class MyGoogleSignIn extends FragmentActivity {

    public static final String Tag="googlesignin";
    /**
     * Request code for the interactive sign-in screen; onActivityResult ignores replies with any
     * other code.
     */
    private final int RC_SIGN_IN=100;
    private GoogleSignInAccount signedInAccount;
    /**
     * The same options drive both the client and the scope check in signInSilently, so a cached
     * account counts only if it holds the scopes these options request.
     */
    public static final GoogleSignInOptions signInOptions=GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signInSilently();
    }

    public void startSignInIntent(){
        GoogleSignInClient signInClient=GoogleSignIn.getClient(this,signInOptions);
        startActivityForResult(signInClient.getSignInIntent(),RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==RC_SIGN_IN){
            // Turns the sign-in screen's reply intent into a result that carries either an account
            // or a failure status.
            GoogleSignInResult result= Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if(result==null){
                // Cancelled: no data, or data with neither account nor status.
                setFailedResult();
            }else if(result.isSuccess()){
                signedInAccount=result.getSignInAccount();
                setSuccessResult(signedInAccount);
            }else{
                // The status code is only logged under Tag and is not passed back to the caller.
                Log.d(Tag, ""+result.getStatus().getStatusCode());
                setFailedResult();
            }
        }
    }

    public void signInSilently(){
        GoogleSignInAccount account=GoogleSignIn.getLastSignedInAccount(this);
        // The cached account is reused without a silent sign-in only when it already grants every
        // scope in signInOptions.
        if(GoogleSignIn.hasPermissions(account,signInOptions.getScopeArray())){
            signedInAccount=account;
            setSuccessResult(signedInAccount);
        }else{
            GoogleSignInClient signInClient=GoogleSignIn.getClient(this,signInOptions);
            // Registering with this activity ties the listener to its lifecycle, so the callback
            // is dropped if the activity stops first.
            signInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        // The signed in account is stored in the task's result.
                        signedInAccount = task.getResult();
                        setSuccessResult(signedInAccount);
                    } else {
                        // Player will need to sign-in explicitly using via UI.
                        startSignInIntent();
                    }
                }
            });
        }
    }

    private void setSuccessResult(GoogleSignInAccount signedInAccount){
        Result result=new Result();
        result.setSignedInAccount(signedInAccount);
        result.setStatus(true);
        Intent intent=new Intent();
        intent.putExtra("result", result);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * Failure is also reported with RESULT_OK, so callers must read the Result's status rather
     * than the result code, as MyLeaderboards does.
     */
    private void setFailedResult(){
        Result result=new Result();
        result.setStatus(false);
        Intent intent=new Intent();
        intent.putExtra("result", result);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

}
