/*
 * Sends every unlocked piece back to its origin with the MOVING animation played by
 * PieceController; pieces on locked fields stay where they are.
 */
package com.welsanix.colornet.game.controller;

import com.welsanix.colornet.game.GameState;
import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.model.board.Piece;

public class ResetController {
    private final Game game;
    private final CheckController checkController;

    public ResetController(GameState gameState, CheckController checkController) {
        game = gameState.getGame();
        this.checkController = checkController;
    }

    public void reset() {
        if (!game.isStatePlaying()) {
            return;
        }

        game.setState(Game.State.MOVING);
        game.getStateProgress().zero();
        for (Piece piece:game.board.pieces) {
            if (piece.field != null && piece.field.locked) {
                continue;
            }
            // The current position becomes the start of the move, which is needed before
            // movingToOrigin is set, since movePieces interpolates from these values.
            piece.moveFromX = piece.x;
            piece.moveFromY = piece.y;
            if (piece.field != null) {
                piece.field.piece = null;
                piece.field = null;
            }
            piece.movingToOrigin = true;
        }
        // Runs once, after all fields are freed, so the check sees every unlocked field as empty.
        checkController.check();
    }
}
