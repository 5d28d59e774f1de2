/*
 * Finds the largest and smallest value of an int array in one pass.
 */
package com.solveno.mybluetooths.utils;

public class MathUtil {

    private MathUtil() {
    }

    /**
     * {max, min} of the values; an empty array gives {0, 0}.
     */
    public static int[] getMaxMinValue(int[] values) {
        if (values.length == 0) {
            return new int[]{0, 0};
        }
        // Both start at the first element rather than at Integer extremes, so any array works;
        // e.g. {3, -2, 7} gives {7, -2}.
        int max = values[0];
        int min = values[0];
        for (int value : values) {
            if (value > max) {
                max = value;
            }
            if (value < min) {
                min = value;
            }
        }
        return new int[]{max, min};
    }
}
