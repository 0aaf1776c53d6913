/*
 * Builds a screen that lists every level pack as a full-width button, with a header row each time
 * the group name changes, inside a stage fixed at 480x800 virtual units and stretched to the
 * screen. The constructor builds the stage once. activateState then refreshes each button's solved
 * label and slides the content in. A click on an enabled pack button plays a sound and passes a
 * LevelSelectState to moveToNextState, which slides the table left. The back key slides the table
 * and top panel to the right. The table's x position records how the screen last left, and
 * activateState uses it to pick the entrance animation.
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
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.colornet.application.State;
import com.welsanix.colornet.level.LevelPack;
import com.welsanix.colornet.levelselector.actor.LevelPackButton;
import com.welsanix.colornet.levelselector.actor.LevelPackHeader;
import com.welsanix.colornet.levelselector.actor.TopPanel;
import com.welsanix.colornet.menu.actor.Background;
import com.welsanix.colornet.progress.ProgressManager;
import com.welsanix.nebengine.application.BaseApplication;

public class LevelPackSelectState extends State {
    private final Stage stage;
    private final ClickListener clickListener;
    private final TopPanel topPanel;
    private LevelPackButton[] levelPackButtons;
    private final Skin skin;
    private Table table;

    public LevelPackSelectState(BaseApplication application) {
        super(application);
        // All coordinates below (480, 700, 720) are in these stretched virtual units, not pixels.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        clickListener = createClickListener();
        skin = getAssetManager().getUiSkin();
        topPanel = new TopPanel(this, "Level Packs", skin);
        // topPanel must exist before setupStage, because setupStage adds it to the stage.
        setupStage(skin);
    }


    /**
     * Headers rely on packs of one group being adjacent: a header is added whenever a pack's group
     * differs from the previous one, so groups A, A, B, A give headers A, B, A. levelPackButtons
     * keeps the order of LevelPack.getLevelPacks() and holds no headers. The table must already
     * exist.
     */
    private void createLevelPackButtons(Skin skin) {
        ProgressManager progressManager = getApplication().getProgressManager();
        LevelPack[] levelPacks = LevelPack.getLevelPacks();
        levelPackButtons = new LevelPackButton[levelPacks.length];
        String lastGroupName = "";
        for (int i = 0; i < levelPacks.length; i++) {
            LevelPack levelPack = levelPacks[i];
            if (!levelPack.getGroup().equals(lastGroupName)) {
                lastGroupName = levelPack.getGroup();
                LevelPackHeader levelPackHeader = new LevelPackHeader(lastGroupName, skin);
                table.add(levelPackHeader).padBottom(20f).padTop(10f).width(460f).height(20).colspan(2);
                table.row();
            }
            LevelPackButton levelPackButton = new LevelPackButton(levelPack, skin, progressManager);
            levelPackButtons[i] = levelPackButton;
            table.add(levelPackButton).padBottom(10f).width(470f).height(60f).colspan(2);
            table.row();
            // All buttons share one listener, which finds the clicked pack from the event's
            // listener actor.
            levelPackButton.addListener(clickListener);
        }
    }

    /**
     * The table fills y 0 to 700, which leaves the upper strip for the top panel that
     * activateState places at y 720. The background is added first so it draws beneath everything
     * else.
     */
    public void setupStage(Skin skin) {
        table = new Table();
        table.setBounds(0, 0, 480, 700);
        table.padLeft(8).padRight(8).padTop(8).padBottom(8).center().top();
        createLevelPackButtons(skin);
        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(topPanel);
        stage.addActor(table);
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        for (int i = 0, levelPackButtonsLength = levelPackButtons.length; i < levelPackButtonsLength; i++) {
            levelPackButtons[i].updateSolvedLabel();

        }
        // A negative x means moveToNextState pushed the table off to the left, so we are returning
        // from a level list and only the table slides back. The top panel never left in that case.
        // On any other entry, both the table and the top panel start one screen width to the right
        // and slide in.
        if (table.getX() < 0) {
            MoveToAction moveToAction = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(moveToAction);
        } else {
            table.setX(480);
            topPanel.setX(480);
            MoveToAction moveToAction = Actions.moveTo(0, 0, 0.5f, Interpolation.pow5Out);
            table.addAction(moveToAction);
            moveToAction = Actions.moveTo(0, 720, 0.5f, Interpolation.pow5Out);
            topPanel.addAction(moveToAction);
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
                // getListenerActor is the button the listener is attached to, not the child that
                // was hit, so the instanceof check works for labels inside the button too.
                final Actor actor = event.getListenerActor();
                // Clicks are ignored while a transition runs, so a double tap cannot push two
                // states.
                if (isChangingState())
                    return;
                if (actor instanceof LevelPackButton) {
                    LevelPackButton packButton = (LevelPackButton) actor;
                    if (!packButton.isDisabled()) {
                        getApplication().getSoundsPlayer().addSelect();
                        moveToNextState(new LevelSelectState(getApplication(), packButton.getLevelPack()));
                    }
                }
            }
        };
    }

    @Override
    public void initializeState() {
        getApplication().getInterstitialDisplayer().showInterstitial();
    }

    @Override
    public void moveToNextState(State state) {
        super.moveToNextState(state);
        // Only the table leaves, sliding one full width to the left. The top panel stays in place,
        // which matches the negative-x branch of activateState.
        MoveToAction moveToAction = Actions.moveTo(-480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(moveToAction);
    }

    @Override
    public void beginPopState() {
        super.beginPopState();
        getApplication().clampFpsForNextFrames(120, 60);
        MoveToAction moveToAction = Actions.moveTo(480, 0, 0.5f, Interpolation.pow5In);
        table.addAction(moveToAction);
        // The top panel exits right at the height it was given on entry.
        moveToAction = Actions.moveTo(480, 720, 0.5f, Interpolation.pow5In);
        topPanel.addAction(moveToAction);
    }

    @Override
    public void popState() {
        getApplication().getInterstitialDisplayer().showInterstitial();
        super.popState();
    }

    @Override
    public void dispose() {
        // The skin comes from the asset manager and is not disposed here.
        stage.dispose();
    }
}
