package com.badlogic.gdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class z_2Test {

    @Test
    public void putGetAndGrowth() {
        z_2<String> map = new z_2<String>(4);
        for (long key = 1; key <= 100; key++) {
            assertNull(map.f(key, "v" + key));
        }
        assertEquals("v1", map.f(1, "one"));
        assertEquals(100, map.c);
        assertEquals("one", map.b(1));
        assertEquals("v100", map.b(100));
        assertNull(map.b(101));
        assertEquals("none", map.c(101, "none"));
    }

    @Test
    public void removeShiftsClusterBack() {
        z_2<String> map = new z_2<String>(16);
        // Three keys that start their probe at the same slot form one cluster.
        List<Long> keys = new ArrayList<Long>();
        int home = map.e(1);
        for (long key = 1; keys.size() < 3; key++) {
            if (map.e(key) == home) keys.add(key);
        }
        for (long key : keys) map.f(key, "v" + key);

        assertEquals("v" + keys.get(0), map.h(keys.get(0)));
        assertNull(map.h(keys.get(0)));
        assertEquals("v" + keys.get(1), map.b(keys.get(1)));
        assertEquals("v" + keys.get(2), map.b(keys.get(2)));
        assertEquals(2, map.c);
    }

    @Test
    public void zeroKeyIsKeptApart() {
        z_2<String> map = new z_2<String>(8);
        assertNull(map.b(0));
        map.f(0, "zero");
        map.f(0, "nought");
        assertEquals(1, map.c);
        assertEquals("nought", map.b(0));
        assertEquals("nought", map.h(0));
        assertNull(map.b(0));
        assertEquals(0, map.c);
    }

    @Test
    public void iterationVisitsZeroKeyFirstThenEveryEntry() {
        z_2<String> map = new z_2<String>(8);
        map.f(5, "five");
        map.f(0, "zero");
        map.f(9, "nine");
        List<Long> seen = new ArrayList<Long>();
        for (z_2.b_2<String> entry : map) {
            seen.add(entry.a);
            assertEquals(map.b(entry.a), entry.b);
        }
        assertEquals(3, seen.size());
        assertEquals(Long.valueOf(0), seen.get(0));
        assertEquals(true, seen.contains(5L) && seen.contains(9L));
    }
}
