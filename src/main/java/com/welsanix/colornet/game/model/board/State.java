/*
 * Result of FieldChecker for one field: empty, conflicting or proper.
 */
package com.welsanix.colornet.game.model.board;

public enum State {
    NONE,
    WRONG,
    PROPER
}
