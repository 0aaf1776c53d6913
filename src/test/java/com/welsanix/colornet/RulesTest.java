/*
 * Tests the game rules on a small hand-built board and checks every shipped level file against
 * them. path builds a Game whose three fields form a chain. put links a piece and a field both
 * ways without any animation or controller, so FieldChecker, SolvedChecker and HintApplier are
 * called straight on the model. Other tests cover how GameEvents flags are cleared and how
 * PieceController handles a drop on an occupied field. The last test checks, field by field and
 * piece by piece, the layout, colouring and tutorial data of each level in each pack. It reads the
 * level files from the asset folder by relative path.
 */
package com.welsanix.colornet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Json;
import com.welsanix.colornet.game.controller.CheckController;
import com.welsanix.colornet.game.controller.PieceController;
import com.welsanix.colornet.game.hintapplier.HintApplier;
import com.welsanix.colornet.game.logic.FieldChecker;
import com.welsanix.colornet.game.logic.SolvedChecker;
import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.model.GameEvents;
import com.welsanix.colornet.game.model.board.Board;
import com.welsanix.colornet.game.model.board.Connection;
import com.welsanix.colornet.game.model.board.Field;
import com.welsanix.colornet.game.model.board.Piece;
import com.welsanix.colornet.game.model.board.State;
import com.welsanix.colornet.game.renderer.BoardPositionTranslator;
import com.welsanix.colornet.level.Level;
import com.welsanix.colornet.level.LevelData;
import com.welsanix.colornet.level.LevelDataToBoardConverter;
import com.welsanix.colornet.level.LevelPack;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The game's rules, and the shipped levels held to them. */
public class RulesTest {

    /** Fields 1-2-3 in a row, linked in a path, types 0, 1, 0; pieces 0, 1, 0 below them. */
    static Game path() {
        Game game = new Game();
        // 480 is 1.2 times 400, the same height-to-width ratio every shipped level is held to
        // below.
        game.createBoard(400, 480, 100);
        new LevelDataToBoardConverter().convert(new Json().fromJson(LevelData.class,
                "{fields:[{index:1,x:50,y:400},{index:2,x:200,y:400,type:1},{index:3,x:350,y:400}],"
                        + "pieces:[{x:50,y:50},{x:150,y:50,type:1},{x:250,y:50}],"
                        + "connections:[{index1:1,index2:2},{index1:2,index2:3}]}"), game.board);
        return game;
    }

    static void put(Piece piece, Field field) {
        // Writes only the new pair. A field or piece linked before keeps its old reference unless
        // the caller clears it.
        piece.field = field;
        field.piece = piece;
    }

    @Test
    public void linkedFieldsWithOneTypeAreWrongAndOnlyAFullRightBoardIsSolved() {
        Game game = path();
        List<Field> fields = game.board.fields;
        List<Piece> pieces = game.board.pieces;
        FieldChecker checker = new FieldChecker(game);
        SolvedChecker solved = new SolvedChecker(game);
        // Pieces 0 and 2 are both type 0. On the linked first and second fields they make both
        // fields wrong, while the empty third field stays NONE.
        put(pieces.get(0), fields.get(0));
        put(pieces.get(2), fields.get(1));
        checker.check();
        assertEquals(State.WRONG, fields.get(0).state);
        assertEquals(State.WRONG, fields.get(1).state);
        assertEquals(State.NONE, fields.get(2).state);
        assertFalse(solved.isSolved());

        // Filling the third field still leaves the board unsolved, because the first two fields
        // keep holding equal types.
        put(pieces.get(1), fields.get(2));
        checker.check();
        assertFalse(solved.isSolved());

        // The second and third fields are emptied first, because put does not clear the field a
        // piece leaves. After that, types 0, 1, 0 match the required types, no link joins equal
        // types, and the board is solved.
        fields.get(1).piece = null;
        fields.get(2).piece = null;
        put(pieces.get(1), fields.get(1));
        put(pieces.get(2), fields.get(2));
        checker.check();
        assertEquals(State.PROPER, fields.get(0).state);
        assertEquals(State.PROPER, fields.get(2).state);
        assertTrue(solved.isSolved());
    }

    /**
     * Every unlocked field must be empty, so a hint clears wrong placements. Each locked field
     * must have its right piece either on it or, while the field is still empty, at most one piece
     * moving to it. The number of locked fields must equal the expected count.
     */
    static void assertHintedRight(Game game, int locked) {
        int count = 0;
        for (Field field : game.board.fields) {
            if (!field.locked) {
                assertNull(field.piece);
                continue;
            }
            count++;
            List<Piece> coming = new ArrayList<Piece>();
            for (Piece piece : game.board.pieces) {
                if (piece.movingToField == field) {
                    coming.add(piece);
                }
            }
            Piece piece = coming.isEmpty() ? field.piece : coming.get(0);
            assertTrue(coming.size() <= 1 && (coming.isEmpty() || field.piece == null));
            assertEquals(field.requiredPieceType, piece.type);
        }
        assertEquals(locked, count);
    }

    @Test
    public void aHintLocksHalfTheFieldsWithTheirRightPieces() {
        // Runs the same checks on twenty fresh boards, and every one must pass.
        for (int i = 0; i < 20; i++) {
            Game game = path();
            // Piece 1, type 1, sits wrongly on the first field, which needs type 0. The first hint
            // locks two of the three fields, and the misplaced piece is either heading to its
            // origin or moving to the middle field, which takes its type. A second hint locks the
            // third field.
            put(game.board.pieces.get(1), game.board.fields.get(0));
            new HintApplier(game).applyHint();
            assertHintedRight(game, 2);
            Piece wrong = game.board.pieces.get(1);
            assertTrue(wrong.movingToOrigin || wrong.movingToField == game.board.fields.get(1));

            new HintApplier(game).applyHint();
            assertHintedRight(game, 3);
        }
    }

