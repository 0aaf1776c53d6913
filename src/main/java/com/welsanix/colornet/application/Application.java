/*
 * Wires the game's managers and state stack on top of the engine's base application. The
 * constructor builds only the interstitial displayer and installer; everything else, preferences
 * included, is built in create, and the displayer reads preferences, so its init must follow them.
 * Whether ads are blocked in stored preferences decides both disabling the ads manager and the
 * first state, loading screen or main menu. Each frame handles interstitial display before the
 * base render and plays queued sounds after it. Resume re-finishes asset loading and dispose
 * clears assets.
 */
package com.welsanix.colornet.application;

import com.welsanix.colornet.assets.AssetManager;
import com.welsanix.colornet.game.soundsplayer.SoundsPlayer;
import com.welsanix.colornet.installer.Installer;
import com.welsanix.colornet.menu.LoadingState;
import com.welsanix.colornet.menu.MainMenuState;
import com.welsanix.colornet.preferences.PreferencesManager;
import com.welsanix.colornet.progress.ProgressManager;
import com.welsanix.colornet.rateasker.RateAsker;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.nativeui.NativeUi;

/**
 * Main application class. Handles initializations and provide access
 * to most important managers and components via getters.<br>
 *
 */
public class Application extends BaseApplication {
	private PreferencesManager preferencesManager;
	private ProgressManager progressManager;
	private RateAsker rateAsker;
	private SoundsPlayer soundsPlayer;
	private AssetManager assetManager;
	private final InterstitialDisplayer interstitialDisplayer;
	private final Installer installer;

	public Application(NativeUi nativeUi, AdsProvider adsProvider,
			InterstitialAdsProvider interstitialAdsProvider) {
		super(nativeUi, adsProvider);
		// Built here but initialised in create, since its init reads the preferences manager,
		// which is still null at this point.
		interstitialDisplayer = new InterstitialDisplayer(this, interstitialAdsProvider);
		installer = new Installer(this);
	}

	@Override
	public void create() {
		super.create();

		// init and prepare internal systems
		preferencesManager = new PreferencesManager();
		progressManager = new ProgressManager();
		rateAsker = new RateAsker(this);
		// Order matters: init may block interstitials for the session when the previous run ended
		// with one on screen, and prepareInterstitial then returns without loading.
		interstitialDisplayer.init();
		interstitialDisplayer.prepareInterstitial();

		// Records the first-run date and bumps the run counter on every create.
		preferencesManager.rememberFirstRunDate();
		preferencesManager.increaseTimesRun();

		// With ads blocked, the banner is switched off and prepareInterstitial above has already
		// refused to load an interstitial.
		if (preferencesManager.getAdsBlocked()) {
			getAdsManager().disableAds();
		}

		// create assets manager and sounds player
		assetManager = new AssetManager();
		assetManager.init();
		// Needs the asset manager, so it is created only after init has loaded the skin.
		soundsPlayer = new SoundsPlayer(assetManager);

		// set correct state in manager - depending on whether or not
		// ads are disabled in the app
		if (!preferencesManager.getAdsBlocked()) {
			pushState(new LoadingState(this));
		} else {
			pushState(new MainMenuState(this));
		}

		// let installer run its check
		installer.check();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Clears every asset after the base class has disposed its own resources.
		assetManager.clear();
	}

	public PreferencesManager getPreferencesManager() {
		return preferencesManager;
	}

	public ProgressManager getProgressManager() {
		return progressManager;
	}

	public RateAsker getRateAsker() {
		return rateAsker;
	}

	public SoundsPlayer getSoundsPlayer() {
		return soundsPlayer;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public InterstitialDisplayer getInterstitialDisplayer() {
		return interstitialDisplayer;
	}

	@Override
	public void resume() {
		super.resume();
		// Blocks until any queued assets are loaded and reapplies linear filtering to the skin's
		// textures.
		assetManager.finishLoading();
	}

	@Override
	public void render() {
		// Runs before the base render so a dismissed or timed-out interstitial unfreezes the state
		// within the same frame.
		interstitialDisplayer.handleDisplaying();
		super.render();
		soundsPlayer.play();
	}

	public Installer getInstaller() {
		return installer;
	}

}
