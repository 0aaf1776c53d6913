/*
 * Full-screen ad lifecycle: load, check load state, show, detect closing.
 */
package com.welsanix.nebengine.ads;

public interface InterstitialAdsProvider {

    void load();

    void show();

    boolean isDissmised();

    boolean isLoading();
    boolean isLoaded();

    void disableBannerAutoShow();
}
