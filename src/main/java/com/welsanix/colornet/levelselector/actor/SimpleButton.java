/*
 * Plain button using the skin's "simple" style, with its text centred in one cell that fills the
 * width.
 */
package com.welsanix.colornet.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

/**
 * Customized plain button with a centered label.
 */
public class SimpleButton extends Button {
	
	private final Label nameLabel;
	
	public SimpleButton(Skin skin, String text) {
		super(skin);
		// The style is replaced right after the superclass constructor has applied the skin's
		// default button style.
		this.setStyle(skin.get("simple", ButtonStyle.class));
		nameLabel = new Label(text, skin.get("medium", Label.LabelStyle.class));
		nameLabel.setAlignment(Align.center);
		
		this.add(nameLabel).expandX().fillX();
	}
}
