/*
 * Holds the state of a running game. This covers the board, the level, a pause/play/move/finish
 * state, a shared progress value for state transitions, pending events and tutorial overlay data.
 * The state stays null until setState is called, so every isState check returns false before then.
 * The renderer reads the state and stateProgress to animate the finishing glow and fade.
 */
package com.welsanix.colornet.game.model;

import com.welsanix.colornet.game.model.board.Board;
import com.welsanix.nebengine.math.Progress;

public class Game {

    public Board board;
    private State state;
    public int level;
    /**
     * Never replaced, so every holder of this reference sees the same progress object.
     */
    private final Progress stateProgress = new Progress();
    public GameEvents events = new GameEvents();

    public void createBoard(float width, float height, float fieldSize) {
        this.board = new Board(width, height, fieldSize);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isStatePaused() {
        return state == State.PAUSED;
    }

    public boolean isStatePlaying() {
        return state == State.PLAYING;
    }

    public boolean isStateFinishing() {
        return state == State.FINISHING;
    }

    public boolean isStateFinished() {
        return state == State.FINISHED;
    }

    public boolean isStateMoving() {
        return state == State.MOVING;
    }

    /**
     * Replaces the whole board, the same as createBoard but with a board built elsewhere.
     */
    public void setGrid(Board board) {
        this.board = board;
    }

    public Progress getStateProgress() {
        return stateProgress;
    }

    public static enum State {
        PAUSED,
        PLAYING,
        MOVING,
        FINISHING,
        FINISHED
    }

    /**
     * Board-space position and visibility of the tutorial finger drawn by the renderer.
     */
    public boolean showTutorialFinger;
    public float tutorialFingerX;
    public float tutorialFingerY;
    public String tutorialMessage;

    public void setTutorial(boolean tutorial) {
        this.tutorial = tutorial;
    }

    public boolean isTutorial() {
        return tutorial;
    }

    private boolean tutorial;
}