    @Test
    public void eventsLastUntilTheyAreProcessed() {
        // clear keeps each just flag until its processed flag is set: processedMovedPiece lets
        // justMovePiece drop, and processedSolved does the same for justFinished.
        GameEvents events = new GameEvents();
        events.justMovePiece = true;
        events.justFinished = true;
        events.clear();
        assertTrue(events.justMovePiece && events.justFinished);
        events.processedMovedPiece = true;
        events.clear();
        assertFalse(events.justMovePiece);
        assertTrue(events.justFinished);
        events.processedSolved = true;
        events.clear();
        assertFalse(events.justFinished);
    }

    @Test
    public void aPieceDroppedOnATakenFieldStaysOff() {
        Game game = path();
        game.setState(Game.State.PLAYING);
        BoardPositionTranslator translator = new BoardPositionTranslator();
        // The translator gets the same 400, 480 and 100 that the board was created with.
        translator.updateDimensions(400, 480, 100);
        PieceController controller = new PieceController(game, translator, new CheckController(game));
        Field first = game.board.fields.get(0);
        put(game.board.pieces.get(0), first);
        Piece piece = game.board.pieces.get(2);
        float fromX = translator.getRenderPosition(piece.x, piece.y).x;
        float fromY = translator.getRenderPosition(piece.x, piece.y).y;
        // Touching down on piece 2's render position picks it up. Dropping it on the first field,
        // which already holds piece 0, leaves piece 2 without a field and piece 0 in place, yet
        // the move event is still raised.
        assertTrue(controller.touchDown(fromX, fromY));
        float toX = translator.getRenderPosition(first).x;
        float toY = translator.getRenderPosition(first).y;
        controller.touchDragged(toX, toY);
        controller.touchUp(toX, toY);
        assertNull(piece.field);
        assertSame(game.board.pieces.get(0), first.piece);
        assertTrue(game.events.justMovePiece);
        // touchDown returns false for this point, so no piece is picked up there.
        assertFalse(controller.touchDown(toX, 100));
    }

    @Test
    public void everyShippedLevelIsAProperlyColouredSolvableBoard() throws Exception {
        Json json = new Json();
        for (LevelPack pack : LevelPack.getLevelPacks()) {
            // Each pack file holds one JSON level per line, and the line count must equal the
            // pack's level count.
            List<String> lines = Files.readAllLines(Paths.get("src/main/assets/levels/" + pack.getName() + ".dat"),
                    StandardCharsets.UTF_8);
            assertEquals(pack.getLevels(), lines.size());
            for (int n = 1; n <= lines.size(); n++) {
                String where = pack.getName() + " level " + n;
                Level level = json.fromJson(Level.class, lines.get(n - 1));
                // The height must be 1.2 times the width, within 0.01.
                assertEquals(where, level.getWidth() * 1.2f, level.getHeight(), 0.01f);
                Board board = new Board(level.getWidth(), level.getHeight(), 100);
                new LevelDataToBoardConverter().convert(level.data, board);
                for (Connection connection : board.connections) {
                    // Each connection must join fields of different required types, since linked
                    // fields holding one type turn wrong.
                    assertNotEquals(where, connection.first.requiredPieceType, connection.second.requiredPieceType);
                }
                List<Integer> fieldTypes = new ArrayList<Integer>();
                List<Integer> pieceTypes = new ArrayList<Integer>();
                for (Field field : board.fields) {
                    fieldTypes.add(field.requiredPieceType);
                    // A piece at a field's centre must resolve to that field. A piece already
                    // placed must sit on a locked field of its own type.
                    assertSame(where, field, board.getField(new Piece(0, field.x, field.y)));
                    if (field.piece != null) {
                        assertTrue(where, field.locked && field.piece.type == field.requiredPieceType);
                    }
                }
                for (Piece piece : board.pieces) {
                    pieceTypes.add(piece.type);
                    // A loose piece must lie over no field and at least 50 units inside each board
                    // edge.
                    if (piece.field == null) {
                        assertNull(where, board.getField(piece));
                        assertTrue(where, piece.y >= 50 && piece.y <= board.height - 50
                                && piece.x >= 50 && piece.x <= board.width - 50);
                    }
                }
                // Sorting both type lists and comparing them requires each type to have exactly as
                // many pieces as fields.
                Collections.sort(fieldTypes);
                Collections.sort(pieceTypes);
                assertEquals(where, fieldTypes, pieceTypes);
                // Only the first three levels of the first pack are tutorials. They carry a
                // message and list every piece as a tutorial piece whose destination field takes
                // its type, while other levels have neither.
                boolean tutorial = pack == LevelPack.getLevelPacks()[0] && n <= 3;
                assertEquals(where, tutorial, board.tutorialMessage != null);
                assertEquals(where, tutorial ? board.pieces.size() : 0, board.tutorialPieces.size());
                for (Piece piece : board.tutorialPieces) {
                    assertNotNull(where, piece.tutorialDestinationField);
                    assertEquals(where, piece.type, piece.tutorialDestinationField.requiredPieceType);
                }
            }
        }
    }
}
