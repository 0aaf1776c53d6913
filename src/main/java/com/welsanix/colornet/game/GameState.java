/*
 * Runs one puzzle level of a level pack: it loads the level into the shared Game model, passes
 * touches to the piece controller in a fixed 480x800 world and draws a scene2d stage of overlay
 * panels above the board. Each frame, updateState either advances a 0.5 s slide-in or slide-out of
 * the board through the renderer's x offset, or updates the game controller. When the game reports
 * a just-finished level, it shows the result panel and records progress. The panels call back into
 * startNextLevel, resetLevel and quitGame, and each of these ends in startGame or in the
 * slide-out.
 */
package com.welsanix.colornet.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.colornet.application.State;
import com.welsanix.colornet.game.actor.MoreHintsPanel;
import com.welsanix.colornet.game.actor.ResultPanel;
import com.welsanix.colornet.game.actor.TopPanel;
import com.welsanix.colornet.game.actor.TutorialLabel;
import com.welsanix.colornet.game.controller.GameController;
import com.welsanix.colornet.game.controller.HintController;
import com.welsanix.colornet.game.controller.ResetController;
import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.renderer.BoardPositionTranslator;
import com.welsanix.colornet.game.renderer.Renderer;
import com.welsanix.colornet.level.Level;
import com.welsanix.colornet.level.LevelDataToBoardConverter;
import com.welsanix.colornet.level.LevelLoader;
import com.welsanix.colornet.level.LevelPack;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.nativeui.ClickListener;

public class GameState extends State implements IGameState {

	private final Game game = new Game();
	private final LevelLoader levelLoader = new LevelLoader();
	private final LevelPack levelPack;
	/**
	 * Current level number, changed only by startNextLevel and startPrevLevel and read by
	 * loadLevel on every start.
	 */
	private int level;
	
	private final OrthographicCamera camera;
	private final BoardPositionTranslator boardPositionTranslator;
	private final Renderer renderer;
	/**
	 * Shared by all three touch handlers for the unproject, so no vector is allocated per event.
	 */
	private final Vector3 tmpVector3;
	private final Stage stage;

	private final GameController gameController;
	private final TutorialLabel tutorialLabel;
	private final ResultPanel resultPanel;
	private final TopPanel topPanel;
	private final MoreHintsPanel moreHintsPanel;
	
	/**
	 * Seconds left of the slide-in; while above zero, keys are swallowed and the game controller
	 * is not updated.
	 */
	private float enteringTimer;
	/**
	 * Set by quitGame; while true, updateState runs the slide-out instead of the game, and
	 * popState() is called once popStateIn reaches zero.
	 */
	private boolean popState;
	private float popStateIn;
	/**
	 * Once any level is solved, every later startGame (next level, reset or previous level) asks
	 * for a rating.
	 */
	private boolean levelFinishedInThisSession;

	public GameState(BaseApplication application, LevelPack levelPack, int level) {
		super(application);
		this.levelPack = levelPack;
		this.level = level;
		
		// The camera spans 480x800 units centred at (240,400), so world coordinates run from 0 to
		// 480 and 0 to 800, the same space the stretched stage viewport and all panel bounds use.
		this.camera = new OrthographicCamera(480, 800);
		camera.position.set(240, 400, 0);
		camera.update();
		
		boardPositionTranslator = new BoardPositionTranslator();
		
		this.renderer = new Renderer(game, camera, boardPositionTranslator, getAssetManager());
		this.renderer.updateLayout();
		
		this.tmpVector3 = new Vector3();
		this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
		
		// The game controller must exist before the panels: TopPanel builds a HintButton that
		// reads the hint controller through getHintController, and MoreHintsPanel takes
		// getGameController.
		this.gameController = new GameController(this, game, boardPositionTranslator, renderer, getApplication().getSoundsPlayer());
		
		this.tutorialLabel = new TutorialLabel(this);
		this.resultPanel = new ResultPanel(this);
		this.topPanel = new TopPanel(this, levelPack, getApplication().getProgressManager());
		this.moreHintsPanel = new MoreHintsPanel(this, getGameController()); 

		this.levelFinishedInThisSession = false;
		
		setupStage();
	}
	
	@Override
	public Game getGame() {
		return game;
	}
	
	public GameController getGameController() {
		return gameController;
	}
	
	private void setupStage() {
		stage.addActor(topPanel);
		stage.addActor(tutorialLabel);
		stage.addActor(resultPanel);
		stage.addActor(moreHintsPanel);
	}

    @Override
    public boolean keyDown(int keycode) {
	    // During the slide-in or slide-out, every key is consumed and ignored.
	    if (enteringTimer > 0 || popState) {
	    	return true;
	    }
	    
        if (keycode == Keys.BACK) {
        	askForQuit();
        }
        return true;
    }
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen pixels are unprojected through the board camera into world units before the piece
		// controller hit-tests them.
		tmpVector3.set(screenX, screenY, 0);
		camera.unproject(tmpVector3);
		
		return gameController.getPieceController().touchDown(tmpVector3.x, tmpVector3.y);
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		tmpVector3.set(screenX, screenY, 0);
		camera.unproject(tmpVector3);
		
		return gameController.getPieceController().touchDragged(tmpVector3.x, tmpVector3.y);
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		tmpVector3.set(screenX, screenY, 0);
		camera.unproject(tmpVector3);
		
