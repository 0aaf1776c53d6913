/*
 * Stretches the skin's "separator" region over the actor's own position and size. It ignores
 * parentAlpha and the actor's color, drawing with an opaque white tint, and leaves the batch color
 * at opaque white afterward.
 */
package com.welsanix.colornet.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Separator extends Actor {

    private final TextureRegion texture;

    public Separator(Skin skin) {
        this.texture = skin.getRegion("separator");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1f, 1f, 1f, 1f);
        batch.draw(this.texture, getX(), getY(), getWidth(), getHeight());
        batch.setColor(1f, 1f, 1f, 1f);
    }
}
