/*
 * Shows an animated "Loading" text for up to about three seconds and then replaces itself with the
 * main menu. updateState counts the timer down and ends early once an interstitial can be shown;
 * on leaving it shows ads, limits the frame rate for a few frames and swaps in MainMenuState.
 * Every 30 updates the text cycles through zero to three trailing dots.
 */
package com.welsanix.colornet.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.colornet.application.Application;
import com.welsanix.colornet.application.State;

public class LoadingState extends State {
	
	private final Stage stage;
	
	private final Label label;
	
	private float loadingLeft;
	
	private int framesToChangeDots;
	private int dots;
	
	public LoadingState(Application application) {
		super(application);
		
		stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
		label = new Label("Loading", getAssetManager().getUiSkin().get("large", Label.LabelStyle.class));
		
		label.setAlignment(Align.left);
		label.setBounds(150, 400, 480, 30);
		stage.addActor(label);
	}
	
	@Override
	public void initializeState() {
		// Three seconds is the longest the screen waits before moving on.
		loadingLeft = 3.0f;
		framesToChangeDots = 30;
	}
	
	@Override
	public void activateState() { }
	
	@Override
	public void updateState(float delta) {
		// Each frame subtracts at most 1/15 s, so a long stall cannot skip the wait; three seconds
		// take at least 45 updates.
		loadingLeft -= Math.min(delta, 1 / 15.0f);
		
		if (loadingLeft < 0 || getApplication().getInterstitialDisplayer().canShowInterstitial()) {
			getApplication().getAdsManager().show();
			getApplication().clampFpsForNextFrames(30, 60);
			getApplication().replaceState(new MainMenuState(getApplication()));
		}
		
		framesToChangeDots--;
		if (framesToChangeDots == 0) {
			// The dot count cycles 0, 1, 2, 3 and back to 0, so the text ranges from "Loading " to
			// "Loading ...".
			dots = dots == 3 ? 0 : dots + 1;
			label.setText("Loading " + getDots());
			framesToChangeDots = 30;
		}
	}
	
	@Override
	public void renderState(float delta) {
		// Only a clear is done here; the label's stage is never drawn in this method.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
	
	private String getDots() {
		StringBuilder builder = new StringBuilder();
		
		for (int i = 0; i < dots; i++) {
			builder.append(".");
		}
		
		return builder.toString();
	}
	
	@Override
	public void dispose() {
		
	}
}