		return gameController.getPieceController().touchUp(tmpVector3.x, tmpVector3.y);
	}
	
	@Override
	public void dispose() {
		renderer.dispose();
		stage.dispose();
	}

	@Override
    public void initializeState() {
		// The board starts offset by a full 480 units, and updateStateEntering brings the offset
		// back to zero over 0.5 s.
		enteringTimer = 0.5F;
		renderer.setXOffset(480);
		this.startGame();
		// Hints are refilled before the top panel reads the count, so the first label shows the
		// refilled number.
		gameController.getHintController().refillHints();
		topPanel.updateHints();
		getApplication().getAdsManager().show();
    }
    
    @Override
    public void activateState() {
        // Only the stage is registered here; board input reaches the touch overrides of this
        // class.
        getApplication().addInputProcessor(stage);
    }

	@Override
    public void updateState(float delta) {
		// The stage acts every frame, so panel actions such as the result panel's slide keep
		// running during transitions.
		stage.act();
		
		if (enteringTimer > 0F) {
			updateStateEntering(delta);
			return;
		}
		
		if (popState) {
			updateStatePop(delta);
			return;
		}
		
		gameController.update(delta);

        // After handling, the events are marked processed and cleared, so the finish is handled on
        // this frame alone.
        if (game.events.justFinished) {
            finishGame();
            game.events.processedSolved = true;
            game.events.clear();
        }
    }
	
	private void updateStatePop(float delta) {
		popStateIn -= delta;

		// alpha rises from 0 to 1 as popStateIn falls from 0.5 to 0; at popStateIn 0.25, alpha is
		// 0.5, pow5In gives 0.03125 and the offset is 15, so most of the slide-out happens near
		// the end.
		float alpha = (0.5F - popStateIn) / 0.5F;
		float xOffset = Interpolation.pow5In.apply(alpha);
		
		renderer.setXOffset(xOffset * 480);
		
		if (popStateIn <= 0) {
			this.popState();
		}
	}
	
	private void updateStateEntering(float delta) {
        enteringTimer -= delta;

        // alpha falls from 1 to 0 and is clamped at 0, so an overshooting last delta leaves the
        // offset at exactly 0; at 0.25 s left, the offset is 0.5^5 × 480 = 15.
        float alpha = Math.max(0, enteringTimer / 0.5F);
		float xOffset = Interpolation.pow5In.apply(alpha);
		
		renderer.setXOffset(xOffset * 480);
	}
		
	@Override
	public void renderState(float delta) {
		// The board is drawn first and the stage last, so the panels cover it.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		renderer.render();
		stage.draw();
	}
	
	@Override
	public void startGame() {
		this.loadLevel();
		this.gameController.startGame();
		this.resultPanel.hide();
		this.topPanel.setLevel(level);
		
        // Tutorial mode is on only for levels numbered 3 or below of the pack named 1_levelpack.
        if ("1_levelpack".equals(levelPack.getName()) && level <= 3) {
	        game.setTutorial(true);
		} else {
			game.setTutorial(false);
		}

		if (levelFinishedInThisSession) {
			getApplication().getRateAsker().ask();
		}
	}	

	public void startPrevLevel() {
		this.level--;
		startGame();
	}
	
	public void resetLevel() { 
		this.startGame();
	}
	
	public void startNextLevel() { 
		this.level++;
		this.startGame();
	}
	
	public boolean isLastLevel() {
		// In a pack of 20 levels, level 20 or higher counts as last; the result panel then shows
		// Return and quits instead of advancing.
		return level >= levelPack.getLevels();
	}
	
	public void quitGame() {
		// The board slides out for 0.5 s in updateStatePop before the state is popped.
		popState = true;
		popStateIn = 0.5F;
	}
	
	private void loadLevel() {
		LevelDataToBoardConverter converter = new LevelDataToBoardConverter();
		
		// The level is reloaded on every start, so a reset rebuilds the board from the level data.
		Level data = levelLoader.load(levelPack, level);
		game.createBoard(data.getWidth(), data.getHeight(), 100);
		converter.convert(data.data, game.board);

		// The translator gets the new board's size after conversion, so touch and draw positions
		// match the level just loaded.
		boardPositionTranslator.updateDimensions(game.board.width, game.board.height, game.board.fieldSize);
		
		game.level = level;
	}
	
	public void finishGame() {
		this.resultPanel.show();
		// The level is stored as solved before the player picks Next, so TopPanel.setLevel reads
		// it when the level is reached again.
		this.getApplication().getProgressManager().markLevelAsSolved(levelPack, level);

		this.levelFinishedInThisSession = true;
		
		getApplication().getInterstitialDisplayer().prepareInterstitial();	
		this.tutorialLabel.setVisible(false);
	}
	
    @Override
	public void askForQuit() {
        // On Yes, quitGame is queued through the application's postRunnable rather than run
        // directly inside the native dialog callback.
        this.getApplication().getNativeUi().showQuestionBox("Quit", "You sure you want to quit?", "Yes", "No", null, new ClickListener() {
            
            @Override
            public void onClick() {
                GameState.this.getApplication().postRunnable(new Runnable() {
                    
                    @Override
                    public void run() {
                        quitGame();
                    }
                });
            }
        }, null, null);
    }
	
	public HintController getHintController() {
	    return this.gameController.getHintController();
	}
	
	public ResetController getResetController() {
	    return this.gameController.getResetController();
	}

	public MoreHintsPanel getMoreHintsPanel() {
		return this.moreHintsPanel;
	}

	public LevelPack getLevelPack() {
		return levelPack;
	}

	public int getLevel() {
		return level;
	}
	
}
