package com.welsanix.nebengine.controller;

/**
 * Runs the simulation in fixed time steps while the game is displayed at variable intervals.
 * The accumulated delta is clamped to three simulation frames per update.
 */
public abstract class FixedDeltaController {
    /**
     * Shared by all instances and read only when each instance is created, so it sets that
     * instance's step length.
     */
    private static int simulationFps = 60;

    /**
     * Length of one simulation step in seconds; at 60 fps it is 1/60, about 0.0167 s.
     */
    private final float deltaFrame = 1 / (float)simulationFps;
    private float deltaAccumulator = 0f;
    private int updatesToDrop;

    private boolean bugFixed = false;
    
    public void setBugFixed(boolean bugFixed) {
        this.bugFixed = bugFixed;
    }

    protected void resetAccumulator() {
        deltaAccumulator = 0f;
    }
    
    /**
     * How many updates to drop.
     */
    public void setDropUpdates(int updatesToDrop) {
        this.updatesToDrop = updatesToDrop;
    }

    public void update(float deltaTime) {
        // While drops remain, the whole frame's delta is thrown away rather than accumulated, so
        // the simulation never catches up on that time.
        if (updatesToDrop > 0) {
            updatesToDrop--;
            return;
        }
        
        if (bugFixed)  {
            deltaAccumulator += Math.min(deltaTime, deltaFrame * 3);
        } else {
            deltaAccumulator += Math.max(deltaTime, deltaFrame * 3);
        }
        
        // Time shorter than one step stays in the accumulator for the next update. For example,
        // 0.04 s runs two steps and carries about 0.0067 s over.
        while (deltaAccumulator >= deltaFrame) {
            step(deltaFrame);
            deltaAccumulator -= deltaFrame;
        }
    }
    
    protected abstract void step(float delta);
}
