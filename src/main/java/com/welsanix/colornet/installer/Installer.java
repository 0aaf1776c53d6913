/*
 * Decides whether to offer the player another game and records in preferences that the offer was
 * made. It asks the native UI whether that game's package is on the device and reads and writes
 * the "asked" flag through the preferences manager. InstallerState reports through askedForInstall
 * and askLater; canShowButtonLinkyDots combines both checks for the menu.
 */
package com.welsanix.colornet.installer;

import com.welsanix.colornet.application.Application;

public class Installer {

	public enum Game {
		LinkyDots
	};

	private final Application app;
	private boolean askForInstall;
	private Game gameToInstall;
	/**
	 * Session-only flag held in memory, unlike the asked flag that is saved in preferences.
	 */
	private boolean askedBetweenLevelsInThisSession;

	public Installer(Application app) {
		this.app = app;
	}

	public boolean isLinkyDotsInstalled() {
		return app.getNativeUi().isPackageInstalled("com.welsanix.linkydots");
	}

	/**
	 * Resets the ask flag first; if the game is already installed and was never asked about, it is
	 * marked as asked at once, so no offer is made for a game the player already has.
	 */
	public void check() {
		askForInstall = false;
		if (isLinkyDotsInstalled() && !app.getPreferencesManager().isInstallerLinkyDotsAsked()) {
			askedForInstall(Game.LinkyDots);
		}
	}

	/**
	 * Uses the stored gameToInstall; when it is null, no preference is written and only the flag
	 * is reset.
	 */
	public void askedForInstall() {
		askedForInstall(gameToInstall);
	}

	public void askedForInstall(Game gameToInstall) {
		askForInstall = false;
		if (gameToInstall == Game.LinkyDots)
			app.getPreferencesManager().rememberInstallerLinkyDotsAsked();
	}

	public boolean shouldAskForInstall() {
		return askForInstall;
	}

	public Game getGameToInstall() {
		return gameToInstall;
	}

	public void askLater(Game gameToInstall) {
		if (gameToInstall == Game.LinkyDots)
			app.getPreferencesManager().forgetInstallerLinkyDotsDate();
	}

	/**
	 * True only when the game is missing and the player was never asked, e.g. installed or already
	 * asked gives false.
	 */
	public boolean canShowButtonLinkyDots() {
		return !isLinkyDotsInstalled() && !app.getPreferencesManager().isInstallerLinkyDotsAsked();
	}

	public void setAskedBetweenLevelsInThisSession(boolean askedBetweenLevelsInThisSession) {
		this.askedBetweenLevelsInThisSession = askedBetweenLevelsInThisSession;
	}

	public boolean isAskedBetweenLevelsInThisSession() {
		return askedBetweenLevelsInThisSession;
	}
}
