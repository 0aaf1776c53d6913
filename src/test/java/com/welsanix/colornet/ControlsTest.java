/*
 * Drives the app through AppHost on level four of the first pack to check the reset icon, the hint
 * button and its stored count, the panel shown when no hints are left, and the quit question. Each
 * test starts from the main menu. openLevelFour opens the level from the list, and quit answers
 * the dialog that the Back key raises. Hint counts are read from the HintButton label, such as
 * "5x". A second AppHost over the same stored preferences shows what survives a restart.
 */
package com.welsanix.colornet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welsanix.colornet.game.GameState;
import com.welsanix.colornet.game.actor.HintButton;
import com.welsanix.colornet.game.actor.MoreHintsPanel;
import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.model.board.Field;
import com.welsanix.colornet.game.model.board.Piece;
import com.welsanix.colornet.levelselector.LevelSelectState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 7 to 9: reset, hints and the more-hints panel, quitting a level. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /** The main menu, then Beginner level 4 (three fields, the first three levels solved). */
    static AppHost openLevelFour(AppHost host) {
        // Marks levels one to three solved so that level four can be opened from the Beginner
        // list.
        PlayTest.markSolved(host.app().getProgressManager(), 3);
        host.openPack("Beginner");
        host.openLevel(4);
        return host;
    }

    static void assertAtOrigin(Piece piece) {
        // A piece back home has no field and sits exactly on its origin; a delta of 0 demands
        // exact float equality.
        assertNull(piece.field);
        assertEquals(piece.originX, piece.x, 0);
        assertEquals(piece.originY, piece.y, 0);
    }

    @Test
    public void resetAndHintsWithTheirStoredCount() throws Exception {
        AppHost host = openLevelFour(new AppHost().toMainMenu());
        Game game = host.game();
        // On a fresh install this level's hint button shows five hints.
        host.find(HintButton.class, "5x");
        Piece piece = game.board.pieces.get(0);
        host.place(piece, game.board.fields.get(0));
        assertSame(game.board.fields.get(0), piece.field);
        // Reset takes the placed piece off. After a second of animation the piece is back at its
        // origin and the field is empty again.
        host.tap(host.icon("icon-reset"));
        host.seconds(1);
        assertAtOrigin(piece);
        assertNull(game.board.fields.get(0).piece);

        // One hint uses one of the five, so the label reads 4x. On this three-field level it locks
        // two fields, each holding a piece of the type that field requires.
        host.tap(host.find(HintButton.class, null));
        host.find(HintButton.class, "4x");
        host.seconds(1);
        int locked = 0;
        for (Field field : game.board.fields) {
            if (field.locked) {
                locked++;
                assertEquals(field.requiredPieceType, field.piece.type);
            }
        }
        assertEquals(2, locked);
        // A second reset leaves hinted pieces on their locked fields and sends the loose ones back
        // to their origins.
        host.tap(host.icon("icon-reset"));
        host.seconds(1);
        for (Piece each : game.board.pieces) {
            if (each.field == null) {
                assertAtOrigin(each);
            } else {
                assertTrue(each.field.locked);
            }
        }

        // After a restart the used hint is still spent, and the new host reads 4x from the stored
        // preferences.
        host.stop();
        AppHost second = openLevelFour(new AppHost().toMainMenu());
        second.find(HintButton.class, "4x");
        SharedPreferences preferences = second.activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        second.app().getPreferencesManager().setAvailableHints(1);
        // One stored hint with the refill date set two hours and one minute back comes out as 3x
        // when the level is reopened.
        preferences.edit().putLong("hint_refill_date", System.currentTimeMillis() - 2 * 3600000L - 60000).commit();
        quit(second);
        second.openLevel(4);
        second.find(HintButton.class, "3x");
        // Forty minutes is less than an hour, so the count stays at 3x and the stored refill date
        // is left unchanged.
        long partHour = System.currentTimeMillis() - 40 * 60000L;
        preferences.edit().putLong("hint_refill_date", partHour).commit();
        quit(second);
        second.openLevel(4);
        second.find(HintButton.class, "3x");
        assertEquals(partHour, preferences.getLong("hint_refill_date", 0));
        // Nine hours back gives 5x, the same as a fresh install, rather than 3 plus 9.
        preferences.edit().putLong("hint_refill_date", System.currentTimeMillis() - 9 * 3600000L).commit();
        quit(second);
        second.openLevel(4);
        second.find(HintButton.class, "5x");
    }

    @Test
    public void withoutHintsThePanelPausesTheGameUntilOk() {
        AppHost host = openLevelFour(new AppHost().toMainMenu());
        // With zero hints, tapping the hint button shows the more-hints panel instead of giving a
        // hint.
        host.app().getPreferencesManager().setAvailableHints(0);
        Game game = host.game();
        MoreHintsPanel panel = host.find(MoreHintsPanel.class, null);
        assertFalse(panel.isVisible());

        host.tap(host.find(HintButton.class, null));
        assertTrue(panel.isVisible());
        // While the panel is up the game is paused, so dragging a piece onto a field leaves it at
        // its origin.
        assertTrue(game.isStatePaused());
        Piece piece = game.board.pieces.get(0);
        host.place(piece, game.board.fields.get(0));
        assertAtOrigin(piece);

        // Ok hides the panel and resumes play. Placing then works, and the count is still 0
        // afterwards.
        host.tap(host.find(TextButton.class, "Ok"));
        assertFalse(panel.isVisible());
        assertTrue(game.isStatePlaying());
        host.place(piece, game.board.fields.get(0));
        assertSame(game.board.fields.get(0), piece.field);
        assertEquals(0, host.app().getPreferencesManager().getAvailableHints());
    }

    @Test
    public void quittingAsksFirst() {
        AppHost host = new AppHost().toMainMenu();
        host.openPack("Beginner");
        host.openLevel(1);

        // The back icon in a level asks before leaving, and the negative answer keeps the level
        // running.
        host.tap(host.icon("icon-back"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", shadowOf(ask).getTitle());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.seconds(1);
        assertTrue(host.state() instanceof GameState);

        quit(host);
        assertTrue(host.state() instanceof LevelSelectState);
    }

    /** The Back key, then Yes on the "Quit" question. */
    static void quit(AppHost host) {
        // Clears the dialog record so the dialog read next is the one this Back key raised, not
        // one from an earlier quit.
        ShadowAlertDialog.reset();
        host.back();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", shadowOf(ask).getTitle());
        // Yes leaves the level, and the one second lets the change to the level list finish.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.seconds(1);
    }
}
