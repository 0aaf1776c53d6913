/*
 * Static helpers that turn numbers into text with digit groups split by spaces, and dates into
 * short text.
 */
package com.welsanix.nebengine.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Formatter {
    /**
     * A single shared instance, with US month abbreviations.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd / MMM / yy", Locale.US);

    public static String formatNumber(long number) {
        StringBuffer buffer = new StringBuffer();
        formatNumber(number, buffer);
        return buffer.toString();
    }

    public static void formatNumber(long number, StringBuffer buffer) {
        // Clears the buffer first, so any earlier contents are replaced.
        buffer.setLength(0);
        appendNumber(number, buffer);
    }

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    // Appends the number, separating each group of three digits with a space. A minus sign is
    // not counted as a digit.
    public static void appendNumber(long number, StringBuffer buffer) {
        // Grouping starts after any minus sign so that sign is never split from the digits.
        int start = buffer.length() + (number < 0 ? 1 : 0);
        buffer.append(number);
        int end = buffer.length();
        int groups = (end - start) / 3;
        for (int i = 0; i < groups; i++) {
            end -= 3;
            // Stops before inserting at the very front: 123456 has two groups, and the second
            // would put a space before the 1.
            if(end == start) break;
            buffer.insert(end, " ");
        }
    }
}
