/*
 * Tracks a stored hint count, refills it over time and spends one hint to make a move on the
 * player's behalf. Applying a hint changes the board, re-runs the field check and hands off to the
 * MOVING animation that PieceController plays.
 */
package com.welsanix.colornet.game.controller;

import com.welsanix.colornet.game.GameState;
import com.welsanix.colornet.game.hintapplier.HintApplier;
import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.preferences.PreferencesManager;

public class HintController {
    private static final int MAX_HINTS = 5;

    private final GameState gameState;
    private final CheckController checkController;
    private final Game game;
    private final PreferencesManager preferencesManager;
    private final HintApplier hintApplier;

    public HintController(GameState gameState, CheckController checkController) {
        this.gameState = gameState;
        this.checkController = checkController;
        game = gameState.getGame();
        preferencesManager = gameState.getApplication().getPreferencesManager();
        hintApplier = new HintApplier(game);
    }

    /**
     * A negative stored value is read as never set, so the player starts with MAX_HINTS (5).
     */
    public int getAvailableHints() {
        int hints = preferencesManager.getAvailableHints();
        if (hints < 0) {
            return MAX_HINTS;
        }
        return hints;
    }

    private void setAvailableHints(int availableHints) {
        preferencesManager.setAvailableHints(availableHints);
    }

    /**
     * Adds one hint per hour since the last refill, capped at 5; for example, 2 hints after 4
     * hours gives min(5, 6) = 5. The refill date is reset even when hints are already full, so
     * time spent full is not saved up. Below the maximum, less than an hour keeps the date, so
     * that part of an hour still counts.
     */
    public void refillHints() {
        int hints = getAvailableHints();
        if (hints < MAX_HINTS) {
            int hours = preferencesManager.getHoursFromHintRefillDate();
            if (hours == 0) {
                return;
            }
            setAvailableHints(Math.min(MAX_HINTS, hints + hours));
        }
        preferencesManager.rememberHintRefillDate();
    }

    public void applyHint() {
        if (!game.isStatePlaying()) {
            return;
        }

        if (!isHintsAvailable()) {
            return;
        }

        // Progress starts from zero so the move animation runs from its beginning. If the stored
        // count was unset, subtracting one from the returned 5 stores 4.
        hintApplier.applyHint();
        checkController.check();
        game.setState(Game.State.MOVING);
        game.getStateProgress().zero();
        setAvailableHints(getAvailableHints() - 1);
        preferencesManager.increaseTotalUsedHints();
    }

    public boolean isHintsAvailable() {
        return getAvailableHints() > 0;
    }
}
