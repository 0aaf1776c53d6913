/*
 * Loads and shows an AdMob interstitial, acting as the ad's own listener so load results update
 * isLoading and isLoaded. load() sends at most one request at a time, none while an ad is ready,
 * and none within 30 seconds of the previous request. While consent is UNKNOWN, load() records a
 * pending reload that consentStatusChanged replays. show() hides the banner provider, and closing
 * the interstitial shows the banner again unless disableBannerAutoShow was called. The Handler
 * binds to the constructing thread's Looper, as with the banner.
 */
package com.welsanix.nebengine.ads.admob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsentStatus;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsentStatusListener;

public class AdmobInterstitialAdsProvider extends AdListener implements InterstitialAdsProvider, AdmobConsentStatusListener {

    private final InterstitialAd ad;
    private final Handler handler;
    private final AdsProvider adsProvider;
    private final AdmobConsent admobConsent;
    private boolean isLoading;
    private boolean isLoaded;
    private boolean bannerAutoShow;
    /**
     * False from show() until onAdClosed, and also false before any interstitial has been shown.
     */
    private boolean dissmised;
    private boolean reloadAfterConsentStatusChange = false;
    /**
     * Seconds since the epoch of the last request sent; starting at 0 lets the first load through
     * at once.
     */
    private long lastRequestTime = 0;

    public AdmobInterstitialAdsProvider(Activity activity, AdmobConsent admobConsent, String adId, AdsProvider adsProvider) {
        this.admobConsent = admobConsent;
        this.admobConsent.addStatusListener(this);

        this.ad = new InterstitialAd(activity);
        this.ad.setAdUnitId(adId);
        this.handler = new Handler();
        this.adsProvider = adsProvider;
        this.ad.setAdListener(this);

        this.isLoading = false;
        this.isLoaded = false;
        this.bannerAutoShow = true;
    }

    @Override
    public void disableBannerAutoShow() {
        this.bannerAutoShow = false;
    }

    @Override
    public boolean isLoaded() {
        return this.isLoaded;
    }

    @Override
    public boolean isLoading() {
        return this.isLoading;
    }

    @Override
    public void show() {
        // The banner is hidden right away, before the interstitial is shown on the handler thread.
        this.adsProvider.hide();

        handler.post(new Runnable() {

            @Override
            public void run() {
                AdmobInterstitialAdsProvider.this.dissmised = false;
                ad.show();
            }
        });
    }

    @Override
    public void load() {
        if (this.admobConsent.status == AdmobConsentStatus.UNKNOWN) {
            this.reloadAfterConsentStatusChange = true;
            return;
        }

        long now = System.currentTimeMillis() / 1000;

        if (this.isLoading || this.isLoaded) {
            return;
        }

        // Throttle: with the last request at 1000 s, a load at 1020 s returns because 20 < 30, and
        // one at 1030 s proceeds. After a failed load, the request is likewise not retried within
        // 30 seconds.
        if (now - this.lastRequestTime < 30) {
            return;
        }

        this.lastRequestTime = now;
        // isLoading is set before the request runs on the handler, so calls made in between return
        // early.
        this.isLoading = true;
        this.isLoaded = false;

        this.handler.post(new Runnable() {

            @Override
            public void run() {
                AdmobInterstitialAdsProvider.this.makeRequest();
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void makeRequest() {
        Bundle adExtras = new Bundle();

        if (this.admobConsent.status == AdmobConsentStatus.NON_PERSONALIZED) {
            adExtras.putString("npa", "1");
        }

        AdRequest.Builder builder = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, adExtras);

        builder.addTestDevice("D4CDD8426121D1002BC0FE7458EEC1E2");
        builder.addTestDevice("0ED99EB5203701B671F2DA79DE69E6F9");
        builder.addTestDevice("FCD34A8FBA85A4DA9FC8EE815BE1935D");
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        AdRequest adRequest = builder.build();
        this.ad.loadAd(adRequest);
    }

    @Override
    public void onAdClosed() {
        if (this.bannerAutoShow) {
            this.adsProvider.show();
        }

        this.dissmised = true;
        // Closing uses up the ad, so load() can request another once 30 seconds have passed since
        // the last request.
        this.isLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        this.isLoading = false;
        this.isLoaded = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Clearing isLoading lets a later load() try again, subject to the 30-second gap.
        this.isLoading = false;
        this.isLoaded = false;
    }

    @Override
    public boolean isDissmised() {
        return this.dissmised;
    }

    @Override
    public void consentStatusChanged(AdmobConsentStatus newStatus) {
        // An UNKNOWN update keeps the pending reload waiting for a later known status.
        if (newStatus == AdmobConsentStatus.UNKNOWN) {
            return;
        }

        if (this.reloadAfterConsentStatusChange) {
            // Cleared before calling load(), which sets it again if admobConsent.status still
            // reads UNKNOWN.
            this.reloadAfterConsentStatusChange = false;
            this.load();
        }
    }
}
