/*
 * Gives the player a hint by fixing about half of the board's unlocked fields to their required
 * piece type and clearing the rest. It shuffles a copy of the field list, so a different random
 * set of fields is chosen each time. Chosen fields are locked, and their pieces are replaced by
 * free pieces of the right type. Every other unlocked field sends its piece back to its origin.
 * Pieces are not teleported: only their move start points and targets are set, so the moves happen
 * later.
 */
package com.welsanix.colornet.game.hintapplier;

import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.model.board.Field;
import com.welsanix.colornet.game.model.board.Piece;

import java.util.ArrayList;
import java.util.Collections;

public class HintApplier {

    private final Game game;

    public HintApplier(Game game) {
        this.game = game;
    }

    public void applyHint() {
        // Shuffling a clone keeps the board's own field order intact.
        ArrayList<Field> fields = (ArrayList<Field>) game.board.fields.clone();
        Collections.shuffle(fields);
        // The quota is half of all fields, rounded up, so 7 fields give ceil(3.5) = 4. It is spent
        // only on unlocked fields, because locked ones are skipped before the decrement.
        int requiredProper = (int)Math.ceil(fields.size() / 2f);
        for (Field f : fields) {
            if (f.locked) {
                continue;
            }
            if (requiredProper-- > 0) {
                f.locked = true;
                if (f.piece == null || f.piece.type != f.requiredPieceType) {
                    if (f.piece != null) {
                        // Clears the wrong piece first, so the field is empty before a correct
                        // piece is assigned to it.
                        moveToOrigin(f);
                    }
                    Piece piece = getPiece(f.requiredPieceType);
                    // Detaches the chosen piece from whatever field it was on, on both sides, so
                    // no field still points at a piece that is leaving.
                    if (piece.field != null) {
                        piece.field.piece = null;
                        piece.field = null;
                    }
                    piece.moveFromX = piece.x;
                    piece.moveFromY = piece.y;
                    piece.movingToField = f;
                    piece.movingToOrigin = false;
                }
            } else {
                if (f.piece != null) {
                    moveToOrigin(f);
                }
            }
        }
    }

    /**
     * Starts a return animation from the piece's current position and breaks the field–piece link
     * in both directions.
     */
    private void moveToOrigin(Field f) {
        f.piece.moveFromX = f.piece.x;
        f.piece.moveFromY = f.piece.y;
        f.piece.movingToOrigin = true;
        f.piece.field = null;
        f.piece = null;
    }

    /**
     * Returns the first piece of the given type that is free. A piece is not free if it sits on a
     * locked field or is already heading to a field, so one hint never claims the same piece
     * twice.
     */
    private Piece getPiece(int type) {
        for (Piece p : game.board.pieces) {
            if ((p.field != null && p.field.locked) ||
                p.movingToField != null) {
                continue;
            }
            if (p.type == type) {
                return p;
            }
        }
        return null;
    }
}
