/*
 * Adds delayed transitions to the engine's base state. moveToNextState schedules a push of another
 * state and beginPopState schedules a pop, each half a second later. Pop countdowns run and fire
 * in postUpdateState, while the push countdown runs there but the push itself happens in
 * postRenderState, after the frame has been drawn. Activation clears any pending next state but
 * not a pending pop.
 */
package com.welsanix.colornet.application;

import com.welsanix.colornet.assets.AssetManager;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.application.BaseState;

/**
 * Base state for all ColorNet states.
 */
public abstract class State extends BaseState {
	private State nextState;
	private float nextStateIn;

	private boolean popState;
	private float popStateIn;

	public State(BaseApplication baseApplication) {
		super(baseApplication);
	}

	/**
	 * Narrows the engine's application to the game's class; the cast assumes this state was
	 * created with an Application.
	 */
	@Override
	public Application getApplication() {
		return (Application)super.getApplication();
	}

	@Override
	public void preActivateState() {
		nextState = null;
		nextStateIn = 0;
	}

	@Override
	public void postUpdateState(float deltaTime) {
		// Example: with 0.2 s frames the timer goes 0.5, 0.3, 0.1, -0.1, so the push happens in
		// the third frame's render.
		if (nextState != null) {
			nextStateIn -= deltaTime;
		}

		if (popState) {
			popStateIn -= deltaTime;
			if (popStateIn <= 0) {
				popState();
			}
		}
	}

	@Override
	public void postRenderState(float deltaTime) {
		if (nextState != null && nextStateIn <= 0) {
			// The next state reference is not cleared here; it is reset when a state activates.
			pushState(nextState);
		}
	}

	public void moveToNextState(State state) {
		nextState = state;
		nextStateIn = 0.5f;
	}

	public void beginPopState() {
		popState = true;
		popStateIn = 0.5f;
	}

	/**
	 * True from scheduling until the transition fires and beyond, since neither flag is reset in
	 * this class after firing.
	 */
	public boolean isChangingState() {
		return popState || nextState != null;
	}

	public AssetManager getAssetManager() {
		return getApplication().getAssetManager();
	}
}
