/*
 * A movable block of one type. It remembers its spawn point as its origin, plus start and target
 * data for the animations HintApplier sets up.
 */
package com.welsanix.colornet.game.model.board;

public class Piece {

    public float x;
    public float y;
    public float originX;
    public float originY;
    public int type;

    public Field field;
    public boolean dragged;

    public boolean movingToOrigin;
    public float moveFromX;
    public float moveFromY;

    public Field movingToField;
    public Field tutorialDestinationField;

    public Piece(int type, float x, float y) {
        this.type = type;
        this.x = x;
        this.y = y;
        originX = x;
        originY = y;
    }
}
