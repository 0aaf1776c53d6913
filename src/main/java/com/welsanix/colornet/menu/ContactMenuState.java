/*
 * Contact menu screen with the logo above four stacked buttons for following on a social network,
 * sending an email, rating the game and returning. activateState adds the stage as an input
 * processor and slides the button table in from the right. The shared click listener plays the
 * select sound and hands each action to the platform's native UI; Return and the back key both go
 * through beginPopState, which slides the table out to the right. updateState advances stage
 * actions and renderState clears the screen and draws the stage.
 */
package com.welsanix.colornet.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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
import com.welsanix.colornet.menu.actor.Background;
import com.welsanix.nebengine.application.BaseApplication;

/**
 * Contact user menu class.
 */
public class ContactMenuState extends State {
	
	private final Stage stage;
	
	private final ClickListener clickListener;
	
	private Table table;
	
	private final Image logo;
	private final TextButton followButton, emailButton, rateButton, returnButton;
	
	public ContactMenuState(BaseApplication application) {
		super(application);
		
		// Layout coordinates are in a fixed 480x800 space that is stretched to the real screen.
		stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
		
		clickListener = createClickListener();
		
		Skin skin = getAssetManager().getUiSkin();
		logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
		// The skin's default TextButtonStyle is used for every button.
		followButton = new TextButton("Twitter", skin.get(TextButton.TextButtonStyle.class));
		emailButton = new TextButton("Email", skin.get(TextButton.TextButtonStyle.class));
		rateButton = new TextButton("Rate game", skin.get(TextButton.TextButtonStyle.class));
		returnButton = new TextButton("Return", skin.get(TextButton.TextButtonStyle.class));
		
		setupStage();
	}
	
	public void setupStage() {
		logo.setPosition(0, 540);
		
		table = new Table();
		// The table is 530 high, leaving a gap under the logo placed at y 540.
		table.setBounds(0, 0, 480, 530);
		table.padLeft(8).padRight(8).padTop(8).padBottom(8);
		table.top().center();
		table.add(followButton).padBottom(20).width(300).height(60);
		table.row();
		table.add(emailButton).padBottom(20).width(300).height(60);
		table.row();
		table.add(rateButton).padBottom(20).width(300).height(60);
		table.row();
		// The Return row expands downward with its button at the top, so the rows stay packed from
		// the top.
		table.add(returnButton).width(300).height(60).top().expandY();
		table.row();
		
		stage.addActor(new Background(false, this.getAssetManager()));
		stage.addActor(logo);
		stage.addActor(table);
		
		this.followButton.addListener(clickListener);
		this.emailButton.addListener(clickListener);
		this.rateButton.addListener(clickListener);
		this.returnButton.addListener(clickListener);
	}
	
	@Override
	public void initializeState() { }
	
	@Override
	public void activateState() {
		this.getApplication().addInputProcessor(stage);
		
		// The table is placed just past the right edge at x 480 and eases in to x 0 over 0.5
		// seconds.
		table.setX(480);
		MoveToAction move = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
		table.addAction(move);
	}
	
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			// Back uses the animated pop, the same path as the Return button.
			beginPopState();
			return true;
		} else return super.keyDown(keycode);
	}
	
	@Override
	public void updateState(float delta) {
		stage.act(delta);
	}
	
	@Override
	public void renderState(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}
	
	@Override
	public void dispose() {
		stage.dispose();
	}
	
	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The listener is shared, so the actor it was attached to tells which button
				// fired.
				Actor clickedActor = event.getListenerActor();
				
				if (clickedActor == followButton) {
					getApplication().getSoundsPlayer().addSelect();
					getApplication().getNativeUi().followTwitter();
				}
				
				if (clickedActor == emailButton) {
					getApplication().getSoundsPlayer().addSelect();
					getApplication().getNativeUi().email("Color Net");
				}
				
				if (clickedActor == rateButton) {
					getApplication().getSoundsPlayer().addSelect();
					getApplication().getNativeUi().openGooglePlay("com.welsanix.colornet");
				}
				
				if (clickedActor == returnButton) {
					getApplication().getSoundsPlayer().addSelect();
					beginPopState();
				}
			}
		};
	}
	
	@Override
	public void beginPopState() {
		super.beginPopState();
		
		// The exit animation reverses the entry: from x 0 out to x 480 with an ease-in curve.
		MoveToAction move = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
		table.addAction(move);
	}
	
}
