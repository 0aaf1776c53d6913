/*
 * Draws the top bar of a screen: a nine-patch background spanning y 720 to 800, a back icon button
 * and a title label. A single click listener, bound to the owning State, plays the select sound
 * and starts that state's pop transition when the back button is clicked. Clicks are ignored while
 * the state is already changing.
 */
package com.welsanix.colornet.levelselector.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.colornet.application.State;
import com.welsanix.colornet.scene2d.IconButton;

/**
 * Group containing back button and title.
 */
public class TopPanel extends Group {
	
	private final State state;
	private final ClickListener clickListener;
	private final NinePatch patch;
	
	private final IconButton backButton;
	private final Label label;
	
	public TopPanel(State state, String title, Skin skin) {
		this.state = state;
		clickListener = createClickListener();
		
		// The bar is 480 wide and 80 high, with its bottom edge at y 720.
		this.setBounds(0, 720, 480, 80);
		
		this.patch = skin.getPatch("panel-top");
		
		backButton = new IconButton(new Image(skin.getRegion("icon-back")), skin);
		label = new Label(title, skin.get("large", Label.LabelStyle.class));
		setupActor();
	}
	
	private void setupActor() {
		backButton.setBounds(10, 12, 60, 60);
		this.addActor(backButton);
		
		// The title starts at x 100, just right of the 60-wide back button at x 10, and is 280
		// wide.
		label.setBounds(100, 15, 420 - 140, 60);
		this.addActor(label);
		
		backButton.addListener(clickListener);
		
		// The combined flags centre the text vertically and align it to the left.
		label.setAlignment(Align.center | Align.left);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The patch is drawn before the children so that it appears behind the button and the
		// title.
		patch.draw(batch, getX(), getY(), getWidth(), getHeight());
		
		super.draw(batch, parentAlpha);
		
		// reset batch color for drawing other components
		batch.setColor(1, 1, 1, 1);
	}
	
	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor clickedActor = event.getListenerActor();
				
				// Without this check, repeated taps during a transition could start a second pop.
				if (state.isChangingState()) { return; }
				
				if (clickedActor == backButton) {
					state.getApplication().getSoundsPlayer().addSelect();
					state.beginPopState();
				}
			}
		};
	}
	
}
