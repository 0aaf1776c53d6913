/*
 * Menu screen that asks the player to rate the game, showing the logo over a centred question and
 * Yes, Later and No buttons. activateState registers the stage for input, slides the button table
 * in from the right and records in preferences that the question was asked. Each button click pops
 * the state: Yes first opens the store page and Later first clears the stored rate-asked date. The
 * back key also clears that date and pops. beginPopState slides the table back out to the right.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.colornet.application.State;
import com.welsanix.colornet.menu.actor.Background;
import com.welsanix.nebengine.application.BaseApplication;

public class AskForRateMenuState extends State {
	
	private final Stage stage;
	
	private final ClickListener clickListener;
	
	private Table table;
	
	private final Image logo;
	private final Label label;
	private final TextButton yesButton, laterButton, noButton;
	
	public AskForRateMenuState(BaseApplication application) {
		super(application);
		
		// The stretch viewport maps a fixed 480x800 layout onto any screen size.
		stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
		
		clickListener = createClickListener();
		
		Skin skin = getAssetManager().getUiSkin();
		logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
		label = new Label("Do you like this game?\n" + "What about spending a minute and rate it?\n",
				skin.get("medium", Label.LabelStyle.class));
		yesButton = new TextButton("Yes", skin.get("default", TextButton.TextButtonStyle.class));
		laterButton = new TextButton("Later", skin.get("default", TextButton.TextButtonStyle.class));
		noButton = new TextButton("No", skin.get("default", TextButton.TextButtonStyle.class));
		
		this.setupStage();
	}
	
	public void setupStage() {
		label.setAlignment(Align.center);
		label.setWrap(true);
		
		// The logo sits above the 540-high table, which takes the lower part of the screen.
		logo.setPosition(0, 540);
		
		table = new Table();
		table.setBounds(0, 0, 480, 540);
		table.padLeft(8).padRight(8).padTop(8).padBottom(8);
		table.top().center();
		// The wrapped label gets the full 480 width, so its two sentences break inside the screen.
		table.add(label).width(480).padBottom(20);
		table.row();
		table.add(yesButton).padBottom(20).width(300).height(60);
		table.row();
		table.add(laterButton).padBottom(20).width(300).height(60);
		table.row();
		// The last row expands vertically with its button pinned to the top, which keeps all rows
		// stacked from the top of the table.
		table.add(noButton).padBottom(20).width(300).height(60).top().expandY();
		table.row();
		
		stage.addActor(new Background(false, this.getAssetManager()));
		stage.addActor(logo);
		stage.addActor(table);
		
		this.yesButton.addListener(clickListener);
		this.laterButton.addListener(clickListener);
		this.noButton.addListener(clickListener);
	}
	
	@Override
	public void initializeState() { }
	
	@Override
	public void activateState() {
		this.getApplication().addInputProcessor(stage);
		
		// The table starts at x 480, fully off the right edge, and eases to 0 over half a second.
		table.setX(480);
		MoveToAction move = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
		table.addAction(move);
		
		// The flag is set on activation, so the question counts as asked even if the player leaves
		// by the back key.
		this.getApplication().getPreferencesManager().setGsAsked(true);
	}
	
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			// Back is treated like Later: the stored date is cleared before leaving.
			getApplication().getPreferencesManager().forgetRateAskedDate();
			popState();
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
				Actor clickedActor = event.getListenerActor();
				
				// The checks use identity against the button fields, and the pop below follows any
				// click that reaches this listener.
				if (clickedActor == yesButton) {
					getApplication().getNativeUi().openGooglePlay("com.welsanix.colornet");
				}
				
				if (clickedActor == laterButton) {
					getApplication().getPreferencesManager().forgetRateAskedDate();
				}
				
				popState();
			}
		};
	}
	
	@Override
	public void beginPopState() {
		super.beginPopState();
		
		// The table slides back to x 480 with an ease-in curve, mirroring the entry animation.
		MoveToAction move = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
		table.addAction(move);
	}
	
}
