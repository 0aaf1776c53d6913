/*
 * Shows one level in the level selector as a 70x70 button with the level number and a
 * half-transparent "finished" icon on top. The constructor builds the layout and then calls
 * updateSolvedLabel, which queries the ProgressManager for this pack and level and picks one of
 * three skin styles. Owners call updateSolvedLabel again whenever progress may have changed.
 */
package com.welsanix.colornet.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.colornet.level.LevelPack;
import com.welsanix.colornet.progress.ProgressManager;

/**
 * Button for a single level, showing its number and whether it is solved or locked.
 */
public class LevelButton extends Button {
	
	/**
	 * The three button styles are fetched once from the skin, and updateSolvedLabel switches
	 * between them.
	 */
	private final ButtonStyle defaultStyle, lockedStyle, finishedStyle;
	private final Image finishedImage;
	private final Label.LabelStyle labelDefaultStyle;
	private final Label nameLabel;
	private final LevelPack levelPack;
	private final int level;
	
	private final ProgressManager progressManager;
	
	public LevelButton(LevelPack levelPack, int level, Skin skin, ProgressManager progressManager) {
		super(skin);
		
		defaultStyle = skin.get("default", ButtonStyle.class);
		lockedStyle = skin.get("locked", ButtonStyle.class);
		finishedStyle = skin.get("finished", ButtonStyle.class);
		
		// The icon and the label share the same 70x70 bounds, so the icon lies directly over the
		// number.
		finishedImage = new Image(skin.getRegion("icon-finished"));
		labelDefaultStyle = skin.get("medium", Label.LabelStyle.class);
		
		this.levelPack = levelPack;
		this.level = level;
		this.progressManager = progressManager;
		
		Group g = new Group();
		
		nameLabel = new Label(String.valueOf(level), labelDefaultStyle);
		nameLabel.setAlignment(Align.center);
		
		g.addActor(finishedImage);
		g.addActor(nameLabel);
		
		nameLabel.setBounds(0, 0, 70, 70);
		finishedImage.setBounds(0, 0, 70, 70);
		// Half alpha keeps the number readable through the icon.
		finishedImage.setColor(1, 1, 1, 0.5f);
		
		this.add(g).width(70).height(70);
		// This runs last because it needs progressManager, levelPack and level to be assigned
		// already.
		updateSolvedLabel();
	}
	
	public int getLevel() {
		return level;
	}
	
	public void updateSolvedLabel() {
		// The alpha is reset first because only the locked branch dims the label; without this, a
		// level unlocked later would stay dimmed.
		nameLabel.setColor(1, 1, 1, 1);
		
		// Solved is checked before locked, so a solved level is always shown as finished even if
		// it also counts as locked.
		if (progressManager.isLevelSolved(levelPack, level)) {
			this.setStyle(finishedStyle);
			this.setDisabled(false);
			finishedImage.setVisible(true);
		} else if (progressManager.isLevelLocked(levelPack, level)) {
			this.setStyle(lockedStyle);
			nameLabel.setColor(1, 1, 1, 0.6f);
			this.setDisabled(true);
			finishedImage.setVisible(false);
		} else {
			this.setStyle(defaultStyle);
			this.setDisabled(false);
			finishedImage.setVisible(false);
		}
	}
	
}
