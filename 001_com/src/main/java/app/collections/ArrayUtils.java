package app.collections;

import j4.g_2;

import java.util.Arrays;

public abstract class ArrayUtils {
    public static final Object[] createArray(int capacity) {
        if ((capacity >= 0 ? 1 : 0) == 0) {
            throw new IllegalArgumentException("capacity must be non-negative.".toString());
        } else {
            return new Object[capacity];
        }
    }

    /**
     * Arrays.copyOf cuts the array short or pads it with nulls to reach newSize.
     */
    public static final Object[] copyArray(Object[] array, int newSize) {
        g_2.e(array, "<this>");
        Object[] copy = Arrays.copyOf(array, newSize);
        g_2.d(copy, "copyOf(this, newSize)");

        return copy;
    }

    public static final void clearElement(Object[] array, int index) {
        g_2.e(array, "<this>");
        array[index] = null;
    }

    /**
     * endIndex is exclusive. Clearing slots lets the removed elements be garbage-collected.
     */
    public static final void clearRange(Object[] array, int startIndex, int endIndex) {
        g_2.e(array, "<this>");

        for (int i = startIndex; i < endIndex; ++i) {
            clearElement(array, i);
        }

    }
}
