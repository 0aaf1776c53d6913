/*
 * Promo group for the offered game: a square artwork region with a wrapped caption naming the game
 * below it. The atlas region and the name are both picked from the game enum.
 */
package com.welsanix.colornet.installer.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.colornet.assets.AssetManager;
import com.welsanix.colornet.installer.Installer;

public class InstallerScreen extends Group {

	private final TextureRegion screen;
	private final Label label;
	private final Installer.Game gameToInstall;

	public InstallerScreen(Installer.Game gameToInstall, AssetManager assetManager) {
		this.gameToInstall = gameToInstall;
		// Covers the top 480 units of the 800-unit stage, from y 320 to 800.
		setBounds(0, 320, 480, 480);
		screen = getTextureRegion(assetManager);
		Skin uiSkin = assetManager.getUiSkin();
		label = new Label("Try our other game:\n" + getGameName(), uiSkin.get("large", Label.LabelStyle.class));
		label.setWrap(true);
		// Local y 50 to 150 puts the caption at stage y 370 to 470, under the artwork.
		label.setBounds(0, 50, 480, 100);
		label.setAlignment(Align.center | Align.top, Align.top);
		addActor(label);
	}

	private TextureRegion getTextureRegion(AssetManager assetManager) {
		String regionName = "";
		if (gameToInstall == Installer.Game.LinkyDots)
			regionName = "linky_dots";
		// Only LinkyDots maps to a region name, "linky_dots".
		return assetManager.getAtlas().findRegion(regionName);
	}

	private String getGameName() {
		String gameName = "";
		if (gameToInstall == Installer.Game.LinkyDots)
			gameName = "Linky Dots";
		return gameName;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// With the group at (0, 320) the 305-unit square spans x 87 to 392, centred since (480 -
		// 305) / 2 ≈ 87, and y 485 to 790. It is drawn before super.draw so the label paints over
		// it.
		batch.draw(screen, 87 + getX(), (0 + 160) + 5 + getY(), 305, 305);
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}
}
