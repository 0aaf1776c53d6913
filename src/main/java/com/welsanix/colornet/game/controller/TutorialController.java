/*
 * Animates a tutorial finger from a tutorial piece to the field it should be placed on, over and
 * over, until every tutorial piece is in place. The finger position and visibility are written
 * into the game for display.
 */
package com.welsanix.colornet.game.controller;

import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.model.board.Field;
import com.welsanix.colornet.game.model.board.Piece;

public class TutorialController {
    private final Game game;
    private Field destinationField;
    private int frame;
    private float deltaX;
    private float deltaY;

    public TutorialController(Game game) {
        this.game = game;
    }

    public void step() {
        // Does nothing until start finds a target, and again once findNext finds none.
        if (destinationField == null) {
            return;
        }

        // A move may have placed a piece, so the target is chosen again from the board as it now
        // is.
        if (game.events.justMovePiece) {
            findNext();
        }
        float speed = 1f;
        // At speed 1 the finger crosses the whole distance in 60 steps, one sixtieth per step,
        // then restarts from the piece.
        int frames = (int)(60f / speed);
        game.tutorialFingerX += deltaX / frames;
        game.tutorialFingerY += deltaY / frames;
        frame++;
        if (frame == frames) {
            frame = 0;
            findNext();
        }
    }

    /**
     * Picks the first tutorial piece, in list order, that has a destination and is not yet on it.
     * Finger start and total distance are taken from the piece's current position; if none is
     * left, the finger stays hidden.
     */
    private void findNext() {
        frame = 0;
        destinationField = null;
        game.showTutorialFinger = false;
        for (Piece piece:game.board.tutorialPieces) {
            if (piece.tutorialDestinationField == null) {
                continue;
            }

            if (piece.field == piece.tutorialDestinationField) {
                continue;
            }

            destinationField = piece.tutorialDestinationField;
            deltaX = destinationField.x - piece.x;
            deltaY = destinationField.y - piece.y;
            game.tutorialFingerX = piece.x;
            game.tutorialFingerY = piece.y;
            game.showTutorialFinger = true;

            break;
        }
    }

    public void start() {
        findNext();
    }
}
