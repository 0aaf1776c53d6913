/*
 * Decides whether the puzzle is solved. This requires every field to hold a piece and no field to
 * be WRONG. It reads the states last written by FieldChecker.check, so that check should run after
 * pieces change. A board with no fields counts as solved.
 */
package com.welsanix.colornet.game.logic;

import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.model.board.Field;
import com.welsanix.colornet.game.model.board.State;

import java.util.ArrayList;

public class SolvedChecker {

    private final Game game;
    private boolean solved;

    public SolvedChecker(Game game) {
        this.game = game;
        this.solved = false;
    }

    public boolean isSolved() {
        // Starts optimistic. checkFields only ever clears the flag, and it stops at the first
        // empty or wrong field.
        solved = true;
        checkFields();
        return solved;
    }

    private void checkFields() {
        ArrayList<Field> fields = game.board.fields;
        int n = fields.size();
        for (int i = 0; i < n; i++) {
            Field f = fields.get(i);
            if (f.piece == null) {
                solved = false;
                return;
            }
            if (f.state == State.WRONG) {
                solved = false;
                return;
            }
        }
    }
}
