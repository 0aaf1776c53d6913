/*
 * Builds the game's Android activity: a title-less, full-screen window whose relative layout
 * holds, in add order, the game view, a bottom-left banner, a consent revoker button and a loading
 * text view. The consent object is created first because the banner and interstitial providers and
 * the native UI all take it. The banner provider is handed to the interstitial provider, so it
 * must exist before it. Consent is updated only after the finished layout becomes the content
 * view. On destroy the banner is released after the framework's own teardown, and banner show and
 * hide notifications are received but ignored.
 */
package com.welsanix.colornet.application;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdSize;
import com.welsanix.nebengine.ads.AdVisibilityListener;
import com.welsanix.nebengine.ads.admob.AdmobAdsProvider;
import com.welsanix.nebengine.ads.admob.AdmobInterstitialAdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.gs.AndroidGameService;
import com.welsanix.nebengine.nativeui.AndroidNativeUi;
import com.welsanix.nebengine.nativeui.LoadingTextViewDisplayer;

/**
 * Main activity class. Game application.
 */
public class AndroidApplication extends com.badlogic.gdx.backends.android.AndroidApplication implements AdVisibilityListener {
	private AndroidGameService gameService;
	private AdmobAdsProvider ads;
	private AdmobInterstitialAdsProvider interstitialAds;
	private LoadingTextViewDisplayer loadingTextViewDisplayer;
	private AdmobConsent admobConsent;

	/**
	 * Main method.
	 */
    @Override
    public void onCreate (Bundle savedInstanceState) {
		// Created before anything else because the ads providers built below and the native UI in
		// addGameView take it as a constructor argument.
		admobConsent = new AdmobConsent(this, "pub-0000000000000000");

        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        gameService = new AndroidGameService(this);

        // create main ads provider and interstitial provider
		ads = new AdmobAdsProvider(this, admobConsent, this, AdSize.SMART_BANNER, "ca-app-pub-0000000000000000/0000000000", true);
		// The banner provider is passed in here, which is why it is built on the line above.
		interstitialAds = new AdmobInterstitialAdsProvider(this, admobConsent,
				"ca-app-pub-0000000000000000/1111111111", ads);

		// create layout for main activity
        RelativeLayout layout = createLayout();

        // Must exist before addGameView, whose AndroidNativeUi receives it; its own view is added
        // last so it sits above the game and banner views.
        loadingTextViewDisplayer = new LoadingTextViewDisplayer(layout, this);

        // add views for game and ads view
        addGameView(layout);
        addAdsView(layout);
		// Added after the banner so it is drawn over it; the colour is opaque light grey (alpha
		// 255, each channel 220).
		admobConsent.addRevokerButton(layout, Color.argb(255, 220, 220, 220));

		// Later children of a RelativeLayout are drawn on top, so the loading text overlays every
		// other view.
		loadingTextViewDisplayer.addView();

        // set layout as content view for activity
        setContentView(layout);

        // Runs only after the layout, with the banner and revoker button, is attached as the
        // content view.
        admobConsent.update();
    }

    /**
     * Creates main layout for activity.
     * @return Main layout.
     */
    private RelativeLayout createLayout() {
        RelativeLayout layout = new RelativeLayout(this);
        // Hides the status bar; the next line removes the flag that would force it back.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        return layout;
    }

    /**
     * Creates and adds game view to main layout.
     * @param layout Main layout.
     */
    private void addGameView(RelativeLayout layout) {
    	// create native ui
        AndroidNativeUi nativeUi = new AndroidNativeUi(this, loadingTextViewDisplayer, admobConsent);

        // create main application with ads providers
        BaseApplication baseApplication = new Application(nativeUi, ads, interstitialAds);
        // Gives the libGDX application a reference back to this activity.
        baseApplication.setApplication(this);

        // set refresh rate for ads
        baseApplication.getAdsManager().setRefreshRate(60f);

        // Default libGDX settings; nothing is overridden.
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();

        // add game view to layout
        layout.addView(initializeForView(baseApplication, configuration));
    }

    /**
     * Adds ads view to main layout.
     * @param layout Main layout.
     */
    private void addAdsView(RelativeLayout layout) {
        // Sized to its content, so the banner takes only the space the ad needs rather than the
        // whole width.
        RelativeLayout.LayoutParams adsParams =
    	    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
    	                                    RelativeLayout.LayoutParams.WRAP_CONTENT);

    	// Together with the next rule this anchors the banner to the bottom-left corner over the
    	// game view.
    	adsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	adsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		layout.addView(ads.getAdView(), adsParams);
        // Transparent background lets the game show around the banner when the ad is narrower than
        // its slot.
        ads.getAdView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

	@Override
    protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner is destroyed after the framework's own teardown has run.
		ads.destroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Banner visibility changes need no reaction in this activity.
	 */
	@Override
	public void onAdShow() {
	}

	@Override
	public void onAdHide() {
	}
}
