package com.unity3d.ads;

/**
 * Stand-in for Unity Ads' listener interface, which no package registry serves: the callbacks the
 * project's listener implements.
 */
public interface IUnityAdsListener {

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
