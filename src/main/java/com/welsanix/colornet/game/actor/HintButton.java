/*
 * Table showing the available hint count as "<n>x" beside a 60x60 help icon. The hint controller
 * is fetched once in the constructor, and update rereads the count; TopPanel calls it after a hint
 * is used or the hints are refilled.
 */
package com.welsanix.colornet.game.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welsanix.colornet.game.GameState;
import com.welsanix.colornet.game.controller.HintController;

public class HintButton extends Table {

	private final HintController hintController;
	private final Label label;
	private final Image image;
	
	public HintButton(GameState gameState, Skin skin) {
		this.hintController = gameState.getHintController();
		
		label = new Label("", skin.get("large", Label.LabelStyle.class));
		image = new Image(gameState.getAssetManager().getUiSkin().getRegion("icon-help"));

		this.add(label);
		this.add(image).width(60).height(60);

		update();
	}
	
	public void update() {
		label.setText(hintController.getAvailableHints() + "x");
	}

}
