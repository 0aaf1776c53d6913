/*
 * A fixed-size two-dimensional grid stored in one flat array, row by row.
 */
package com.welsanix.nebengine.utils;

import java.lang.reflect.Array;

public class Array2D<T> {

    private final T[] array;
    private final int width;
    private final int height;

    public Array2D(Class<T> cls,int width, int height) {
        // Cell (x, y) lives at index x + y * width, so a 3x2 grid puts (2, 1) at index 5.
        array = (T[]) Array.newInstance(cls, width * height);
        this.width = width;
        this.height = height;
    }

    public T get(int x, int y) {
        // Reads outside the grid give null rather than throwing.
        if (x < 0 || x >= width || y < 0 || y >= height) return null;
        return array[x + y * width];
    }

    public void set(int x, int y, T value) {
        array[x + y * width] = value;
    }
}
