package com.welsanix.colornet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.math.Vector2;
import com.welsanix.colornet.application.AndroidApplication;
import com.welsanix.colornet.application.Application;
import com.welsanix.colornet.game.GameState;
import com.welsanix.colornet.game.model.Game;
import com.welsanix.colornet.game.model.board.Board;
import com.welsanix.colornet.game.model.board.Field;
import com.welsanix.colornet.game.model.board.Piece;
import com.welsanix.colornet.game.renderer.BoardPositionTranslator;
import com.welsanix.colornet.levelselector.actor.LevelButton;
import com.welsanix.colornet.levelselector.actor.LevelPackButton;
import com.welsanix.colornet.scene2d.IconButton;
import com.welsanix.nebengine.application.BaseState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plays the Android GL thread's part for the real activity under Robolectric, which gives the
 * GLSurfaceView no surface: surface created and changed (480x800, which runs create()), frames
 * 16 ms apart, touches and the Back key dispatched to the game view, the main looper idled.
 */
final class AppHost {
    final GlStandIn gl = new GlStandIn();
    ActivityController<AndroidApplication> controller;
    AndroidApplication activity;
    AndroidGraphics graphics;

    AppHost start() {
        controller = Robolectric.buildActivity(AndroidApplication.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.setGL20(gl.gl20);
        graphics.onSurfaceCreated(gl.gl10, null);
        graphics.onSurfaceChanged(gl.gl10, 480, 800);
        return this;
    }

    /** Starts, takes the consent form's second choice if it asks, and waits for the main menu. */
    AppHost toMainMenu() {
        start();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        if (form != null && form.isShowing()) {
            form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        seconds(1);
        return this;
    }

    Application app() {
        return (Application) activity.getApplicationListener();
    }

    /** Frames 16 ms apart on Robolectric's clock; Handler-posted work that falls due runs between them. */
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            graphics.onDrawFrame(gl.gl10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void seconds(float seconds) {
        frames((int) (seconds * 60));
    }

    BaseState state() {
        return (BaseState) processors().get(0);
    }

    Stage stage() {
        for (InputProcessor processor : processors()) {
            if (processor instanceof Stage) {
                return (Stage) processor;
            }
        }
        return null;
    }

    private List<InputProcessor> processors() {
        List<InputProcessor> list = new ArrayList<InputProcessor>();
        for (InputProcessor processor : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
            list.add(processor);
        }
        return list;
    }

    /** The current screen and the visible texts on its stage, in drawing order. */
    String screen() {
        List<String> texts = new ArrayList<String>();
        if (stage() != null) {
            collectTexts(stage().getRoot(), texts);
        }
        return state().getClass().getSimpleName() + " " + texts;
    }

    private static void collectTexts(Actor actor, List<String> texts) {
        if (!actor.isVisible()) {
            return;
        }
        if (actor instanceof Label && ((Label) actor).getText().length > 0) {
            texts.add(((Label) actor).getText().toString());
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collectTexts(child, texts);
            }
        }
    }

    /** The first actor of the type on the current stage whose subtree shows the text (any, if null). */
    <T extends Actor> T find(Class<T> type, String text) {
        for (T actor : findAll(type)) {
            List<String> texts = new ArrayList<String>();
            collectTexts(actor, texts);
            if (text == null || texts.contains(text)) {
                return actor;
            }
        }
        throw new AssertionError(type.getSimpleName() + " '" + text + "' not on " + screen());
    }

    /** The icon button that shows the skin's region. */
    IconButton icon(String region) {
        for (IconButton button : findAll(IconButton.class)) {
            if (((TextureRegionDrawable) button.getImage().getDrawable()).getRegion()
                    == app().getAssetManager().getUiSkin().getRegion(region)) {
                return button;
            }
        }
        throw new AssertionError(region + " not on " + screen());
    }

    <T extends Actor> List<T> findAll(Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(stage().getRoot(), type, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        if (type.isInstance(actor)) {
            found.add(type.cast(actor));
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, type, found);
            }
        }
    }

    void tap(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(centre.x, centre.y);
    }

    /** A tap at a point of the 480x800 stage (y up). */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    /** AndroidInput queues the event; the next frame hands it to the game. */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 800 - y, 0);
        assertTrue(graphics.getView().dispatchTouchEvent(event));
        event.recycle();
        frames(1);
    }

    /** From the main menu: Play, then the pack with this description. */
    void openPack(String description) {
        tap(find(TextButton.class, "Play"));
        seconds(1);
        tap(find(LevelPackButton.class, description));
        seconds(1);
    }

    /** From the level list: taps the level's button and waits for the game. */
    Game openLevel(int level) {
        tap(find(LevelButton.class, String.valueOf(level)));
        seconds(1.5f);
        return game();
    }

    Game game() {
        return ((GameState) state()).getGame();
    }

    /** Drags the piece from where it is drawn onto the field. */
    void place(Piece piece, Field field) {
        BoardPositionTranslator translator = new BoardPositionTranslator();
        Board board = game().board;
        translator.updateDimensions(board.width, board.height, board.fieldSize);
        Vector2 from = new Vector2(translator.getRenderPosition(piece.x, piece.y));
        Vector2 to = translator.getRenderPosition(field);
        drag(from.x, from.y, to.x, to.y);
        frames(2);
    }

    /** Puts a free piece of the right type on every empty field, then lets the level finish. */
    void solve() {
        for (Field field : game().board.fields) {
            for (Piece piece : new ArrayList<Piece>(game().board.pieces)) {
                if (field.piece == null && piece.field == null && piece.type == field.requiredPieceType) {
                    place(piece, field);
                }
            }
        }
        seconds(2);
    }

    void back() {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    /**
     * Finishes and destroys the activity. AndroidGraphics.destroy() waits for a frame, which only
     * another thread can draw while this one is inside it.
     */
    void stop() throws InterruptedException {
        final AtomicBoolean stopped = new AtomicBoolean();
        Thread renderer = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped.get()) {
                    graphics.onDrawFrame(gl.gl10);
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "host renderer");
        activity.finish();
        renderer.start();
        controller.pause().stop().destroy();
        stopped.set(true);
        renderer.join();
    }
}
