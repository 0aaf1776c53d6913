/*
 * A board slot with a board position, the neighbours FieldChecker compares against, the piece type
 * a hint places here, and a lock flag.
 */
package com.welsanix.colornet.game.model.board;

import java.util.ArrayList;

public class Field {

    public boolean locked;
    public State state;
    public float x;
    public float y;
    public float originX;
    public float originY;
    public ArrayList<Field> connectedFields;
    public int requiredPieceType;
    public Piece piece;

    public Field() {
        connectedFields = new ArrayList<Field>();
    }
}
