/*
 * Caches the spaced text of the last long value.
 */
package com.welsanix.nebengine.utils;

public class LongNumberStringBuffer {
    private long value = 0;
    private final StringBuffer buffer = new StringBuffer("0");

    /**
     * Reformats only when the value changes, and always returns the same buffer instance.
     */
    public StringBuffer getStringBuffer(long _value) {
        if(value != _value) {
            value = _value;
            Formatter.formatNumber(_value, buffer);
        }
        return buffer;
    }
}
