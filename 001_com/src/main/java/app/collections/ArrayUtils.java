/*
 * Helpers for object arrays used as growable storage: allocate a backing array, resize it by
 * copying, and null out slots so removed elements are no longer referenced.
 */
package app.collections;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public abstract class ArrayUtils {
    public static final Object[] createArray(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity must be non-negative.");
        } else {
            return new Object[capacity];
        }
    }

    /**
     * Arrays.copyOf cuts the array when newSize is smaller and pads it with nulls when larger; a
     * length-4 array copied to 6 keeps four elements and gains two nulls.
     */
    public static final Object[] copyArray(Object[] array, int newSize) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Object[] copy = Arrays.copyOf(array, newSize);
        Intrinsics.checkNotNullExpressionValue(copy, "copyOf(this, newSize)");

        return copy;
    }

    public static final void clearElement(Object[] array, int index) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        array[index] = null;
    }

    public static final void clearRange(Object[] array, int startIndex, int endIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");

        for (int i = startIndex; i < endIndex; ++i) {
            clearElement(array, i);
        }

    }
}
