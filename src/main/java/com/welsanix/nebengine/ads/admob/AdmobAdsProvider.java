/*
 * Shows an AdMob banner in an AdView. A Handler bound to the constructing thread's Looper runs
 * every visibility change and ad request, so construction must happen on a thread with a Looper,
 * normally the UI thread. refresh() is held back while consent status is UNKNOWN and replayed once
 * when a known status arrives. Without manualRefresh only the first accepted refresh sends a
 * request. onAdShow is reported only when the banner is both visible and loaded, from either
 * show() or the load callback.
 */
package com.welsanix.nebengine.ads.admob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welsanix.nebengine.ads.AdVisibilityListener;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsentStatus;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsentStatusListener;

public class AdmobAdsProvider implements AdsProvider, AdmobConsentStatusListener {

    private final AdView adView;
    private final Handler handler;
    private final AdVisibilityListener visibilityListener;
    private final AdmobConsent admobConsent;
    /**
     * Set on the first successful load and never cleared, so every later show() reports onAdShow.
     */
    protected boolean adLoaded;
    /**
     * Set when refresh() arrives before consent is known; consentStatusChanged consumes it to
     * replay one refresh.
     */
    private boolean refresAfterConsentStatusChange = false;
    private boolean refreshedOnce;
    /**
     * When false, refresh() sends only the first request and ignores the later ones AdsManager
     * makes on its timer.
     */
    private final boolean manualRefresh;

    public AdmobAdsProvider(Activity activity, AdmobConsent admobConsent, AdVisibilityListener visibilityListener, AdSize adSize, String adId, boolean manualRefresh) {
        this.admobConsent = admobConsent;
        this.admobConsent.addStatusListener(this);

        this.visibilityListener = visibilityListener;
        this.manualRefresh = manualRefresh;
        this.refreshedOnce = false;

        this.adView = new AdView(activity);
        this.adView.setAdUnitId(adId);
        this.adView.setAdSize(adSize);

        this.setAdListener();

        this.handler = new Handler();
    }

    private void setAdListener() {
        this.adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Notifies listeners on every successful load, including reloads, while the
                // banner is not hidden; a later show() reports an ad that loaded while hidden.
                if (AdmobAdsProvider.this.adView.getVisibility() == View.VISIBLE) {
                    AdmobAdsProvider.this.visibilityListener.onAdShow();
                }
                AdmobAdsProvider.this.adLoaded = true;
            }
        });
    }

    @Override
    public void show() {
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                AdmobAdsProvider.this.adView.setVisibility(View.VISIBLE);

                // An ad that finished loading while the banner was hidden is reported here; one
                // still loading is reported by onAdLoaded when it arrives.
                if (AdmobAdsProvider.this.adLoaded) {
                    AdmobAdsProvider.this.visibilityListener.onAdShow();
                }
            }
        });
    }

    @Override
    public void hide() {
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                // GONE also removes the banner from layout. onAdHide fires even when no ad has
                // ever loaded.
                AdmobAdsProvider.this.adView.setVisibility(View.GONE);
                AdmobAdsProvider.this.visibilityListener.onAdHide();
            }
        });
    }

    @Override
    public void refresh() {
        // No request is sent and refreshedOnce stays false, so the replay after consent counts as
        // the first request.
        if (this.admobConsent.status == AdmobConsentStatus.UNKNOWN) {
            this.refresAfterConsentStatusChange = true;
            return;
        }

        if (!this.manualRefresh && this.refreshedOnce) {
            return;
        }

        // Marked before posting, so in automatic mode a second refresh() is blocked even before
        // the posted request has run.
        this.refreshedOnce = true;

        this.handler.post(new Runnable() {

            @Override
            public void run() {
                AdmobAdsProvider.this.makeRequest();
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void makeRequest() {
        Bundle adExtras = new Bundle();

        // The AdMob adapter reads npa set to "1" as a request for non-personalized ads; for other
        // known statuses the bundle stays empty.
        if (this.admobConsent.status == AdmobConsentStatus.NON_PERSONALIZED) {
            adExtras.putString("npa", "1");
        }

        AdRequest.Builder builder = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, adExtras);

        // Devices registered with addTestDevice receive test ads instead of live ones.
        builder.addTestDevice("D4CDD8426121D1002BC0FE7458EEC1E2");
        builder.addTestDevice("0ED99EB5203701B671F2DA79DE69E6F9");
        builder.addTestDevice("FCD34A8FBA85A4DA9FC8EE815BE1935D");
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        AdRequest adRequest = builder.build();
        // The outcome arrives through the AdListener installed in setAdListener.
        this.adView.loadAd(adRequest);
    }

    public AdView getAdView() {
        return adView;
    }

    /**
     * destroy, resume and pause pass the host activity's lifecycle on to the AdView; the owner has
     * to call them.
     */
    public void destroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    public void resume() {
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    public void pause() {
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    public void consentStatusChanged(AdmobConsentStatus newStatus) {
        // An UNKNOWN update leaves the pending flag set, so the refresh waits for a later known
        // status.
        if (newStatus == AdmobConsentStatus.UNKNOWN) {
            return;
        }

        if (this.refresAfterConsentStatusChange) {
            // Cleared before calling refresh(), which sets it again if admobConsent.status still
            // reads UNKNOWN.
            this.refresAfterConsentStatusChange = false;
            this.refresh();
        }
    }
}
