/*
 * Wraps one libGDX Preferences store named "preferences" with typed accessors for run counters,
 * flags, hint counts and timestamps. Every method that writes flushes straight away. rememberDate
 * stores timestamps as epoch milliseconds, and two helpers read them back as whole elapsed days or
 * hours, returning -1 when nothing is stored. For the rate and installer keys, only the
 * timestamp's presence is checked as an "asked" flag, and the forget methods remove it.
 */
package com.welsanix.colornet.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferencesManager {
	private static final String KEY_TIMES_RUN = "times_run";
	private static final String KEY_FIRST_RUN_DATE = "first_run_date";
	private static final String KEY_RATE_ASKED_DATE = "rate_asked_date";
	private static final String SHARE_ASKED = "share_asked";

	private static final String HINT_REFILL_DATE = "hint_refill_date";
	private static final String HINT_TOTAL_USED = "hint_total_used";
	private static final String KEY_AVAILABLE_HINTS = "available_hints";

	private static final String GS_SIGNED = "gs_signed";
	private static final String GS_ASKED = "gs_asked";

	private static final String KEY_ADS_BLOCKED = "ablock";

	private static final String KEY_INSTALLER_LINKYDOTS_ASKED = "installer_linkydots_asked";

	private static final String KEY_INTERSTITIAL_DATE = "interstitial_date";
	private static final String KEY_INTERSTITIAL_DISPLAYED = "interstitial_displayed";

	/**
	 * Obtained once in the constructor, so Gdx.app must already be initialized when this class is
	 * constructed.
	 */
	private final Preferences preferences;

	public PreferencesManager() {
		preferences = Gdx.app.getPreferences("preferences");
	}

	/*
	 * Counts how many times the app has been started.
	 */
	public int getTimesRun() {
		return preferences.getInteger(KEY_TIMES_RUN, 0);
	}

	public void increaseTimesRun() {
		// Reads the current count, which defaults to 0 when absent, and stores count + 1, so the
		// first call saves 1.
		preferences.putInteger(KEY_TIMES_RUN, getTimesRun() + 1);
		preferences.flush();
	}

	/*
	 * ===============================================================================
	 * Rate app delegate methods
	 * ===============================================================================
	 */
	public void rememberFirstRunDate() {
		// Does not overwrite, so the earliest stored timestamp is kept and later calls do nothing.
		rememberDate(false, KEY_FIRST_RUN_DATE);
	}

	public int getDaysFromFirstRun() {
		return getDaysFromDate(KEY_FIRST_RUN_DATE);
	}

	/**
	 * Does not overwrite either; a new ask date can only be stored after forgetRateAskedDate
	 * removes the old one.
	 */
	public void rememberRateAskedDate() {
		rememberDate(false, KEY_RATE_ASKED_DATE);
	}

	public void forgetRateAskedDate() {
		preferences.remove(KEY_RATE_ASKED_DATE);
		preferences.flush();
	}

	public boolean isRateAsked() {
		return preferences.contains(KEY_RATE_ASKED_DATE);
	}

	public int getDaysFromRateAsked() {
		return getDaysFromDate(KEY_RATE_ASKED_DATE);
	}

	// =============================================================================================================
	// Interstitial related methods.

	public void rememberInterstitialDate() {
		// Overwrites, so each call restarts the interstitial hour count from now.
		rememberDate(true, KEY_INTERSTITIAL_DATE);
	}

	public int getHoursFromInterstitialDate() {
		return getHoursFromDate(KEY_INTERSTITIAL_DATE);
	}

	// =============================================================================================================

	public void setShareAsked(boolean shareAsked) {
		preferences.putBoolean(SHARE_ASKED, shareAsked);
		preferences.flush();
	}

	public boolean isShareAsked() {
		// getBoolean without a default returns false for a key that was never written.
		return preferences.getBoolean(SHARE_ASKED);
	}

	// =============================================================================================================

	public int getAvailableHints() {
		// The default of -1 separates "never set" from a stored count of zero.
		return preferences.getInteger(KEY_AVAILABLE_HINTS, -1);
	}

	public void setAvailableHints(int number) {
		preferences.putInteger(KEY_AVAILABLE_HINTS, number);
		preferences.flush();
	}

	/*
	 * ====================================================
	 * HINT Refill related methods.
	 * ====================================================
	 */
	public void rememberHintRefillDate() {
		rememberDate(true, HINT_REFILL_DATE);
	}

	public int getHoursFromHintRefillDate() {
		return getHoursFromDate(HINT_REFILL_DATE);
	}

	public int getTotalUsedHints() {
		return preferences.getInteger(HINT_TOTAL_USED, 0);
	}

	public void increaseTotalUsedHints() {
		preferences.putInteger(HINT_TOTAL_USED, getTotalUsedHints() + 1);
		preferences.flush();
	}

	/*
	 * ====================================================
	 * Misc method
	 * ====================================================
	 */

	public void setGsSigned(boolean gsSigned) {
		preferences.putBoolean(GS_SIGNED, gsSigned);
		preferences.flush();
	}

	public boolean isGsSigned() {
		return preferences.getBoolean(GS_SIGNED);
	}

	public void setAdsBlocked(boolean adsBlocked) {
		preferences.putBoolean(KEY_ADS_BLOCKED, adsBlocked);
		preferences.flush();
	}

	public boolean getAdsBlocked() {
		return preferences.getBoolean(KEY_ADS_BLOCKED);
	}

	// =============================================================================================================

	private void rememberDate(boolean overwrite, String key) {
		// When overwrite is false, an existing key is left untouched and nothing is flushed.
		if (preferences.contains(key) && !overwrite) {
			return;
		}
		preferences.putLong(key, System.currentTimeMillis());
		preferences.flush();

	}

	private int getDaysFromDate(final String key) {
		long storedTime = preferences.getLong(key, 0);
		// A stored 0 and a missing key look the same here; both give -1.
		if (storedTime == 0) {
			return -1;
		}
		// 8.64E07 ms is one day. Example: a timestamp 36 hours old gives 129,600,000 / 86,400,000
		// = 1.5, which floors to 1. If the clock now reads earlier than the stored time, the
		// result is negative, and a gap of less than one day floors to -1.
		return (int)Math.floor((System.currentTimeMillis() - storedTime) / 8.64E07);
	}

	private int getHoursFromDate(final String key) {
		long storedTime = preferences.getLong(key, 0);
		if (storedTime == 0) {
			return -1;
		}
		// 3.6E06 ms is one hour. Example: 90 minutes gives 5,400,000 / 3,600,000 = 1.5, which
		// floors to 1.
		return (int)Math.floor((System.currentTimeMillis() - storedTime) / 3.6E06);
	}

	public void setGsAsked(boolean gsAsked) {
		preferences.putBoolean(GS_ASKED, gsAsked);
		preferences.flush();
	}

	public boolean isGsAsked() {
		return preferences.getBoolean(GS_ASKED);
	}

	public boolean isInstallerLinkyDotsAsked() {
		// Only checks that the key exists; the value stored there is the timestamp written by
		// rememberDate.
		return preferences.contains(KEY_INSTALLER_LINKYDOTS_ASKED);
	}

	public void rememberInstallerLinkyDotsAsked() {
		// Does not overwrite, so the first recorded time stays until forgetInstallerLinkyDotsDate
		// removes it.
		rememberDate(false, KEY_INSTALLER_LINKYDOTS_ASKED);
	}

	public void forgetInstallerLinkyDotsDate() {
		preferences.remove(KEY_INSTALLER_LINKYDOTS_ASKED);
		preferences.flush();
	}

	// =============================================================================================================

	public void setInterstitialDisplayed(boolean interstitialDisplayed) {
		preferences.putBoolean(KEY_INTERSTITIAL_DISPLAYED, interstitialDisplayed);
		preferences.flush();
	}

	public boolean getInterstitialDisplayed() {
		return preferences.getBoolean(KEY_INTERSTITIAL_DISPLAYED);
	}
}
