/*
 * Times update and render phases and turns them into average frames per second.
 */
package com.welsanix.nebengine.utils;

import java.util.LinkedList;

/**
 * Each start call records a nanosecond timestamp. The matching end call adds the elapsed time in
 * seconds to that phase's list. Each list keeps only the newest framesToProfile samples.
 */
public class StateProfiler  {
    private final int framesToProfile;

    private long updateStart;
    private final LinkedList<Float> updateTimes;

    private long renderStart;
    private final LinkedList<Float> renderTimes;

    public StateProfiler(int framesToProfile) {
        this.framesToProfile = framesToProfile;
        updateTimes = new LinkedList<Float>();
        renderTimes = new LinkedList<Float>();
    }

    public void startUpdate() {
        updateStart = System.nanoTime();
    }

    public void endUpdate() {
        // Dividing nanoseconds by one billion gives seconds.
        addUpdateTime((System.nanoTime() - updateStart) / 1000000000.0f);
    }

    public void startRender() {
        renderStart = System.nanoTime();
    }

    public void endRender() {
        addRenderTime((System.nanoTime() - renderStart) / 1000000000.0f);
    }

    private void addUpdateTime(float time) {
        addTo(updateTimes, time);
    }

    private void addRenderTime(float time) {
        addTo(renderTimes, time);
    }

    private void addTo(LinkedList<Float> times, float time) {
        // Once the window is full, the oldest sample is dropped before the new one is added.
        if(times.size() == framesToProfile) times.remove();
        times.add(time);
    }

    public int getAverageUpdateFps() {
        return getAvgFps(updateTimes);
    }

    public int getAverageRenderFps() {
        return getAvgFps(renderTimes);
    }

    private int getAvgFps(LinkedList<Float> times) {
        // Gives 0 until a full window of samples exists.
        if(times.size() < framesToProfile) return 0;
        float timesSum = 0;
        for (int i = 0; i < framesToProfile; i++) {
            timesSum += times.get(i);
        }
        // The average is the reciprocal of the mean frame time: four samples of 0.125 s sum to
        // 0.5, the mean is 0.125 and the result is 8.
        return (int) Math.floor(1.0f / (timesSum / framesToProfile));
    }
}
