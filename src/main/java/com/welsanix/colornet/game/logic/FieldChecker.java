/*
 * Marks every field as empty, proper or wrong from the pieces on it and on its connected fields.
 * For example, if connected fields A and B both hold type-1 pieces, both become WRONG. An empty
 * field is NONE, whatever its neighbours hold. The results feed SolvedChecker and the connection
 * colouring.
 */
package com.welsanix.colornet.game.logic;

import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.model.board.Field;
import com.welsanix.colornet.game.model.board.State;

import java.util.ArrayList;

public class FieldChecker {

    private final Game game;

    public FieldChecker(Game game) {
        this.game = game;
    }

    public void check() {
        ArrayList<Field> fields = game.board.fields;
        int n = fields.size();
        for (int i = 0; i < n; i++) {
            Field f = fields.get(i);
            if (f.piece != null) {
                // A field is wrong when any connected field holds a piece of the same type
                boolean allProper = true;
                for (int j = 0; j < f.connectedFields.size(); j++) {
                    Field cf = f.connectedFields.get(j);
                    if (cf.piece != null && cf.piece.type == f.piece.type) {
                        allProper = false;
                        break;
                    }
                }
                f.state = allProper ? State.PROPER : State.WRONG;
            } else {
                f.state = State.NONE;
            }
        }
    }
}
