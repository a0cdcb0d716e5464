/*
 * Checks that AbstractEntrySet sends contains and remove of a Map.Entry to the subclass's hasEntry
 * and removeEntry, and answers false for any other argument without calling them. Entries records
 * every argument those two methods receive in reached, so the test can count how often they were
 * called.
 */
package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AbstractEntrySetTest {

    /** Entries of one map, recording what reaches the abstract members. */
    private static class Entries extends AbstractEntrySet {
        final Map.Entry<String, Integer> only = new AbstractMap.SimpleEntry<String, Integer>("a", 1);
        final List<Object> reached = new ArrayList<Object>();

        @Override
        public boolean hasEntry(Map.Entry entry) {
            reached.add(entry);
            // SimpleEntry equality compares key and value, so a fresh ("a", 1) entry matches here.
            return only.equals(entry);
        }

        @Override
        public boolean removeEntry(Map.Entry entry) {
            reached.add(entry);
            return only.equals(entry);
        }

        @Override
        public boolean add(Object element) {
            return false;
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public Iterator iterator() {
            return java.util.Collections.singleton(only).iterator();
        }
    }

    @Test
    public void entriesReachSubclassOthersReturnFalse() {
        Entries set = new Entries();
        Map.Entry<String, Integer> same = new AbstractMap.SimpleEntry<String, Integer>("a", 1);
        assertTrue(set.contains(same));
        assertTrue(set.remove(same));
        assertFalse(set.contains(new AbstractMap.SimpleEntry<String, Integer>("b", 2)));
        // Two contains calls and one remove each recorded their entry.
        assertEquals(3, set.reached.size());

        assertFalse(set.contains("a"));
        assertFalse(set.remove("a"));
        // The count is unchanged, so a String argument never reached hasEntry or removeEntry.
        assertEquals(3, set.reached.size());
    }
}
