/*
 * Drives one game per fixed-size step by calling its sub-controllers in a set order and then
 * clearing the frame's events. PieceController steps before CheckController, so a move that
 * finishes this step sets the moved-piece flag in time to be checked in the same step. The check,
 * hint and reset controllers share one CheckController, so every board change goes through the
 * same solved test. State changes run PLAYING, MOVING, FINISHING, FINISHED, with PAUSED able to
 * hold any of them.
 */
package com.welsanix.colornet.game.controller;

import com.welsanix.colornet.game.GameState;
import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.renderer.BoardPositionTranslator;
import com.welsanix.colornet.game.renderer.Renderer;
import com.welsanix.colornet.game.soundsplayer.SoundsPlayer;
import com.welsanix.nebengine.controller.FixedDeltaController;

public class GameController extends FixedDeltaController {
    private final GameState gameState;
    private final Game game;
    private final PieceController pieceController;
    private final VibrationController vibrationController;
    private final HintController hintController;
    private final ResetController resetController;
    private final TutorialController tutorialController;
    private final CheckController checkController;
    private Game.State stateBeforePause;

    public GameController(GameState gameState, Game game, BoardPositionTranslator boardPositionTranslator, Renderer renderer, SoundsPlayer soundsPlayer) {
        this.gameState = gameState;
        this.game = game;
        checkController = new CheckController(game);
        pieceController = new PieceController(game, boardPositionTranslator, checkController);
        vibrationController = new VibrationController(game);
        hintController = new HintController(gameState, checkController);
        resetController = new ResetController(gameState, checkController);
        tutorialController = new TutorialController(game);
        setBugFixed(true);
    }

    @Override
    protected void step(float delta) {
        // While paused, no sub-controller runs and the events are not cleared, so a pending event
        // is still handled after unpausing.
        if (game.isStatePaused()) {
            return;
        }
        pieceController.step();
        checkController.step();
        vibrationController.step();
        tutorialController.step();
        updateGameState();
        game.events.clear();
    }

    /**
     * Plays the finish transition: each step adds 0.05 / 1.5 / 3, about 0.0111 or one ninetieth,
     * to the state progress. Once progress is full, the game becomes FINISHED, raises the one-step
     * justFinished event and resets progress for the next state.
     */
    private void updateGameState() {
        if (game.isStateFinishing()) {
            game.getStateProgress().inc(0.05f / 1.5f / 3f);
            if (game.getStateProgress().isFull()) {
                game.setState(Game.State.FINISHED);
                game.events.justFinished = true;
                game.getStateProgress().zero();
            }
        }
    }

    /**
     * Fields must already be in their rest positions here, because VibrationController records
     * them as origins. The first check can finish a board that is already solved.
     */
    public void startGame() {
        game.setState(Game.State.PLAYING);
        vibrationController.start();
        checkController.start();
        tutorialController.start();
    }

    /**
     * Remembers the interrupted state so unpausing can resume it, including a move or finish
     * animation part way through.
     */
    public void pauseGame() {
        stateBeforePause = game.getState();
        game.setState(Game.State.PAUSED);
    }

    /**
     * Does nothing if no pause was recorded, and forgets the saved state so a second unpause has
     * no effect.
     */
    public void unpauseGame() {
        if (stateBeforePause != null) {
            game.setState(stateBeforePause);
        }
        stateBeforePause = null;
    }

    public PieceController getPieceController() {
        return pieceController;
    }

    public HintController getHintController() {
        return hintController;
    }

    public ResetController getResetController() {
        return resetController;
    }

    public TutorialController getTutorialController() {
        return tutorialController;
    }
}
