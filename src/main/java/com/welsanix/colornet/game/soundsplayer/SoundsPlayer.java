/*
 * Collects which game sounds were requested during a frame as flags, then handles them together in
 * play(). Callers set flags through the add methods; play() checks the mute state, walks the flags
 * in a fixed priority order and then clears them so requests never carry over to the next call.
 */
package com.welsanix.colornet.game.soundsplayer;

import com.welsanix.colornet.assets.AssetManager;

public class SoundsPlayer {

	/**
	 * Pending request flags, set by the add methods and reset together by clear().
	 */
	private boolean playLevelup = false;
	private boolean playSelect = false;
	private boolean playProper = false;
	private boolean playWrong = false;
	
	/**
	 * Starts false, so sound is on until toggleVolumeMuted() is first called.
	 */
	private boolean volumeMuted;

	public SoundsPlayer(AssetManager assetManager) {
	}

	public void addLevelup() {
		playLevelup = true;
	}


	public void addSelect() {
		playSelect = true;
	}

	public void addProper() {
		playProper = true;
	}

	public void addWrong() {
		playWrong = true;
	}
	
	/**
	 * Flags are cleared even when muted, so requests made while muted are dropped rather than kept
	 * for later.
	 */
	public void play() {
		if (!isVolumeMuted()) {
			playFirstSound();
		}
		clear();
	}

	public void playSilent() {
	}

	/**
	 * Priority order is levelup, then select, then wrong, then proper; once one is taken,
	 * firstSoundPlayed blocks the rest, e.g. levelup plus wrong resolves to levelup alone.
	 */
	private void playFirstSound() {
		boolean firstSoundPlayed = false;
		if (playLevelup)
			firstSoundPlayed = true;
		if (playSelect && !firstSoundPlayed)
		{
			firstSoundPlayed = true;
		}
		if (playWrong && !firstSoundPlayed)
		{
		}
		if (playProper && !firstSoundPlayed)
		{
		}
	}

	public void clear() {
		playLevelup = false;
		playSelect = false;
		playProper = false;
		playWrong = false;
	}

	public boolean isVolumeMuted() {
		return volumeMuted;
	}

	public void toggleVolumeMuted() {
		volumeMuted = !volumeMuted;
	}
}
