/*
 * Shakes every field marked WRONG, together with its piece, by a random amount each step. Offsets
 * are limited around rest positions that start records, so start must run before step.
 */
package com.welsanix.colornet.game.controller;

import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.model.board.Field;
import com.welsanix.colornet.game.model.board.State;

import java.util.ArrayList;
import java.util.Random;

public class VibrationController {
    private final Game game;
    private final Random random;

    public VibrationController(Game game) {
        this.game = game;
        random = new Random();
    }

    /**
     * Current field positions are taken as the fixed centres that the shaking is limited around.
     */
    public void start() {
        ArrayList<Field> fields = game.board.fields;
        int count = fields.size();
        for (int i = 0; i < count; i++) {
            Field field = fields.get(i);
            field.originX = field.x;
            field.originY = field.y;
        }
    }

    public void step() {
        ArrayList<Field> fields = game.board.fields;
        int count = fields.size();
        for (int i = 0; i < count; i++) {
            Field field = fields.get(i);
            if (field.state == State.WRONG) {
                // Each step moves the field by a random amount in [-2, 2) on both axes, then
                // clamps it to within 8 of its origin, so the shake wanders without drifting away.
                field.x += -2f + random.nextFloat() * 4f;
                field.y += -2f + random.nextFloat() * 4f;
                field.x = Math.max(field.originX - 8f, field.x);
                field.x = Math.min(field.originX + 8f, field.x);
                field.y = Math.max(field.originY - 8f, field.y);
                field.y = Math.min(field.originY + 8f, field.y);
                // The piece is kept on the shaking field; this needs every WRONG field to hold a
                // piece, since field.piece is used without a null test.
                field.piece.x = field.x;
                field.piece.y = field.y;
            }
        }
    }
}
