/*
 * Holds a progress value that inc raises toward 1 and stops there, while set and zero write it
 * directly without clamping.
 */
package com.welsanix.nebengine.math;

public class Progress {
    float value = 0;
    
    public float get() {
        return value;
    }
    
    public void zero() {
        this.value = 0;
    }
    
    public void set(float value) {
        this.value = value;
    }
    
    public void inc(float speed) {
        // Clamps at 1: 0.9 plus 0.25 gives 1, so isFull becomes true; a negative speed lowers the
        // value with no floor.
        value = Math.min(value + speed, 1);
    }
    
    public boolean isZero() {
        return value == 0;
    }
    
    public boolean isFull() {
        return value >= 1;
    }
}
