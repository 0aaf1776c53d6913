/*
 * Builds and runs the main menu: a logo image and a column of four buttons on a fixed 480x800
 * virtual stage, drawn over a Background actor. The constructor loads skin and atlas assets, then
 * calls setupStage once to lay out the actors and attach the listener. A single click listener,
 * shared by all buttons, picks the action from the clicked actor. Moving to another state slides
 * the table, and optionally the logo, off to the left; activateState slides them back when the
 * menu becomes active again.
 */
package com.welsanix.colornet.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.colornet.application.State;
import com.welsanix.colornet.levelselector.LevelPackSelectState;
import com.welsanix.colornet.menu.actor.Background;
import com.welsanix.nebengine.application.BaseApplication;

public class MainMenuState extends State {
	/**
	 * Stretch scaling maps the 480x800 virtual units onto any screen without letterboxing, so
	 * every hard-coded position below is in these units and the layout can distort on other aspect
	 * ratios.
	 */
	private final Stage stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
	private Table table;

	/**
	 * This initializer runs before the constructor assigns the buttons, which is fine because the
	 * listener reads those fields only when a click arrives.
	 */
	private final ClickListener clickListener = createClickListener();
	private final Image logo;
	private final TextButton playGameButton;
	private final TextButton moreGamesButton;
	private final TextButton contactButton;
	private final TextButton exitGameButton;

	public MainMenuState(BaseApplication application) {
		super(application);

		Skin uiSkin = getAssetManager().getUiSkin();

		logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
		playGameButton = new TextButton("Play", uiSkin.get(TextButton.TextButtonStyle.class));
		moreGamesButton = new TextButton("More Games", uiSkin.get(TextButton.TextButtonStyle.class));
		contactButton = new TextButton("Contact", uiSkin.get(TextButton.TextButtonStyle.class));
		exitGameButton = new TextButton("Exit", uiSkin.get(TextButton.TextButtonStyle.class));

		setupStage();
	}

	private void setupStage() {
		// The logo sits at y=540, just above the table's 0 to 530 area, leaving a 10-unit gap.
		logo.setPosition(0, 540);

		table = new Table();
		table.setBounds(0, 0, 480, 530);

		table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();
		table.add(playGameButton).padBottom(15).width(300).height(60);
		table.row();
		table.add(moreGamesButton).padBottom(15).width(300).height(60);
		table.row();
		table.add(contactButton).padBottom(15).width(300).height(60);
		table.row();
		// expandY makes this last row absorb the leftover height, and top() pins the exit button
		// to the top of that tall cell, so all four buttons stay stacked right under the logo
		// instead of spreading down the table.
		table.add(exitGameButton).width(300).height(60).top().expandY();
		table.row();

		// Actors draw in the order they are added, so the background goes first and sits beneath
		// the logo and table; its hit() returns null, so it never takes touches from the buttons.
		stage.addActor(new Background(false, getAssetManager()));
		stage.addActor(logo);
		stage.addActor(table);

		playGameButton.addListener(clickListener);
		moreGamesButton.addListener(clickListener);
		contactButton.addListener(clickListener);
		exitGameButton.addListener(clickListener);
	}

	/*
	 * (non-Javadoc)
	 * @see com.welsanix.colornet.application.State#initializeState()
	 */
	@Override
	public void initializeState() {
		getApplication().getNativeUi().hideLoadingTextView();
		getApplication().getSoundsPlayer().playSilent();
	}

	/*
	 * (non-Javadoc)
	 * @see com.welsanix.colornet.application.State#activateState()
	 */
	@Override
	public void activateState() {
		getApplication().addInputProcessor(stage);
		// A negative x means moveToNextState slid this actor to x=-480. This eases it back to its
		// resting spot over 0.5 s. On the first activation x is 0, so nothing animates.
		if (table.getX() < 0) {
			MoveToAction action = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
			table.addAction(action);
		}
		if (logo.getX() < 0) {
			MoveToAction action = Actions.moveTo(0, 540, 0.5f, Interpolation.pow5Out);
			logo.addAction(action);
		}
		// Display Ad Consent Revoke button (if needed)
		getApplication().getNativeUi().showAdConsentRevokeButton(500L);
	}

	/*
	 * (non-Javadoc)
	 * @see com.welsanix.colornet.application.State#keyDown(int)
	 */
	@Override
	public boolean keyDown(int keycode) {
		// Back only pops while no state change is running; during a transition the key falls
		// through to the inherited handler.
		if (keycode == Input.Keys.BACK && !isChangingState()) {
			this.popState();
			return true;
		}
		return super.keyDown(keycode);
	}

	/*
	 * (non-Javadoc)
	 * @see com.welsanix.colornet.application.State#updateState(float)
	 */
	@Override
	public void updateState(float delta) {
		stage.act(delta);
	}

	/*
	 * (non-Javadoc)
	 * @see com.welsanix.colornet.application.State#renderState(float)
	 */
	@Override
	public void renderState(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	/*
	 * (non-Javadoc)
	 * @see com.welsanix.colornet.application.State#dispose()
	 */
	@Override
	public void dispose() {
		stage.dispose();
	}

	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor listenerActor = event.getListenerActor();

				// Clicks are ignored while a transition is running, so fast repeated taps cannot
				// start two state changes.
				if (isChangingState()) {
					return;
				}

				// Play passes true so the logo slides out with the table; Contact below passes
				// false, so the logo stays on screen.
				if (listenerActor == playGameButton) {
					getApplication().getSoundsPlayer().addSelect();
					moveToNextState(new LevelPackSelectState(getApplication()), true);
				}

				if (listenerActor == moreGamesButton) {
					getApplication().getSoundsPlayer().addSelect();
					getApplication().getNativeUi().openGooglePlayMoreGames();
				}

				if (listenerActor == contactButton) {
					getApplication().getSoundsPlayer().addSelect();
					moveToNextState(new ContactMenuState(getApplication()), false);
				}

				// Unlike the other buttons, Exit plays no select sound.
				if (listenerActor == exitGameButton) {
					popState();
				}
			}
		};
	}

	/*
	 * (non-Javadoc)
	 * @see com.welsanix.colornet.application.State#moveToNextState(com.welsanix.colornet.application.State)
	 */
	@Override
	public void moveToNextState(State state) {
		super.moveToNextState(state);
		getApplication().getNativeUi().hideAdConsentRevokeButton();
		getApplication().clampFpsForNextFrames(120, 60);
	}

	/**
	 * Calls the single-argument overload first so the consent button is hidden. It then moves the
	 * table to x=-480, its own full width, which takes it exactly out of the 480-wide view; the
	 * logo keeps its y of 540 while it slides.
	 */
	public void moveToNextState(State state, boolean moveLogo) {
		moveToNextState(state);
		MoveToAction action = Actions.moveTo(-480, 0, 0.5f, Interpolation.pow5In);
		table.addAction(action);
		if (moveLogo) {
			MoveToAction action2 = Actions.moveTo(-480, 540, 0.5f,
				Interpolation.pow5In);
			logo.addAction(action2);
		}
	}

	@Override
	public void popState() {
		super.popState();
	}
}
