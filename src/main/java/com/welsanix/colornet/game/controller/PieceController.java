/*
 * Handles touch dragging of pieces on the board and plays the animated moves started by hints and
 * resets. A touch on an unlocked piece detaches it from its field and follows the finger, keeping
 * the grab offset and staying inside the board. Release snaps it onto an empty field under it.
 * While the game is MOVING, each step moves pieces toward their targets by the shared state
 * progress, then places them and returns to PLAYING.
 */
package com.welsanix.colornet.game.controller;

import com.badlogic.gdx.math.Vector2;
import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.model.board.Field;
import com.welsanix.colornet.game.model.board.Piece;
import com.welsanix.colornet.game.renderer.BoardPositionTranslator;

public class PieceController {
    private final Game game;
    private final BoardPositionTranslator boardPositionTranslator;
    private final CheckController checkController;

    /**
     * Only set between touchDown and touchUp; while it is null, drag and release events are
     * ignored.
     */
    private Piece draggedPiece;
    private float draggedOffsetX;
    private float draggedOffsetY;

    public PieceController(Game game, BoardPositionTranslator boardPositionTranslator, CheckController checkController) {
        this.game = game;
        this.boardPositionTranslator = boardPositionTranslator;
        this.checkController = checkController;
    }

    public void step() {
        if (game.isStateMoving()) {
            movePieces();
        }
    }

    public boolean touchDown(float screenX, float screenY) {
        if (!game.isStatePlaying()) {
            return false;
        }

        // Touches outside the board are not consumed. Inside the board they are always consumed,
        // even on an empty spot or a locked piece.
        if (!boardPositionTranslator.isInsideBoard(screenX, screenY)) {
            return false;
        }

        Vector2 boardPosition = boardPositionTranslator.getBoardPosition(screenX, screenY);

        Piece piece = game.board.getPiece(boardPosition.x, boardPosition.y);
        if (piece == null) {
            return true;
        }
        if (piece.field != null && piece.field.locked) {
            return true;
        }
        piece.dragged = true;
        if (piece.field != null) {
            // The piece is unlinked from its field in both directions before the check runs, so
            // the field it left is checked as empty.
            piece.field.piece = null;
        }
        piece.field = null;
        draggedPiece = piece;
        // Stores where the finger grabbed the piece relative to its centre, so the piece does not
        // jump to centre under the finger; the board's order is also changed so this piece comes
        // last.
        draggedOffsetX = boardPosition.x - piece.x;
        draggedOffsetY = boardPosition.y - piece.y;
        checkController.check();
        game.board.movePieceToTop(piece);
        return true;
    }

    public boolean touchDragged(float screenX, float screenY) {
        if (draggedPiece == null) {
            return true;
        }
        Vector2 boardPosition = boardPositionTranslator.getBoardPosition(screenX, screenY);
        float x = boardPosition.x;
        float y = boardPosition.y;
        float w = boardPositionTranslator.width;
        float h = boardPositionTranslator.height;
        float fs = boardPositionTranslator.fieldSize;
        draggedPiece.x = x - draggedOffsetX;
        draggedPiece.y = y - draggedOffsetY;
        // Keeps the piece centre at least half a field from every edge; for example, with
        // fieldSize 100 and width 600, x stays within [50, 550].
        draggedPiece.x = Math.max(fs / 2f, draggedPiece.x);
        draggedPiece.x = Math.min(w - fs / 2f, draggedPiece.x);
        draggedPiece.y = Math.max(fs / 2f, draggedPiece.y);
        draggedPiece.y = Math.min(h - fs / 2f, draggedPiece.y);
        return true;
    }

    public boolean touchUp(float screenX, float screenY) {
        if (draggedPiece == null) {
            return false;
        }

        // The piece snaps only onto a free field. Otherwise it stays where dropped with no field,
        // and the check raised by justMovePiece sees it that way.
        Field field = game.board.getField(draggedPiece);
        if (field != null && field.piece == null) {
            draggedPiece.x = field.x;
            draggedPiece.y = field.y;
            draggedPiece.field = field;
            draggedPiece.field.piece = draggedPiece;
        }

        draggedPiece.dragged = false;
        draggedPiece = null;
        game.events.justMovePiece = true;
        return true;
    }

    private void movePieces() {
        // Each step adds 0.1 / 3, one thirtieth, so a move ends when progress fills. On that step
        // progress is zeroed before the loop, so pieces snap to their exact targets instead of
        // interpolating.
        game.getStateProgress().inc(0.1f / 3f);
        boolean moveFinished = game.getStateProgress().isFull();
        if (moveFinished) {
            game.setState(Game.State.PLAYING);
            game.getStateProgress().zero();
            game.events.justMovePiece = true;
        }
        for (Piece piece:game.board.pieces) {
            // Pieces with neither an origin move nor a target field are left where they are.
            if (!piece.movingToOrigin && piece.movingToField == null) {
                continue;
            }

            float fx;
            float fy;
            if (piece.movingToOrigin) {
                fx = piece.originX;
                fy = piece.originY;
            } else {
                fx = piece.movingToField.x;
                fy = piece.movingToField.y;
            }
            if (!moveFinished) {
                // Linear move from the start recorded when the move began: from 0 toward 90 at
                // progress 0.5 gives 45.
                piece.x = piece.moveFromX + (fx - piece.moveFromX) * game.getStateProgress().get();
                piece.y = piece.moveFromY + (fy - piece.moveFromY) * game.getStateProgress().get();
            }
            if (moveFinished) {
                piece.x = fx;
                piece.y = fy;
                if (piece.movingToOrigin) {
                    piece.movingToOrigin = false;
                } else {
                    // Links both sides of the field relation only on the last step, so the next
                    // check sees the field filled only when the piece has arrived.
                    piece.field = piece.movingToField;
                    piece.field.piece = piece;
                    piece.movingToField = null;
                }
            }
        }
    }
}
