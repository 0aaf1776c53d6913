/*
 * Loads, caches and saves each level pack's progress through libGDX Preferences in a store named
 * "progress", one JSON string per pack name. getProgress reads a pack at most once and keeps it in
 * an in-memory map, so later calls share and mutate the same LevelPackProgress object.
 * markLevelAsSolved writes that object back and flushes. Whether a level is locked depends only on
 * whether the level before it is solved.
 */
package com.welsanix.colornet.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;
import com.welsanix.colornet.level.LevelPack;

public class ProgressManager {
    private final Preferences preferences;

    private final Json json;

    private final ObjectMap<String, LevelPackProgress> levelsPackProgress;

    public ProgressManager() {
        preferences = Gdx.app.getPreferences("progress");
        json = new Json(JsonWriter.OutputType.json);
        // Registering the tag "lp" makes the writer emit it in place of the LevelProgress class
        // name and the reader map it back, so stored data depends on this tag staying the same.
        json.addClassTag("lp", LevelProgress.class);
        levelsPackProgress = new ObjectMap<String, LevelPackProgress>();
    }

    private LevelPackProgress getProgress(LevelPack levelPack) {
        String levelPackName = levelPack.getName();

        //levelPackProgress in cache
        if (levelsPackProgress.containsKey(levelPackName)) {
            return levelsPackProgress.get(levelPackName);
        }

        //fetch levelPackProgress from preferences
        LevelPackProgress progress = json.fromJson(LevelPackProgress.class, preferences.getString(levelPackName));

        // Null from the reader means nothing usable was stored under this pack name, so an empty
        // progress object is started and cached instead.
        if (progress == null) {
            //levelPackProgress not present in preferences file
            progress = new LevelPackProgress(levelPackName);
        }

        //cache levelPackProgress
        levelsPackProgress.put(levelPackName, progress);

        return progress;
    }

    private void saveProgress(LevelPackProgress progress) {
        // The whole pack is serialized again, not just the changed level, and flush commits it to
        // storage at once.
        preferences.putString(progress.getName(), json.toJson(progress));
        preferences.flush();
    }

    public boolean isLevelSolved(LevelPack levelPack, int levelNumber) {
        LevelPackProgress levelPackProgress = getProgress(levelPack);
        // Because getLevelProgress creates missing entries, asking about a level also adds it to
        // the cached pack, and the next markLevelAsSolved saves it.
        LevelProgress progress = levelPackProgress.getLevelProgress(levelNumber);
        return progress.isSolved();
    }

    public void markLevelAsSolved(LevelPack levelPack, int levelNumber) {
        LevelPackProgress levelPackProgress = getProgress(levelPack);
        LevelProgress progress = levelPackProgress.getLevelProgress(levelNumber);
        progress.setSolved(true);
        saveProgress(levelPackProgress);
    }

    public int getSolvedLevels(LevelPack levelPack) {
        return getProgress(levelPack).getSolvedLevels();
    }

    /**
     * Each pack is loaded and cached on first use, so this sums solved counts over every pack in
     * the array.
     */
    public int getSolvedLevels(LevelPack[] levelPacks) {
        int solved = 0;

        for (int i = 0; i < levelPacks.length; i++) {
            solved += getProgress(levelPacks[i]).getSolvedLevels();
        }

        return solved;
    }

    public int getLastSolvedLevel(LevelPack levelPack) {
        return getProgress(levelPack).getLastSolved();
    }

    public int getFirstUnsolvedLevel(LevelPack levelPack) {
        return getProgress(levelPack).getFirstUnsolved();
    }

    /**
     * Level n is locked until level n - 1 is solved. For example, level 5 opens once level 4 is
     * solved, whatever the state of levels 1 to 3.
     */
    public boolean isLevelLocked(LevelPack levelPack, int levelNumber) {
        if (levelNumber == 1) {
            //first level is always unlocked
            return false;
        }

        int previousLevel = levelNumber - 1;
        return !isLevelSolved(levelPack, previousLevel);
    }

    /**
     * Every pack is reported as unlocked.
     */
    public boolean isLevelPackLocked(LevelPack levelPack) {
        return false;
    }
}
