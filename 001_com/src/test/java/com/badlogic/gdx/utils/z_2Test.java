/*
 * Exercises z_2, a map keyed by long. The tests cover put returning the previous value, growth
 * past the starting capacity, and removal inside a cluster of keys that share a probe start,
 * reported by place. They also check that key 0 is stored apart from the table and visited first
 * when iterating.
 */
package com.badlogic.gdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class z_2Test {

    @Test
    public void putGetAndGrowth() {
        // Starting at capacity 4 and inserting 100 keys forces the table to grow several times,
        // and every key must survive it.
        z_2<String> map = new z_2<String>(4);
        for (long key = 1; key <= 100; key++) {
            assertNull(map.put(key, "v" + key));
        }
        // Replacing a present key returns its old value and leaves size at 100.
        assertEquals("v1", map.put(1, "one"));
        assertEquals(100, map.size);
        assertEquals("one", map.get(1));
        assertEquals("v100", map.get(100));
        assertNull(map.get(101));
        assertEquals("none", map.get(101, "none"));
    }

    @Test
    public void removeShiftsClusterBack() {
        z_2<String> map = new z_2<String>(16);
        // Three keys that start their probe at the same slot form one cluster.
        List<Long> keys = new ArrayList<Long>();
        // Key 1 itself matches home, so keys.get(0) is always 1.
        int home = map.place(1);
        for (long key = 1; keys.size() < 3; key++) {
            if (map.place(key) == home) keys.add(key);
        }
        for (long key : keys) map.put(key, "v" + key);

        // The two keys left in the cluster must still be found after their neighbour at the probe
        // start is removed.
        assertEquals("v" + keys.get(0), map.remove(keys.get(0)));
        assertNull(map.remove(keys.get(0)));
        assertEquals("v" + keys.get(1), map.get(keys.get(1)));
        assertEquals("v" + keys.get(2), map.get(keys.get(2)));
        assertEquals(2, map.size);
    }

    @Test
    public void zeroKeyIsKeptApart() {
        z_2<String> map = new z_2<String>(8);
        assertNull(map.get(0));
        map.put(0, "zero");
        map.put(0, "nought");
        assertEquals(1, map.size);
        assertEquals("nought", map.get(0));
        assertEquals("nought", map.remove(0));
        assertNull(map.get(0));
        assertEquals(0, map.size);
    }

    @Test
    public void iterationVisitsZeroKeyFirstThenEveryEntry() {
        z_2<String> map = new z_2<String>(8);
        map.put(5, "five");
        map.put(0, "zero");
        map.put(9, "nine");
        List<Long> seen = new ArrayList<Long>();
        for (z_2.Entry<String> entry : map) {
            seen.add(entry.key);
            assertEquals(map.get(entry.key), entry.value);
        }
        assertEquals(3, seen.size());
        // Key 0 comes first, and the table order of the other keys is not checked.
        assertEquals(Long.valueOf(0), seen.get(0));
        assertEquals(true, seen.contains(5L) && seen.contains(9L));
    }
}
