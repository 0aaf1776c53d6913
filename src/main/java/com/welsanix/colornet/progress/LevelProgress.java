package com.welsanix.colornet.progress;

/**
 * Progress of one level; stored by ProgressManager under the "lp" class tag.
 */
public class LevelProgress {

    private boolean solved;

    public LevelProgress() {
    }

    public boolean isSolved() {
        return solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }
}
