/*
 * Tracks the solved state of each level in one level pack, keyed by the level number written as a
 * decimal string, and derives counts and boundary levels from that map. getLevelProgress creates
 * entries lazily, so the map holds only levels some caller has asked about, and the summary
 * methods scan just those entries. The no-argument constructor leaves the map null, so an instance
 * built that way needs its fields filled, as the JSON reader in ProgressManager does, before any
 * method runs.
 */
package com.welsanix.colornet.progress;

import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

public class LevelPackProgress {

    private String name;
    private ObjectMap<String, LevelProgress> levelsProgress;

    public LevelPackProgress() {
    }

    public LevelPackProgress(String name) {
        this.name = name;
        this.levelsProgress = new ObjectMap<String, LevelProgress>();
    }

    public String getName() {
        return name;
    }

    /**
     * A level that was never stored gets a new LevelProgress inserted here, so even a read-only
     * query grows the map and that entry is persisted on the next save.
     */
    public LevelProgress getLevelProgress(int levelNumber) {
        String levelNumberStr = String.valueOf(levelNumber);

        if (!levelsProgress.containsKey(levelNumberStr)) {
            LevelProgress progress = new LevelProgress();
            levelsProgress.put(levelNumberStr, progress);
        }

        return levelsProgress.get(levelNumberStr);
    }

    public int getSolvedLevels() {
        int solved = 0;

        for (Iterator<String> it = levelsProgress.keys().iterator(); it.hasNext(); ) {
            LevelProgress levelProgress = levelsProgress.get(it.next());

            if (levelProgress.isSolved()) {
                solved++;
            }
        }

        return solved;
    }

    public int getLastSolved() {
        int last = 0;

        for (Iterator<String> it = levelsProgress.keys().iterator(); it.hasNext(); ) {
            String levelNumber = it.next();
            LevelProgress levelProgress = levelsProgress.get(levelNumber);

            if (levelProgress.isSolved()) {
                // Keys are parsed back to integers, so "10" ranks above "9"; a key that isn't
                // numeric would throw NumberFormatException.
                last = Math.max(last, Integer.valueOf(levelNumber));
            }

        }

        return last;
    }

    /**
     * Returns 0 when no stored entry is unsolved. For example, entries 1 solved and 2 and 3
     * unsolved give 2.
     */
    public int getFirstUnsolved() {
        int first = 0;

        for (Iterator<String> it = levelsProgress.keys().iterator(); it.hasNext(); ) {
            String levelNumber = it.next();
            LevelProgress levelProgress = levelsProgress.get(levelNumber);

            if (!levelProgress.isSolved()) {
                // 0 means none found yet, so the first unsolved key seeds the minimum; otherwise
                // min(0, n) would keep it at 0.
                if (first == 0) {
                    first = Integer.valueOf(levelNumber);
                }
                first = Math.min(first, Integer.valueOf(levelNumber));
            }
        }

        return first;
    }
}
