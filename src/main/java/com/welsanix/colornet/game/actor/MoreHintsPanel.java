/*
 * Modal 460x460 panel telling the player that no hints are left. Its only button closes it: show
 * makes it visible and pauses the game, and clicking Ok plays a sound, unpauses and hides it. It
 * draws its own nine-patch background behind its children.
 */
package com.welsanix.colornet.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.colornet.game.GameState;
import com.welsanix.colornet.game.controller.GameController;

public class MoreHintsPanel extends Group {
	
	private final GameState gameState;
	private final GameController gameController;
	private final ClickListener clickListener;

	private final NinePatch panel;
	private final TextButton button;
	private final Label label;

	public MoreHintsPanel(GameState gameState, GameController gameController) {
		this.gameState = gameState;
		this.gameController = gameController;
		this.clickListener = createClickListener();
		
		// The panel sits at (10,220) in the 480x800 stage and leaves 10 units free on each side.
		this.setBounds(10, 220, 460, 460);
		
		final Skin uiSkin = gameState.getAssetManager().getUiSkin();
		
		this.panel = uiSkin.getPatch("panel");
		this.button = new TextButton("Ok", uiSkin.get(TextButton.TextButtonStyle.class));
        this.label = new Label("", uiSkin.get("medium", Label.LabelStyle.class));
		this.label.setAlignment(Align.center, Align.center);

		// The panel starts hidden through hide, which does not pause the game; only show pauses
		// it.
		this.hide();
		
		this.setupActor();
	}

	private void setupActor() {
		label.setText("Need more hints?\n\n" + 
						"Take a break, return to this game in couple of hours.\n\n" +
						"You get one free hint every hour!");
		label.setWrap(true);

		final Table table = new Table();
		table.setBounds(0, 0, this.getWidth(), this.getHeight());
		table.top().padLeft(10).padRight(10).padTop(10).padBottom(10);

		// The label width 440 is the panel's 460 minus the table's 10 units of padding on each
		// side, so the wrapped text fills the inner area.
		table.add(label).width(440).expandY().center().top();
		table.row();
		table.add(button).width(200).height(60).padTop(5).padBottom(10);
		table.row();
		
		button.addListener(clickListener);
				
		this.addActor(table);
	}
	
    @Override
    public void draw(Batch batch, float parentAlpha) {
    	// The background uses the group's own position and size and is drawn before the children,
    	// so the label and button appear on top of it.
    	panel.draw(batch, getX(), getY(), getWidth(), getHeight());
    	
    	super.draw(batch, parentAlpha);
    	
    	// After the children are drawn, the batch colour is reset to opaque white so later draws
    	// aren't tinted.
    	batch.setColor(1, 1, 1, 1);
    }
    
    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener is attached only to the button, but the actor check keeps the
                // action tied to it.
                if (event.getListenerActor() == button) {
                	gameState.getApplication().getSoundsPlayer().addSelect();
                	gameController.unpauseGame();
                	hide();
                }
            }
        };
    }
    
	public void hide() {
		this.setVisible(false);
	}
	
	/**
	 * Closing is meant to go through the Ok click, which is the path that unpauses; hide on its
	 * own leaves the game paused.
	 */
	public void show() {
		this.setVisible(true);
		this.gameController.pauseGame();
	}

}
