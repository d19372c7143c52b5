/*
 * Performs one leaderboard action and then closes itself. onCreate reads the LeaderboardRequest
 * from the "request" extra and starts MyGoogleSignIn. When the returned Result reports success,
 * onActivityResult either submits the request's score and shows a toast, or opens the Play Games
 * leaderboard screen and finishes once that screen returns. A failed sign-in finishes at once.
 */
package com.milato.googleplayservices;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class MyLeaderboards extends FragmentActivity {

    /**
     * Request code for the sign-in activity; the values 200 and 201 keep the two kinds of reply
     * apart in onActivityResult.
     */
    private final int RC_SIGN_IN=200;
    private GoogleSignInAccount signedInAccount;
    private LeaderboardsClient mLeaderboardsClient;
    private LeaderboardRequest request;
    private final int RC_LEADERBOARD_UI=201;
    private PlayersClient mPlayersClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboards);
        // Read before sign-in starts, so the call type and score are ready when the sign-in result
        // arrives.
        request=(LeaderboardRequest) getIntent().getSerializableExtra("request");
        Intent intent=new Intent(this,MyGoogleSignIn.class);
        startActivityForResult(intent,RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==RC_SIGN_IN){
            Result result=(Result) data.getSerializableExtra("result");
            if(result.isStatus()){
                // Both actions build their leaderboards client from this account.
                signedInAccount=result.getSignedInAccount();
                if(request.getCallType()== LeaderboardRequest.CallType.SUBMIT){
                    pushScore();
                }else if(request.getCallType()== LeaderboardRequest.CallType.DISPLAY){
                    displayLeaderboard();
                }
            }else{
                finish();
            }
        }else if(requestCode==RC_LEADERBOARD_UI){
            finish();
        }
    }

    private void pushScore(){
        // status only records whether an account was present; the outcome of submitScore is not
        // awaited, so the success toast means the submission was issued, not accepted.
        boolean status=false;
        if(signedInAccount!=null) {
            status = true;
            mLeaderboardsClient = Games.getLeaderboardsClient(this, signedInAccount);
            // The leaderboard id comes from the leaderboard string resource, the same one
            // displayLeaderboard opens.
            mLeaderboardsClient.submitScore(getString(R.string.leaderboard), request.getScore());
        }
        if(status)
            Toast.makeText(this, getString(R.string.success_upload_leaderboard), Toast.LENGTH_LONG).show();
        else
            Toast.makeText(this, getString(R.string.failed_upload_leaderboard), Toast.LENGTH_LONG).show();
        finish();
    }

    private void displayLeaderboard(){
        // The client is otherwise only created when a score is submitted
        if(mLeaderboardsClient==null)
            mLeaderboardsClient = Games.getLeaderboardsClient(this, signedInAccount);
        mLeaderboardsClient.getLeaderboardIntent(getString(R.string.leaderboard))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // Launching with RC_LEADERBOARD_UI makes the return from the leaderboard
                        // screen land in onActivityResult, which then finishes this activity.
                        startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // With no leaderboard screen to return from, this activity closes here.
                        finish();
                    }
                });
    }
}
