/*
 * Runs the game loop as a stack of BaseState screens on top of the libGDX ApplicationListener.
 * pushState, replaceState and popState change the stack. Each change makes the new top the only
 * input processor in a multiplexer that create registers once. render passes the frame delta to
 * the ads manager and then to the current state's update, and it draws only if no state change
 * happened during that update. Frame clamping, state freezing and the continuous-rendering switch
 * are flags that render reads or that are handed to libGDX.
 */
package com.welsanix.nebengine.application;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.nativeui.NativeUi;

import java.util.Stack;

public abstract class BaseApplication implements ApplicationListener {

    private Application application;
    private BaseState currentState = null;
    /**
     * Reset at the start of each render and set by any stack change, so render can tell whether
     * the update it just ran switched states.
     */
    private boolean stateChanged;
    private final Stack<BaseState> states = new Stack<BaseState>();
    private final InputMultiplexer inputMultiplexer = new InputMultiplexer();
    private final NativeUi nativeUi;
    private final AdsManager adsManager;
    private final EuConsent euConsent;

    private boolean continousRendering;
    private boolean stateFrozen;
    private int framesToClampFps;
    private int clampFps;

    public BaseApplication(NativeUi nativeUi, AdsProvider adsProvider) {
        this.nativeUi = nativeUi;
        this.adsManager = new AdsManager(adsProvider);
        this.euConsent = new EuConsent(this);
        this.continousRendering = true;
        this.stateFrozen = false;
        this.framesToClampFps = 0;
        this.clampFps = 0;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * The previous top stays on the stack; popState later reactivates it through setCurrentState
     * without calling initializeState again.
     */
    public void pushState(BaseState nextState) {
        this.stateChanged = true;
        this.states.push(nextState);
        nextState.initializeState();
        this.setCurrentState(nextState);
    }

    public void replaceState(BaseState nextState) {
        this.stateChanged = true;
        // The stack must not be empty, since java.util.Stack.pop throws EmptyStackException on an
        // empty stack.
        this.states.pop();
        this.states.push(nextState);
        nextState.initializeState();
        setCurrentState(nextState);
    }

    public void popState() {
        this.stateChanged = true;
        this.states.pop().dispose();
        if (this.states.empty()) {
            this.inputMultiplexer.clear();
            Gdx.app.exit();
            return;
        }

        setCurrentState(this.states.lastElement());
    }

    private void setCurrentState(BaseState nextState) {
        // Clearing first means any processors added through addInputProcessor are dropped at every
        // state change.
        this.inputMultiplexer.clear();
        this.inputMultiplexer.addProcessor(nextState);
        this.currentState = nextState;
        nextState.preActivateState();
        nextState.activateState();
    }

    public void addInputProcessor(InputProcessor inputProcessor) {
        this.inputMultiplexer.addProcessor(inputProcessor);
    }
    public void addInputProcessor(int index, InputProcessor inputProcessor) {
        this.inputMultiplexer.addProcessor(index, inputProcessor);
    }

    @Override
    public void create() {
        // Back-key events go to the input processors instead of being handled by the system.
        Gdx.input.setCatchBackKey(true);
        // Registered once; later state changes only swap the multiplexer's contents.
        Gdx.input.setInputProcessor(this.inputMultiplexer);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
        if (this.currentState == null) {
            throw new NullPointerException("Current state is null");
        }

        float delta = Gdx.graphics.getDeltaTime();
        // The ads manager gets the real, unclamped delta.
        this.adsManager.update(delta);

        // cap the update step for the requested number of frames
        if (this.framesToClampFps > 0) {
            --this.framesToClampFps;
            // Example: clampFpsForNextFrames(3, 30) caps delta at 1/30 ≈ 0.033 s for the next
            // three frames, so a 0.1 s hitch counts as 0.033 s. An fps of 0 gives an infinite cap
            // and leaves delta unchanged.
            delta = Math.min(delta, 1.0f / this.clampFps);
        }

        this.stateChanged = false;

        // A frozen state skips its update but is still rendered below.
        if (!this.stateFrozen) {
            this.currentState.updateState(delta);
            this.currentState.postUpdateState(delta);
        }

        if (this.stateChanged) {
            // the state changed during this update, skip rendering
            return;
        }

        this.currentState.renderState(delta);
        this.currentState.postRenderState(delta);
    }

    @Override
    public void pause() {
        this.currentState.pauseState();
    }

    @Override
    public void resume() {
        this.currentState.resumeState();
    }

    @Override
    public void dispose() {
    }

    public void postRunnable(Runnable runnable) {
        this.application.postRunnable(runnable);
    }

    public NativeUi getNativeUi() {
        return this.nativeUi;
    }

    public AdsManager getAdsManager() {
        return this.adsManager;
    }

    public EuConsent getEuConsent() {
        return this.euConsent;
    }

    public void disableContinousRendering() {
        Gdx.graphics.setContinuousRendering(false);
        // Requests one more frame so the screen is redrawn after the mode switch.
        Gdx.graphics.requestRendering();
        this.continousRendering = false;
    }

    public void enableContinousRendering() {
        Gdx.graphics.setContinuousRendering(true);
        Gdx.graphics.requestRendering();
        this.continousRendering = true;
    }

    public void freezeState() {
        this.stateFrozen = true;
    }

    public void unfreezeState() {
        this.stateFrozen = false;
    }

    public boolean isContinousRendering() {
        return this.continousRendering;
    }

    /**
     * The countdown starts on the next render call; calling this again overwrites any frames still
     * remaining.
     */
    public void clampFpsForNextFrames(int frames, int fps) {
        this.framesToClampFps = frames;
        this.clampFps = fps;
    }

    public void interstitialClosed() {
        this.currentState.interstitialClosed();
    }

}
