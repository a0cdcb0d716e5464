/*
 * Checks that ArrayUtils refuses a negative capacity, pads a longer copy with nulls and clears
 * only a start-inclusive, end-exclusive range.
 */
package app.collections;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ArrayUtilsTest {

    @Test(expected = IllegalArgumentException.class)
    public void negativeCapacityIsRefused() {
        ArrayUtils.createArray(-1);
    }

    @Test
    public void copyPadsWithNullsAndClearRangeClearsOnlyItsRange() {
        Object[] copy = ArrayUtils.copyArray(new Object[] {"a", "b"}, 4);
        assertArrayEquals(new Object[] {"a", "b", null, null}, copy);

        Object[] array = {"a", "b", "c", "d"};
        // Indices 1 and 2 are cleared, and index 3 is kept.
        ArrayUtils.clearRange(array, 1, 3);
        assertArrayEquals(new Object[] {"a", null, null, "d"}, array);
    }
}
