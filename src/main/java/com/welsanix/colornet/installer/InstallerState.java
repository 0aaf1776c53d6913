/*
 * Full-screen scene2d state that offers another game, with buttons to install, postpone or
 * decline. On creation it builds the stage, background, promo group and buttons. On initialization
 * it records the offer as made. While active it hides ads, and every exit through popState shows
 * them again. Choosing install opens the store page and sets popOnResume, so the state closes
 * itself when the app comes back to the foreground.
 */
package com.welsanix.colornet.installer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.colornet.application.Application;
import com.welsanix.colornet.application.State;
import com.welsanix.colornet.installer.actor.InstallerScreen;
import com.welsanix.colornet.menu.actor.Background;

public class InstallerState extends State {

	private final Installer.Game gameToInstall;
	private final Stage stage;
	private final ClickListener clickListener;
	private final Background background;
	private final InstallerScreen screen;
	private final TextButton returnButton;
	private final TextButton installButton;
	private final TextButton askLaterButton;
	private boolean popOnResume;
	private boolean betweenLevels;

	public InstallerState(Application application, Installer.Game gameToInstall) {
		super(application);
		this.gameToInstall = gameToInstall;
		// Fixed 480x800 virtual size stretched to the screen; every bound and width below uses
		// these units.
		stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
		clickListener = createClickListener();
		background = new Background(false, getAssetManager());
		screen = new InstallerScreen(gameToInstall, getAssetManager());
		Skin uiSkin = getAssetManager().getUiSkin();
		returnButton = new TextButton("No", uiSkin.get(TextButton.TextButtonStyle.class));
		installButton = new TextButton("Play !", uiSkin.get(TextButton.TextButtonStyle.class));
		askLaterButton = new TextButton("Later", uiSkin.get(TextButton.TextButtonStyle.class));
		setupStage();
	}

	public void setupStage() {
		Table tableItems = new Table();
		tableItems.padLeft(8).padRight(8).padTop(8).padBottom(8).center().top();

		// For LinkyDots the two buttons sit side by side in a 200-unit strip, e.g. 220 + 220 plus
		// padding fits 480, and returnButton is never added to the table. Other games get three
		// stacked buttons 420 wide.
		if (gameToInstall == Installer.Game.LinkyDots) {
			tableItems.setBounds(0, 0, 480, 200);
			tableItems.add(installButton).padBottom(10).fillX().width(220).height(70);
			tableItems.add(askLaterButton).padBottom(10).fillX().width(220).height(70);
			tableItems.row();
		} else {
			tableItems.setBounds(0, 0, 480, 380);
			tableItems.add(installButton).padBottom(10).fillX().width(420).height(70);
			tableItems.row();
			tableItems.add(askLaterButton).padBottom(10).fillX().width(420).height(70);
			tableItems.row();
			tableItems.add(returnButton).expandY().top().fillX().width(420).height(70);
			tableItems.row();
		}
		// Order sets draw order: background first, then the promo image and label, then the
		// buttons on top.
		stage.addActor(background);
		stage.addActor(screen);
		stage.addActor(tableItems);
		returnButton.addListener(clickListener);
		installButton.addListener(clickListener);
		askLaterButton.addListener(clickListener);
	}

	@Override
	public void initializeState() {
		// Marks the offer as made as soon as the state starts, so it counts as asked even if the
		// player leaves without choosing.
		getApplication().getInstaller().askedForInstall(gameToInstall);
		popOnResume = false;
	}

	@Override
	public void activateState() {
		getApplication().addInputProcessor(stage);
		// Ads stay hidden while this state is shown; popState below shows them again.
		getApplication().getAdsManager().hide();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back behaves like the Later button rather than No, so the postponement is recorded.
		if (keycode == Keys.BACK) {
			getApplication().getInstaller().askLater(gameToInstall);
			popState();
			return true;
		}
		return super.keyDown(keycode);
	}

	@Override
	public void updateState(float elapsedTime) {
		stage.act(elapsedTime);
	}

	@Override
	public void renderState(float elapsedTime) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	/**
	 * One listener is shared by all three buttons, and the clicked button is told apart by
	 * comparing the listener actor.
	 */
	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor listenerActor = event.getListenerActor();

				if (listenerActor == returnButton)
					popState();
				if (listenerActor == installButton) {
					if (gameToInstall == Installer.Game.LinkyDots)
						getApplication().getNativeUi().openGooglePlay("com.welsanix.linkydots");
					// The state stays open while the store page is shown; resumeState pops it when
					// the app returns.
					popOnResume = true;
				}
				if (listenerActor == askLaterButton) {
					getApplication().getInstaller().askLater(gameToInstall);
					popState();
				}
			}
		};
	}

	/**
	 * Builds a name such as "installer_linkydots", with "_bl" appended when shown between levels,
	 * giving "installer_linkydots_bl".
	 */
	private String getEventName() {
		String eventName = "";
		if (gameToInstall == Installer.Game.LinkyDots) {
			eventName = "installer_linkydots";
		}
		if (betweenLevels) {
			eventName = eventName + "_bl";
		}
		return eventName;
	}

	@Override
	public void resumeState() {
		if (popOnResume) {
			popState();
		}
	}

	@Override
	public void popState() {
		getApplication().getAdsManager().show();
		super.popState();
	}

	public void setBetweenLevels(boolean betweenLevels) {
		this.betweenLevels = betweenLevels;
	}
}
