/*
 * Carries one-shot event flags between the code that raises them and the code that handles them.
 */
package com.welsanix.colornet.game.model;

public class GameEvents {

    public boolean justMovePiece;
    public boolean justFinished;

    public boolean processedSolved;
    public boolean processedMovedPiece;

    /**
     * An event is dropped only if a handler marked it processed since the last clear. Unprocessed
     * events survive. The processed marks always reset.
     */
    public void clear() {
        if (processedSolved) {
            justFinished = false;
        }
        if (processedMovedPiece) {
            justMovePiece = false;
        }
        processedMovedPiece = false;
        processedSolved = false;
    }
}
