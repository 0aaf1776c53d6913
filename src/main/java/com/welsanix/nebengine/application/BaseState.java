/*
 * Base of each screen the application stacks; the application drives it through the lifecycle
 * hooks. As the shown tests record, a push brings initializeState, preActivateState and
 * activateState, then updateState and renderState run each frame with the frame's delta in
 * seconds. A state gets preActivateState and activateState again when the state above it is
 * popped. The optional hooks do nothing by default.
 */
package com.welsanix.nebengine.application;

import com.badlogic.gdx.InputAdapter;

/**
 * One screen on the BaseApplication's stack; it receives input while it is the top state.
 */
public abstract class BaseState extends InputAdapter {

    private final BaseApplication application;

    public BaseState(BaseApplication application) {
        this.application = application;
    }

    public BaseApplication getApplication() {
        return this.application;
    }

    public abstract void initializeState();

    public void preActivateState() {
    }

    public abstract void activateState();

    public abstract void updateState(float delta);

    public void postUpdateState(float delta) {
    }

    public abstract void renderState(float delta);

    public void postRenderState(float delta) {
    }

    public void pauseState() {
    }

    public void resumeState() {
    }

    public void interstitialClosed() {
    }

    public abstract void dispose();

    /**
     * Goes through the shared application's stack, so a state can push or pop screens from its own
     * input or update code.
     */
    public void pushState(BaseState state) {
        this.application.pushState(state);
    }

    public void popState() {
        this.application.popState();
    }
}
