/*
 * A scene2d Button that takes the skin's "default" button style, has 10 pixels of padding on each
 * side and holds an image. setImage clears every child before adding, so the previous image and
 * anything else added to the button are removed.
 */
package com.welsanix.colornet.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class IconButton extends Button {

    private final Button.ButtonStyle defaultStyle;
    private Image image;

    public IconButton(Skin skin) {
        super(skin);
        this.defaultStyle = skin.get("default", Button.ButtonStyle.class);
        setStyle(this.defaultStyle);
        pad(10f, 10f, 10f, 10f);
    }

    public IconButton(Image image, Skin skin) {
        this(skin);
        this.image = image;
        this.add(this.image);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
        this.clearChildren();
        this.add(this.image);
    }
}
