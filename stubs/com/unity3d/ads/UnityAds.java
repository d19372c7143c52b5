package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads SDK, which no package registry serves. The project only uses its
 * two enums, in the listener callbacks; no ad network is reached.
 */
public final class UnityAds {

    private UnityAds() {
    }

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR, INTERNAL_ERROR
    }
}
