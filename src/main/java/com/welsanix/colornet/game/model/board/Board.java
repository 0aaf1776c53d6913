/*
 * Holds a board's fields, connections and pieces in board units, with hit tests for points and
 * pieces. The pieces list order is also the draw order, and the renderer draws later pieces on
 * top. getPiece therefore scans from the end, and movePieceToTop moves a piece to the end, so the
 * piece shown on top is the one picked. All hit tests use axis-aligned squares of side fieldSize
 * centred on each object.
 */
package com.welsanix.colornet.game.model.board;

import java.util.ArrayList;

public class Board {

    public final float width;
    public final float height;

    public final float fieldSize;
    public final ArrayList<Field> fields;

    public final ArrayList<Connection> connections;
    public final ArrayList<Piece> pieces;
    public final ArrayList<Piece> tutorialPieces;
    public String tutorialMessage;

    public Board(float width, float height, float fieldSize) {
        this.width = width;
        this.height = height;
        this.fieldSize = fieldSize;

        fields = new ArrayList<Field>();
        connections = new ArrayList<Connection>();
        pieces = new ArrayList<Piece>();
        tutorialPieces = new ArrayList<Piece>();
    }

    public Piece getPiece(float cx, float cy) {
        int n = pieces.size();
        float s = fieldSize / 2f;
        Piece piece;
        // Scans backwards, so when pieces overlap the topmost one wins.
        for (int i = n - 1; i >= 0; i--) {
            piece = pieces.get(i);
            // The square's edges are inclusive. With fieldSize 2 and a piece at x=3, any x from 2
            // to 4 hits.
            if (cx < piece.x - s || cx > piece.x + s || cy < piece.y - s || cy > piece.y + s) {
                continue;
            }
            return piece;
        }
        return null;
    }

    public Field getField(float cx, float cy) {
        int n = fields.size();
        Field field;
        float s = fieldSize/2f;
        for (int i = 0; i < n; i++) {
            field =fields.get(i);
            if (cx < field.x - s || cx > field.x + s || cy < field.y - s|| cy > field.y + s) {
                continue;
            }
            return field;
        }
        return null;
    }

    /**
     * Returns the first field whose square overlaps or touches the piece's square. With fieldSize
     * 2, a piece at x=3 and a field at x=1 both reach x=2, so they count as overlapping.
     */
    public Field getField(Piece piece) {
        int n = fields.size();
        Field field;
        float s = fieldSize / 2f;
        for (int i = 0; i < n; i++) {
            field = fields.get(i);
            if (piece.x + s < field.x - s || piece.x - s > field.x + s || piece.y + s < field.y - s || piece.y - s > field.y + s) {
                continue;
            }
            return field;
        }
        return null;
    }

    /**
     * Moving the piece to the end makes it drawn last and found first by getPiece.
     */
    public void movePieceToTop(Piece piece) {
        pieces.remove(piece);
        pieces.add(piece);
    }
}
