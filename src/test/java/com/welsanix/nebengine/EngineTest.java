/*
 * Unit tests for several engine parts: ad showing and refreshing, fixed-step updating, number
 * formatting, array helpers, frame-rate profiling and a capped progress value. Each test drives
 * one part through a fixed sequence of calls and checks what comes out, so the expected values
 * record rules that callers rely on.
 */
package com.welsanix.nebengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.controller.FixedDeltaController;
import com.welsanix.nebengine.math.Progress;
import com.welsanix.nebengine.utils.Array2D;
import com.welsanix.nebengine.utils.ArrayUtils;
import com.welsanix.nebengine.utils.Formatter;
import com.welsanix.nebengine.utils.LongNumberStringBuffer;
import com.welsanix.nebengine.utils.StateProfiler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Rules of the engine parts that the jobs rest on. */
public class EngineTest {

    @Test
    public void adsManagerShowsAndHidesOnChangeAndRefreshesOnTime() {
        // Provider calls are recorded in order, so the final assertion checks both which calls
        // happen and in what sequence.
        final List<String> calls = new ArrayList<String>();
        AdsManager ads = new AdsManager(new AdsProvider() {
            @Override public void show() { calls.add("show"); }
            @Override public void hide() { calls.add("hide"); }
            @Override public void refresh() { calls.add("refresh"); }
        });
        ads.update(1);
        ads.hide();
        ads.show();
        // A second show with no change in between must add no call, since the expected list holds
        // only one show before the first refresh.
        ads.show();
        // Once ads are shown, an update before any refresh rate is set must throw; the earlier
        // update, made while nothing was shown, did not.
        try {
            ads.update(1);
            fail("refreshing needs a rate");
        } catch (RuntimeException expected) {
        }
        ads.setRefreshRate(60);
        ads.update(1);
        ads.update(58);
        ads.update(2);
        ads.hide();
        ads.update(100);
        ads.showForced();
        ads.disableAds();
        ads.showForced();
        ads.update(100);
        // After disableAds, neither showForced nor update adds a call; the final show comes from
        // the showForced just before it.
        assertEquals("[show, refresh, refresh, hide, show]", calls.toString());
    }

    static class CountingController extends FixedDeltaController {
        int steps;

        @Override
        protected void step(float delta) {
            steps++;
        }
    }

    @Test
    public void fixedDeltaControllerStepsWholeFramesAndClampsLongOnes() {
        CountingController controller = new CountingController();
        controller.setBugFixed(true);
        // 0.04 gives two steps, and 0.5 gives only three more, so a long frame is clamped instead
        // of being replayed in full.
        controller.update(0.04f);
        assertEquals(2, controller.steps);
        controller.update(0.5f);
        assertEquals(5, controller.steps);
        controller.setDropUpdates(1);
        // With one update set to be dropped, this whole 0.04 update yields no step, and the next
        // one steps normally.
        controller.update(0.04f);
        assertEquals(5, controller.steps);
        controller.update(0.02f);
        assertEquals(6, controller.steps);
    }

    @Test
    public void numbersAreGroupedByThousands() {
        assertEquals("1 234 567", Formatter.formatNumber(1234567));
        assertEquals("123 456", Formatter.formatNumber(123456));
        assertEquals("12", Formatter.formatNumber(12));
        StringBuffer buffer = new StringBuffer("x");
        Formatter.appendNumber(1000, buffer);
        assertEquals("x1 000", buffer.toString());
        LongNumberStringBuffer cached = new LongNumberStringBuffer();
        assertEquals("0", cached.getStringBuffer(0).toString());
        StringBuffer thousand = cached.getStringBuffer(1000);
        assertEquals("1 000", thousand.toString());
        // Asking again for the same value returns the very same buffer object.
        assertSame(thousand, cached.getStringBuffer(1000));
    }

    @Test
    public void arraysFindTheirValues() {
        int[] values = {3, 9, 5, 9};
        // The result is the index of the largest value not above the limit. With 8 it is 5 at
        // index 2, with 9 the first 9 wins over the later one, and with 2 no value fits and index
        // 0 comes back.
        assertEquals(2, ArrayUtils.getKeyOfMaxValue(values, 8));
        assertEquals(1, ArrayUtils.getKeyOfMaxValue(values, 9));
        assertEquals(0, ArrayUtils.getKeyOfMaxValue(values, 2));

        Array2D<String> grid = new Array2D<String>(String.class, 3, 2);
        grid.set(2, 1, "corner");
        grid.set(0, 1, "left");
        assertEquals("corner", grid.get(2, 1));
        assertEquals("left", grid.get(0, 1));
        assertNull(grid.get(1, 1));
        // Coordinates outside the 3 by 2 grid read as null instead of throwing.
        assertNull(grid.get(3, 0));
        assertNull(grid.get(0, -1));
    }

    @Test
    public void stateProfilerAveragesAFullWindow() throws InterruptedException {
        StateProfiler profiler = new StateProfiler(2);
        for (int i = 0; i < 3; i++) {
            // The average stays 0 until the two-sample window is full, that is, before the third
            // update.
            assertEquals(i < 2 ? 0 : 1, Math.min(1, profiler.getAverageUpdateFps()));
            profiler.startUpdate();
            Thread.sleep(20);
            profiler.endUpdate();
        }
        int fps = profiler.getAverageUpdateFps();
        // Each update sleeps at least 20 ms, so the average cannot exceed 1000 / 20 = 50 fps.
        assertTrue(String.valueOf(fps), fps > 0 && fps <= 50);
        assertEquals(0, profiler.getAverageRenderFps());
    }

    @Test
    public void progressFillsUpToOne() {
        Progress progress = new Progress();
        assertTrue(progress.isZero());
        progress.inc(0.6f);
        assertFalse(progress.isFull());
        // 0.6 plus 0.6 is capped at exactly 1.
        progress.inc(0.6f);
        assertTrue(progress.isFull());
        assertEquals(1f, progress.get(), 0);
        progress.zero();
        assertTrue(progress.isZero());
    }
}
