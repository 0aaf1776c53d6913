/*
 * Runs the field checker and, when the solved checker reports the board solved, switches the game
 * to FINISHING. It checks at start, on direct calls from other controllers, and in the frame loop
 * only after a piece has been moved.
 */
package com.welsanix.colornet.game.controller;

import com.welsanix.colornet.game.logic.FieldChecker;
import com.welsanix.colornet.game.logic.SolvedChecker;
import com.welsanix.colornet.game.model.Game;

public class CheckController {
    private final Game game;
    private final FieldChecker checker;
    private final SolvedChecker solvedChecker;

    public CheckController(Game game) {
        this.game = game;
        checker = new FieldChecker(game);
        solvedChecker = new SolvedChecker(game);
    }

    /**
     * Skips frames where no piece move happened; the flag is set by PieceController and cleared by
     * GameController at the end of every step.
     */
    public void step() {
        if (!game.events.justMovePiece) {
            return;
        }
        game.events.processedMovedPiece = true;
        check();
    }

    public void start() {
        check();
    }

    public void check() {
        checker.check();

        if (solvedChecker.isSolved()) {
            game.setState(Game.State.FINISHING);
        }
    }
}
