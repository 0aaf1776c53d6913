package com.welsanix.colornet.menu.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.welsanix.colornet.assets.AssetManager;

/**
 * Draws the background region stretched over the whole 480x800 area. It never takes input, so
 * touches pass through to the actors above it.
 */
public class Background extends Group {

	private final boolean showLogo;

	private final TextureRegion background;

	private final TextureRegion logo;

	/**
	 * Instantiates a new background.
	 *
	 * @param showLogo     the show logo
	 * @param assetManager the asset manager
	 */
	public Background(boolean showLogo, AssetManager assetManager) {
		this.showLogo = showLogo;

		setPosition(0, 0);
		setSize(480, 800);
		background = assetManager.getAtlas().findRegion("background");
		logo = assetManager.getAtlas().findRegion("menu_logo");
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#draw(com.badlogic.gdx.graphics.g2d.Batch, float)
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {

		// The batch colour is reset to opaque white so a tint left over from an earlier draw does
		// not colour the background. parentAlpha is ignored.
		batch.setColor(1, 1, 1, 1);
		batch.draw(background, 0, 0, getWidth(), getHeight());
		// At the menus' logo position, above their 540-high button area.
		if (showLogo) {
			batch.draw(logo, 0, 540);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#act(float)
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#hit(float, float, boolean)
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null makes this group and all its children invisible to hit tests.
		return null;
	}
}
