/*
 * Top strip of the game screen with back, reset and hint buttons and a "level / total" label. A
 * single shared click listener tells the buttons apart by listener actor and ignores clicks while
 * the state is changing. Back asks through a native dialog before starting the quit slide-out, and
 * reset goes to the reset controller. The hint button applies a hint and refreshes its count, or
 * opens the more-hints panel when none are left. GameState calls setLevel and updateHints to keep
 * the display in step.
 */
package com.welsanix.colornet.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.colornet.game.GameState;
import com.welsanix.colornet.level.LevelPack;
import com.welsanix.colornet.progress.ProgressManager;
import com.welsanix.colornet.scene2d.IconButton;

public class TopPanel extends Group {
	
	private final GameState gameState;
	private final LevelPack levelPack;
	private final ProgressManager progressManager;
	private final ClickListener clickListener;
	private final NinePatch patch;
	
	private final IconButton backButton;
	private final IconButton resetButton;
	private final Label levelPackLabel;
	private final Label levelLabel;
	private final Image finishedImage;
    private final HintButton hintButton;
	
	public TopPanel(GameState gameState, LevelPack levelPack, ProgressManager progressManager) {
		this.gameState = gameState;
		this.levelPack = levelPack;
		this.progressManager = progressManager;
		this.clickListener = createClickListener();

		// The panel fills the top 80 units of the 800-high stage.
		this.setBounds(0, 720, 480, 80);
		
		final Skin uiSkin = gameState.getAssetManager().getUiSkin();
		
		this.patch = uiSkin.getPatch("panel-top");
		final Image backImage = new Image(uiSkin.getRegion("icon-back"));
		backButton = new IconButton(backImage, uiSkin);

        final Image resetImage = new Image(uiSkin.getRegion("icon-reset"));
        resetButton = new IconButton(resetImage, uiSkin);

        levelPackLabel = new Label(levelPack.getFullDescription(), uiSkin.get("large", Label.LabelStyle.class));
		levelLabel = new Label("", uiSkin.get("large", Label.LabelStyle.class));
		finishedImage = new Image(uiSkin.getRegion("icon-finished"));
        hintButton = new HintButton(gameState, uiSkin);

		setupActor();
	}

	private void setupActor() {
		// Children are placed in panel-local coordinates: back at x 10, reset at 80, the level
		// label at 160 and the hint button at 380, all 60 high.
		backButton.setBounds(10, 12, 60, 60);
		addActor(backButton);
		
		resetButton.setBounds(80, 12, 60, 60);
		addActor(resetButton);

		levelLabel.setBounds(160, 15, 150, 60);
		addActor(levelLabel);
		
		hintButton.setBounds(380, 15, 100, 60);
		addActor(hintButton);
		
		// All three buttons share one listener, which picks the action by comparing the listener
		// actor.
		backButton.addListener(clickListener);
		resetButton.addListener(clickListener);
		hintButton.addListener(clickListener);
				
		levelPackLabel.setAlignment(Align.center | Align.left);
		levelLabel.setAlignment(Align.center | Align.right);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The nine-patch background is drawn first, then the children, and the batch colour is
		// reset to white afterwards.
		patch.draw(batch, getX(), getY(), getWidth(), getHeight());
		
		super.draw(batch, parentAlpha);
		
		batch.setColor(1, 1, 1, 1);
	}
	
	private ClickListener createClickListener() {
		return new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor listenerActor = event.getListenerActor();
				// Clicks during a state change are dropped, so a button can't act on a state being
				// left.
				if (gameState.isChangingState()) {
					return;
				}
				
				if (listenerActor == backButton) {
                    gameState.getApplication().getSoundsPlayer().addSelect();
                    handleQuitButton();
				}
                if (listenerActor == resetButton) {
                    gameState.getApplication().getSoundsPlayer().addSelect();
                    gameState.getResetController().reset();
                }
                if (listenerActor == hintButton) {
                    gameState.getApplication().getSoundsPlayer().addSelect();
                    // With hints left, a hint is applied and the counter is redrawn at once; with
                    // none, the more-hints panel opens and pauses the game.
                    if (gameState.getHintController().isHintsAvailable()) {
                        gameState.getHintController().applyHint();
                        updateHints();
                    } else {
                        gameState.getMoreHintsPanel().show();
                    }
                }
			}
		};
    }
	
    private void handleQuitButton() {
        gameState.getApplication().getNativeUi().showQuestionBox("Quit", "You sure you want to quit?", "Yes", "No", null, new com.welsanix.nebengine.nativeui.ClickListener() {
            
            @Override
            public void onClick() {
                // The quit is queued through postRunnable rather than run inside the native dialog
                // callback, the same way as GameState.askForQuit.
                gameState.getApplication().postRunnable(new Runnable() {
                    
                    @Override
                    public void run() {
                        gameState.quitGame();
                    }
                });
            }
        }, null, null);
    }

    public void setLevel(int currentLevel) {
		// The finished icon follows the stored progress for the level being shown.
		if (progressManager.isLevelSolved(levelPack, currentLevel)) {
			finishedImage.setVisible(true);
		} else {
			finishedImage.setVisible(false);
		}
		// For level 3 of a 20-level pack, the label reads "3 / 20".
		levelLabel.setText(currentLevel + " / " + levelPack.getLevels());
	}
	
	public void updateHints() {
		hintButton.update();
	}

}
