/*
 * Checks what ProgressManager and PreferencesManager store and what a later reader gets back. Each
 * test starts a host first. Progress marks made by one ProgressManager are then read by a new one.
 * PreferencesManager dates are set either through its own methods or by writing the stored
 * milliseconds directly.
 */
package com.welsanix.colornet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsanix.colornet.level.LevelPack;
import com.welsanix.colornet.preferences.PreferencesManager;
import com.welsanix.colornet.progress.ProgressManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How progress and dated preferences are stored and read back. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void progressUnlocksLevelByLevelAndReadsBack() {
        new AppHost().start();
        LevelPack beginner = LevelPack.getLevelPacks()[0];
        LevelPack normal = LevelPack.getLevelPacks()[1];
        ProgressManager progress = new ProgressManager();
        // Level one is open and level two locked. Solving 1 and 3 opens 2 and 4, the levels right
        // after them.
        assertFalse(progress.isLevelLocked(beginner, 1));
        assertTrue(progress.isLevelLocked(beginner, 2));
        progress.markLevelAsSolved(beginner, 1);
        progress.markLevelAsSolved(beginner, 3);
        progress.markLevelAsSolved(normal, 5);
        assertFalse(progress.isLevelLocked(beginner, 2));
        assertFalse(progress.isLevelLocked(beginner, 4));

        // A new ProgressManager reads the stored marks: two Beginner levels solved, and three
        // across all packs counting Normal level 5. It gives 3 as the last solved level and 2 as
        // the first unsolved one. A pack with nothing solved reports 0.
        ProgressManager stored = new ProgressManager();
        assertTrue(stored.isLevelSolved(beginner, 3));
        assertFalse(stored.isLevelSolved(beginner, 2));
        assertEquals(2, stored.getSolvedLevels(beginner));
        assertEquals(3, stored.getSolvedLevels(LevelPack.getLevelPacks()));
        assertEquals(3, stored.getLastSolvedLevel(beginner));
        assertEquals(2, stored.getFirstUnsolvedLevel(beginner));
        assertEquals(0, stored.getFirstUnsolvedLevel(LevelPack.getLevelPacks()[2]));
    }

    @Test
    public void datesAreKeptOrOverwrittenAsTheirKeysSay() {
        AppHost host = new AppHost().start();
        PreferencesManager preferences = host.app().getPreferencesManager();
        SharedPreferences stored = host.activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // rememberFirstRunDate keeps an already stored first-run date, so three days and a minute
        // back reads as 3 whole days.
        assertEquals(0, preferences.getDaysFromFirstRun());
        stored.edit().putLong("first_run_date", now - 3 * 86400000L - 60000).commit();
        preferences.rememberFirstRunDate();
        assertEquals(3, preferences.getDaysFromFirstRun());

        // An unset rate-asked date reads as -1 days. Remembering sets it to now, giving 0 days,
        // and forgetting clears the asked flag.
        assertEquals(-1, preferences.getDaysFromRateAsked());
        preferences.rememberRateAskedDate();
        assertTrue(preferences.isRateAsked());
        assertEquals(0, preferences.getDaysFromRateAsked());
        preferences.forgetRateAskedDate();
        assertFalse(preferences.isRateAsked());

        // The hint refill date is counted in whole hours and reads -1 when unset. Five hours and a
        // minute back gives 5, and rememberHintRefillDate overwrites it with now, giving 0.
        assertEquals(-1, preferences.getHoursFromHintRefillDate());
        stored.edit().putLong("hint_refill_date", now - 5 * 3600000L - 60000).commit();
        assertEquals(5, preferences.getHoursFromHintRefillDate());
        preferences.rememberHintRefillDate();
        assertEquals(0, preferences.getHoursFromHintRefillDate());
    }
}
