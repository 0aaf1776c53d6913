/*
 * Plays levels of the first pack through AppHost. It covers the pack and level lists, the tutorial
 * on level one, the result panel and Next, a level left unsolved because two linked fields hold
 * one type, and the last level of the pack. Progress is written through the app's ProgressManager,
 * either by solving a level or by markSolved. A second AppHost after stop shows that this progress
 * is read back on restart. piecesOfOneType supplies the pair of pieces that makes linked fields
 * wrong.
 */
package com.welsanix.colornet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welsanix.colornet.game.actor.ResultPanel;
import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.model.board.Connection;
import com.welsanix.colornet.game.model.board.Field;
import com.welsanix.colornet.game.model.board.Piece;
import com.welsanix.colornet.game.model.board.State;
import com.welsanix.colornet.level.LevelPack;
import com.welsanix.colornet.levelselector.LevelPackSelectState;
import com.welsanix.colornet.levelselector.LevelSelectState;
import com.welsanix.colornet.levelselector.actor.LevelButton;
import com.welsanix.colornet.progress.ProgressManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 3 to 6 and 16: level packs, level list, playing, tutorial, progress after a restart. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * The first pack returned by getLevelPacks, which the tests open under the label Beginner.
     */
    static final LevelPack BEGINNER = LevelPack.getLevelPacks()[0];

    @Test
    public void playsTheFirstLevelsAndKeepsTheProgress() throws Exception {
        AppHost host = new AppHost().toMainMenu();
        host.tap(host.find(TextButton.class, "Play"));
        host.seconds(1);
        // On a fresh install each pack shows its name and a solved count out of 200.
        assertEquals("LevelPackSelectState [Level Packs, Beginner, 0 / 200, Normal, 0 / 200, Medium, 0 / 200,"
                + " Hard, 0 / 200, Expert, 0 / 200]", host.screen());
        host.back();
        host.seconds(1);
        assertEquals("MainMenuState [Play, More Games, Contact, Exit]", host.screen());

        host.openPack("Beginner");
        assertTrue(host.state() instanceof LevelSelectState);
        // Level one is open, while level two and the last level, 200, are locked.
        assertFalse(host.find(LevelButton.class, "1").isDisabled());
        assertTrue(host.find(LevelButton.class, "2").isDisabled());
        assertTrue(host.find(LevelButton.class, "200").isDisabled());

        Game game = host.openLevel(1);
        // Level one is a tutorial with a message and a pointing finger, and the finger goes away
        // once the piece is placed.
        assertTrue(game.isTutorial());
        assertEquals("Drag the piece onto the field.", game.board.tutorialMessage);
        assertTrue(game.showTutorialFinger);
        Piece piece = game.board.pieces.get(0);
        host.place(piece, game.board.fields.get(0));
        assertFalse(game.showTutorialFinger);
        // The result panel is not shown at once. Two seconds later the game has finished, the
        // panel is visible and the level is stored as solved.
        assertFalse(host.find(ResultPanel.class, null).isVisible());
        host.seconds(2);
        assertTrue(game.isStateFinished());
        assertTrue(host.find(ResultPanel.class, null).isVisible());
        assertTrue(host.app().getProgressManager().isLevelSolved(BEGINNER, 1));

        // Next reuses the same Game object for level two, which is back in play with the tutorial
        // finger shown again.
        host.tap(host.find(TextButton.class, "Next"));
        assertEquals(2, game.level);
        assertTrue(game.isStatePlaying());
        assertTrue(game.showTutorialFinger);

        // Quitting level two returns to the list, where level one uses the skin's finished style,
        // level two is open and level three stays locked.
        host.back();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.seconds(1);
        assertTrue(host.state() instanceof LevelSelectState);
        LevelButton first = host.find(LevelButton.class, "1");
        assertEquals(host.app().getAssetManager().getUiSkin().get("finished", LevelButton.ButtonStyle.class),
                first.getStyle());
        assertFalse(host.find(LevelButton.class, "2").isDisabled());
        assertTrue(host.find(LevelButton.class, "3").isDisabled());
        // The level list's stage is captured before Back, so the check afterwards can show that
        // leaving the list empties it of actors.
        Stage levels = host.stage();
        host.back();
        host.seconds(1);
        assertTrue(host.state() instanceof LevelPackSelectState);
        assertEquals(0, levels.getActors().size);

        // After a restart the pack list still counts one Beginner level solved.
        host.stop();
        AppHost second = new AppHost().toMainMenu();
        second.tap(second.find(TextButton.class, "Play"));
        second.seconds(1);
        assertTrue(second.state() instanceof LevelPackSelectState);
        assertTrue(second.screen(), second.screen().contains("Beginner, 1 / 200, Normal, 0 / 200"));
    }

    @Test
    public void linkedFieldsHoldingOneTypeTurnWrongAndTheLevelGoesOn() {
        AppHost host = ControlsTest.openLevelFour(new AppHost().toMainMenu());
        Game game = host.game();
        assertFalse(game.isTutorial());
        assertFalse(game.showTutorialFinger);

        // Two pieces of one type on both ends of the first connection turn both fields wrong
        // within 0.2 seconds.
        Connection link = game.board.connections.get(0);
        Piece[] same = piecesOfOneType(game);
        host.place(same[0], link.first);
        host.place(same[1], link.second);
        host.seconds(0.2f);
        assertEquals(State.WRONG, link.first.state);
        assertEquals(State.WRONG, link.second.state);
        // Fills each empty field with a loose piece, looping over a copy of the piece list. With
        // the wrong pair still in place, the level stays in play after two seconds and is not
        // stored as solved.
        for (Field field : game.board.fields) {
            for (Piece piece : new ArrayList<Piece>(game.board.pieces)) {
                if (field.piece == null && piece.field == null) {
                    host.place(piece, field);
                }
            }
        }
        host.seconds(2);
        assertTrue(game.isStatePlaying());
        assertFalse(host.app().getProgressManager().isLevelSolved(BEGINNER, 4));
    }

    @Test
    public void theLastLevelOfAPackReturnsToTheList() {
        AppHost host = new AppHost().toMainMenu();
        // Levels 1 to 199 are stored as solved so that level 200 can be opened.
        markSolved(host.app().getProgressManager(), 199);
        host.openPack("Beginner");
        Game game = host.openLevel(200);
        host.solve();
        assertTrue(game.isStateFinished());
        // On the pack's last level the result panel offers Return, which leads back to the level
        // list with all 200 levels counted as solved.
        host.tap(host.find(TextButton.class, "Return"));
        host.seconds(1);
        assertTrue(host.state() instanceof LevelSelectState);
        assertEquals(200, host.app().getProgressManager().getSolvedLevels(BEGINNER));
    }

    /**
     * Marks Beginner levels 1 through levels as solved, in order; a count of 0 marks none.
     */
    static void markSolved(ProgressManager progress, int levels) {
        for (int level = 1; level <= levels; level++) {
            progress.markLevelAsSolved(BEGINNER, level);
        }
    }

    /**
     * Returns the first two distinct pieces, in board order, that share a type, or null when no
     * two pieces share a type.
     */
    static Piece[] piecesOfOneType(Game game) {
        for (Piece a : game.board.pieces) {
            for (Piece b : game.board.pieces) {
                if (a != b && a.type == b.type) {
                    return new Piece[] {a, b};
                }
            }
        }
        return null;
    }
}
