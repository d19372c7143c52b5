/*
 * Carries a leaderboard action, either submitting a score or showing the board, plus the score, as
 * a Serializable extra that MyLeaderboards reads under "request".
 */
package com.milato.googleplayservices;

import java.io.Serializable;

public class LeaderboardRequest implements Serializable {

    public enum CallType {
        SUBMIT, DISPLAY
    }

    private CallType callType;
    private int score;

    public CallType getCallType() {
        return callType;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
