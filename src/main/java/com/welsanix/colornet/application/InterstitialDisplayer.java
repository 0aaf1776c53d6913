/*
 * Throttles and tracks full-screen interstitial ads. prepareInterstitial loads one only when the
 * session is not blocked, none is already pending, ads are not blocked in preferences, and either
 * none has been shown yet or more than three minutes have passed since the last. showInterstitial
 * shows a loaded ad, freezes the application state and persists a displayed flag;
 * handleDisplaying, called every frame, undoes all three once the ad is dismissed or a five-second
 * timeout runs out. If the persisted flag is still set at the next start, init blocks
 * interstitials for that whole session.
 */
package com.welsanix.colornet.application;

import com.badlogic.gdx.Gdx;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;

public class InterstitialDisplayer {
    private final InterstitialAdsProvider interstitialAdsProvider;
    private long lastInterstitialDisplayedTime;
    private boolean blockedInThisSession;
    private final Application application;
    /**
     * True from the moment a load is started until an ad is actually shown, so it means loaded or
     * still loading.
     */
    private boolean canShowInterstitial;
    private boolean interstitialDisplayed;
    /**
     * Seconds left before the displayed ad is treated as closed; reduced by the frame delta.
     */
    private float interstitialTimeout;

    public InterstitialDisplayer(Application application, InterstitialAdsProvider interstitialAdsProvider) {
        this.application = application;
        this.interstitialAdsProvider = interstitialAdsProvider;
        canShowInterstitial = false;
        lastInterstitialDisplayedTime = 0;
        blockedInThisSession = false;
    }

    /**
     * Must be called after the preferences manager exists.
     */
    public void init() {
        checkIfInterstitialDestroyedActivity();
    }

    public void prepareInterstitial() {
        if (blockedInThisSession) {
            return;
        }

        if (canShowInterstitial) {
            return;
        }

        if (!canPrepareNextInterstitial()) {
            return;
        }

        // Set before load so repeated calls while the ad is still loading do not start another
        // load.
        canShowInterstitial = true;

        interstitialAdsProvider.load();
    }

    private void checkIfInterstitialDestroyedActivity() {
        // The flag stays set only if a run ended between showing an ad and handling its dismissal
        // or timeout.
        if (!application.getPreferencesManager().getInterstitialDisplayed()) {
            return;
        }

        // Cleared at once so only the one following session is blocked, not every later start.
        application.getPreferencesManager().setInterstitialDisplayed(false);
        blockedInThisSession = true;
    }

    public boolean canShowInterstitial() {
        return canShowInterstitial && interstitialAdsProvider.isLoaded();
    }

    public void showInterstitial() {
        if (!canShowInterstitial) {
            return;
        }

        // When the ad has not finished loading nothing changes, so a later call can try again.
        if (interstitialAdsProvider.isLoaded()) {
            interstitialAdsProvider.show();

            interstitialDisplayed = true;
            // Whole seconds since the epoch, compared with the three-minute limit in
            // canPrepareNextInterstitial.
            lastInterstitialDisplayedTime = System.currentTimeMillis() / 1000;
            interstitialTimeout = 5;

            application.freezeState();
            canShowInterstitial = false;
            application.getPreferencesManager().setInterstitialDisplayed(true);
        }
    }

    private boolean canPrepareNextInterstitial() {
        if (application.getPreferencesManager().getAdsBlocked()) {
            return false;
        }

        // Zero means no interstitial has been shown since this object was created.
        if (lastInterstitialDisplayedTime == 0) {
            return true;
        }

        // Example: last shown at 1000 s, at 1180 s the gap is 180, not above 180, so false; at
        // 1181 s it is true.
        if (System.currentTimeMillis() / 1000 - lastInterstitialDisplayedTime > 3 * 60) {
            return true;
        }

        return false;
    }

    public void handleDisplaying() {
        if (!interstitialDisplayed) {
            return;
        }

        interstitialTimeout -= Gdx.graphics.getDeltaTime();

        // Example: with 60 frames per second each delta is about 0.0167, so an undismissed ad is
        // released after roughly 300 frames.
        if (interstitialAdsProvider.isDissmised() || interstitialTimeout < 0) {
            interstitialDisplayed = false;
            // Restores the banner and resumes the state frozen in showInterstitial.
            application.getAdsManager().showForced();
            application.unfreezeState();
            application.getPreferencesManager().setInterstitialDisplayed(false);
        }
    }
}
