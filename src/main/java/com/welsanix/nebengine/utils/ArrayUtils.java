/*
 * Array search helper.
 */
package com.welsanix.nebengine.utils;

public class ArrayUtils {

    /**
     * Returns the index of the first largest value not above limit; for [5, 9, 3] with limit 8 it
     * returns 0, and it also returns 0 when nothing qualifies or the array is empty.
     */
    public static int getKeyOfMaxValue(int[] array, int limit) {
        int max = Integer.MIN_VALUE;
        int maxKey = 0;
        for (int key = 0, length = array.length; key < length; key++) {
            int arrayValue = array[key];
            if (arrayValue > max && arrayValue <= limit) {
                max = arrayValue;
                maxKey = key;
            }
        }

        return maxKey;
    }
}
