/*
 * Wraps a libGDX asset manager around a single skin, data/ui.json, which supplies the two fonts
 * and the texture atlas. The constructor registers the manager with Texture so managed textures
 * can be reloaded through it. init queues the skin and blocks until it is loaded; every
 * finishLoading then sets linear filtering on both font textures and every atlas texture.
 * getUiSkin loads the skin synchronously when it is not yet loaded, so the getters work even
 * before init.
 */
package com.welsanix.colornet.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetManager {
	private final com.badlogic.gdx.assets.AssetManager manager;

	public AssetManager() {
		manager = new com.badlogic.gdx.assets.AssetManager();
		Texture.setAssetManager(manager);
	}

	public void init() {
		manager.load("data/ui.json", Skin.class);
		finishLoading();
	}

	private void setFilters() {
		// Linear filtering smooths fonts and UI images when they are scaled; it is reapplied after
		// every load because reloaded textures lose it.
		getLargeFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		getMediumFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		for (Texture t : getUiSkin().getAtlas().getTextures()) {
			t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	public void clear() {
		manager.clear();
	}

	public void finishLoading() {
		manager.finishLoading();
		setFilters();
	}

	public BitmapFont getLargeFont() {
		return getUiSkin().getFont("large-font");
	}

	public BitmapFont getMediumFont() {
		return getUiSkin().getFont("medium-font");
	}

	public Skin getUiSkin() {
		if (!manager.isLoaded("data/ui.json", Skin.class)) {
			// Blocks the calling thread until all queued assets, the skin included, have loaded.
			manager.finishLoading();
		}
		return manager.get("data/ui.json", Skin.class);
	}

	public TextureAtlas getAtlas() {
		return getUiSkin().getAtlas();
	}
}
