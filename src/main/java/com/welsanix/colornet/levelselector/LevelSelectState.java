/*
 * Shows the levels of one pack as a grid of 70x70 buttons, five per row, inside a scroll pane. On
 * each activation it refreshes the solved labels, jumps straight to the first unsolved level, and
 * slides the table in. It comes from the left when returning from a game and from the right
 * otherwise. A click on an enabled button plays a sound and starts GameState for that level
 * through moveToNextState, which slides the table left. The back key slides it right. Unlike the
 * pack screen, the top panel here is never animated.
 */
package com.welsanix.colornet.levelselector;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.colornet.application.State;
import com.welsanix.colornet.game.GameState;
import com.welsanix.colornet.level.LevelPack;
import com.welsanix.colornet.levelselector.actor.LevelButton;
import com.welsanix.colornet.levelselector.actor.TopPanel;
import com.welsanix.colornet.menu.actor.Background;
import com.welsanix.colornet.progress.ProgressManager;
import com.welsanix.nebengine.application.BaseApplication;

public class LevelSelectState extends State {
    private final LevelPack levelPack;
    private final Stage stage;
    private final ClickListener clickListener;
    private final LevelButton[] levelButtons;
    private ScrollPane pane;
    private Table table;
    private Table innerTable;
    private final TopPanel topPanel;

    public LevelSelectState(BaseApplication application, LevelPack levelPack) {
        super(application);
        this.levelPack = levelPack;
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        // The listener must exist before the buttons are created, because each button registers
        // it.
        clickListener = createClickListener();
        Skin skin = getAssetManager().getUiSkin();
        // The buttons are created before setupStage, since setupStage places them in the grid.
        levelButtons = createLevelButtons(skin);
        topPanel = new TopPanel(this, levelPack.getDescription(), skin);
        setupStage(skin);
    }

    private LevelButton[] createLevelButtons(Skin skin) {
        ProgressManager progressManager = getApplication().getProgressManager();
        final int levels = levelPack.getLevels();
        LevelButton[] levelButtons = new LevelButton[levels];
        for (int i = 0; i < levels; i++) {
            // Level numbers are 1-based: levelButtons[i] holds level i + 1.
            levelButtons[i] = new LevelButton(levelPack, i + 1, skin, progressManager);
            levelButtons[i].addListener(clickListener);

        }
        return levelButtons;
    }

    private void setupStage(Skin skin) {
        final int levels = levelPack.getLevels();
        table = new Table();
        table.setBounds(0, 0, 480, 700);
        table.padTop(8).padBottom(8).top().center();

        innerTable = new Table();
        innerTable.padLeft(40f).padRight(40f).padTop(8).padBottom(8).top().center();
        for (int i = 0; i < levels; i++) {
            innerTable.add(levelButtons[i]).width(70).height(70).padBottom(10).padRight(10);
            // The row breaks after every fifth button, so 12 levels give rows of 5, 5 and 2.
            if ((i + 1) % 5 == 0)
                innerTable.row();
        }
        innerTable.row();
        pane = new ScrollPane(innerTable);
        // Scroll bars stay visible, and the pane cannot be dragged past either end.
        pane.setFadeScrollBars(false);
        pane.setOverscroll(false, false);
        // The 600-high pane plus 100 of bottom padding fills the table's 700-unit height.
        table.add(pane).height(600).padBottom(100f);
        table.row();
        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(table);
        // topPanel is added last so it draws over the table and receives touches first.
        stage.addActor(topPanel);
        // Laying out now gives cells real positions before the first activateState.
        innerTable.layout();
        pane.layout();

    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        for (int i = 0, levelButtonsLength = levelButtons.length; i < levelButtonsLength; i++) {
            levelButtons[i].updateSolvedLabel();
        }
        // Layout runs again after the labels change, so the cell positions read by scrollTo are
        // current.
        innerTable.layout();
        pane.layout();
        int firstUnsolvedLevel = getApplication().getProgressManager().getFirstUnsolvedLevel(levelPack);
        // Values above zero are treated as 1-based level numbers, so 7 scrolls to levelButtons[6].
        // Zero or less leaves the scroll position unchanged.
        if(firstUnsolvedLevel>0) {
            pane.scrollTo(0,innerTable.getCell(levelButtons[firstUnsolvedLevel-1]).getActorY(),0,0);
            // With smoothing off, act(0f) applies the scroll at once, so the pane opens already at
            // the target. Smoothing is then restored for the user's own scrolling.
            pane.setSmoothScrolling(false);
            pane.act(0f);
            pane.setSmoothScrolling(true);
        }
        getApplication().enableContinousRendering();
        // A negative x means the table left to the left for a game, so it slides back from there.
        // Otherwise it starts one screen width to the right.
        if (table.getX() < 0) {
            MoveToAction moveToAction = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(moveToAction);
        } else {
            table.setX(480);
            MoveToAction moveToAction = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(moveToAction);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // The isChangingState check keeps a second back press during a transition from starting
        // another pop.
        if (keycode == Input.Keys.BACK && !isChangingState()) {
            beginPopState();
            return true;
        }
        return super.keyDown(keycode);
    }

    @Override
    public void updateState(float delta) {
        stage.act(delta);
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                if (actor instanceof LevelButton) {
                    LevelButton levelButton = (LevelButton) actor;
                    if (!levelButton.isDisabled()) {
                        getApplication().enableContinousRendering();
                        getApplication().getSoundsPlayer().addSelect();
                        // The game receives the level number stored in the button, which is
                        // 1-based.
                        moveToNextState(new GameState(getApplication(), levelPack, levelButton.getLevel()));
                    }
                }
            }
        };
    }

    @Override
    public void initializeState() {
    }

    @Override
    public void moveToNextState(State state) {
        super.moveToNextState(state);
        MoveToAction moveToAction = Actions.moveTo(-480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(moveToAction);
    }

    @Override
    public void beginPopState() {
        super.beginPopState();
        // Only the table slides out to the right, and the top panel stays where it is.
        MoveToAction moveToAction = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(moveToAction);
    }

    @Override
    public void dispose() {
        // Only the stage is disposed. The skin comes from the asset manager and is not disposed
        // here.
        stage.dispose();
    }
}
