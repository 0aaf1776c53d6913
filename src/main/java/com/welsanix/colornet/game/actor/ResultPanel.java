/*
 * Bottom panel holding one button shown after a level is solved. On show, the button's table
 * slides in from the right over 0.5 s, and its label is chosen by GameState.isLastLevel. A click
 * then either advances to the next level or starts the quit slide-out; GameState.startGame hides
 * the panel again.
 */
package com.welsanix.colornet.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.colornet.game.GameState;

public class ResultPanel extends Group {
	
	private final GameState gameState;
	private final Table table;
	private final ClickListener clickListener;
	
	private final TextButton nextButton;
	
	public ResultPanel(GameState gameState) {
		this.gameState = gameState;
		this.table = new Table();
		this.clickListener = createClickListener();

		// The panel occupies the stage band from y 140 to 240, across the full 480 width.
		this.setBounds(0, 140, 480, 100);
		
		final Skin uiSkin = gameState.getAssetManager().getUiSkin();

		this.nextButton = new TextButton("Next", uiSkin.get("next", TextButton.TextButtonStyle.class));

		setupActor();
	}

	private void setupActor() {
		table.setBounds(0, 0, this.getWidth(), this.getHeight());
		table.top();

		table.add(nextButton).height(60).width(200).padRight(0).padBottom(5);
		table.row();

		nextButton.addListener(clickListener);
				
		this.addActor(table);
	}
	
    @Override
    public void draw(Batch batch, float parentAlpha) {
    	// The batch colour is set to opaque white before the children draw, so no leftover tint
    	// reaches the button.
    	batch.setColor(1, 1, 1, 1);
    	super.draw(batch, parentAlpha);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getListenerActor() == nextButton) {
                	gameState.getApplication().getSoundsPlayer().addSelect();
                	
                	// The same isLastLevel check as in show decides the action, so Return quits
                	// and Next advances.
                	if (gameState.isLastLevel()) {
                		gameState.quitGame();
                	} else {
                		gameState.startNextLevel();
                	}
                }
            }
        };
    }
	
	public void hide() {
		this.setVisible(false);
	}
	
	public void show() {
		// The table is put back at x 480 on every show, so each solve replays the full slide from
		// off the panel to x 0.
		table.setX(480);
		table.addAction(Actions.moveBy(-480, 0, 0.5F));
		
		this.setVisible(true);
		
		if (gameState.isLastLevel()) {
			nextButton.setText("Return");
		} else {
			nextButton.setText("Next");
		}
	}

}
