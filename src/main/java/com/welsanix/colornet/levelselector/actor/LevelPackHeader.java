/*
 * Draws a level selector section title centred in a 480x20 strip at the group's origin. Drawing
 * resets the batch colour so later actors are not tinted.
 */
package com.welsanix.colornet.levelselector.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * Header with a centered title for level selector.
 */
public class LevelPackHeader extends Group {
	
	private final Label label;
	
	public LevelPackHeader(String title, Skin skin) {
		label = new Label(title, skin.get("medium", Label.LabelStyle.class));
		setupActor();
	}
	
	private void setupActor() {
		Table table = new Table();
		// The table fixes the header to 480 wide and 20 high, whatever the group's own size.
		table.setBounds(0, 0, 480, 20);
		
		table.top().padLeft(0).padRight(0).padTop(0).padBottom(0);
		table.add(label).height(20).expandX().fillX();
		table.row();
		
		label.setAlignment(Align.center);
		
		addActor(table);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// reset batch color for drawing other components
		batch.setColor(1, 1, 1, 1);
	}
}
