/*
 * Centred label across the stage band from y 230 to 330, holding the tutorial hint; setLevel gives
 * level 1 its own message and every other level a shared second one.
 */
package com.welsanix.colornet.game.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.welsanix.colornet.game.GameState;

public class TutorialLabel extends Label {

	public TutorialLabel(GameState gameState) {
		super("", gameState.getAssetManager().getUiSkin(), "medium");
		this.setBounds(0, 230, 480, 100);
		this.setAlignment(Align.center, Align.center);
	}

	public void setLevel(int level) {
		if (level == 1) {
			setText("Move piece to\nequation.");
		} else {
			setText("Move both pieces to\nproper places.");
		}
	}
	
}
