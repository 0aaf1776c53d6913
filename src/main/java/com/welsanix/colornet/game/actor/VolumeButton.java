package com.welsanix.colornet.game.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.colornet.application.Application;
import com.welsanix.colornet.scene2d.IconButton;

/**
 * Icon button that toggles the sound mute. Each click flips the mute flag in the application's
 * sound player, then updateImage shows the on or muted icon to match. Both images are built once
 * in the constructor, and the first updateImage call sets the icon from the current mute state.
 */
public class VolumeButton extends IconButton {
	
    private final Application application;
    private final Image volumeOnImage;
    private final Image volumeMutedImage;
    
	public VolumeButton(Skin skin, Application application) {
		super(skin);
		
        // The listener reads application only when clicked, so it can be added before the field is
        // assigned.
        addListener(createClickListener());
		this.application = application;
        this.volumeOnImage = new Image(skin.getRegion("icon-volume-on"));
        this.volumeMutedImage = new Image(skin.getRegion("icon-volume-muted"));
        
        updateImage();
	}

    private void updateImage() {
        // The image always comes from the sound player's current state, not from a local flag, so
        // it stays right if muting is changed elsewhere before the next update.
        if (application.getSoundsPlayer().isVolumeMuted()) {
            setImage(volumeMutedImage);
        } else {
            setImage(volumeOnImage);
        }
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                application.getSoundsPlayer().toggleVolumeMuted();
                updateImage();
            }
        };
    }
    
}
