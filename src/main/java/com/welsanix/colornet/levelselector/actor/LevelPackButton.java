/*
 * Shows a level pack as a row button with the pack description on the left and, on the right,
 * either "locked" or a solved count such as "3 / 20". updateSolvedLabel reads the ProgressManager
 * and sets the text, the style and the enabled state. It runs from the constructor and can be
 * called again when progress changes.
 */
package com.welsanix.colornet.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.colornet.level.LevelPack;
import com.welsanix.colornet.progress.ProgressManager;

/**
 * Actor default button with label for level pack.
 */
public class LevelPackButton extends Button {
	
	private final ButtonStyle defaultStyle, lockedStyle;
	private final Label nameLabel, solvedLabel;
	private final LevelPack levelPack;
	
	private final ProgressManager progressManager;
	
	public LevelPackButton(LevelPack levelPack, Skin skin, ProgressManager progressManager) {
		super(skin);
		
		defaultStyle = skin.get("default", ButtonStyle.class);
		// The skin entry named "level-pack" serves as the locked style here.
		lockedStyle = skin.get("level-pack", ButtonStyle.class);
		
		this.levelPack = levelPack;
		this.progressManager = progressManager;
		
		nameLabel = new Label(levelPack.getDescription(), skin.get("medium", Label.LabelStyle.class));
		solvedLabel = new Label("", skin.get("medium", Label.LabelStyle.class));
		
		prepareButton();
		updateSolvedLabel();
	}
	
	private void prepareButton() {
		// This padding is replaced by the setStyle override as soon as updateSolvedLabel runs in
		// the constructor.
		this.padLeft(2).padRight(2);
		nameLabel.setAlignment(Align.left);
		solvedLabel.setAlignment(Align.right);
		
		// Both cells expand, so the row width is split between the name and the count.
		this.add(nameLabel).expandX().fillX();
		this.add(solvedLabel).expandX().fillX();
	}
	
	public LevelPack getLevelPack() {
		return levelPack;
	}
	
	public void updateSolvedLabel() {
		if (progressManager.isLevelPackLocked(levelPack)) {
			solvedLabel.setText("locked");
			this.setStyle(lockedStyle);
			this.setDisabled(true);
		} else {
			// The text has the form solved " / " total, for example 3 solved of 20 gives "3 / 20".
			solvedLabel.setText(progressManager.getSolvedLevels(levelPack) + " / " + levelPack.getLevels());
			this.setStyle(defaultStyle);
			this.setDisabled(false);
		}
	}
	
	@Override
	public void setStyle(ButtonStyle style) {
		super.setStyle(style);
		// The base setStyle can reset the table padding from the background drawable, so the
		// horizontal padding is applied again after every style change.
		this.padLeft(15).padRight(10);
	}
}
