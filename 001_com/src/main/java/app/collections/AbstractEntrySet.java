package app.collections;

import j4.g_2;

import java.util.Map;

public abstract class AbstractEntrySet extends z3.b_2 {
    public abstract boolean hasEntry(Map.Entry entry);

    public final boolean containsEntry(Map.Entry element) {
        g_2.e(element, "element");
        return hasEntry(element);
    }

    public abstract boolean removeEntry(Map.Entry entry);

    /**
     * Objects that are not Map.Entry return false here without reaching the subclass, so hasEntry
     * and removeEntry only ever receive entries.
     */
    @Override
    public final boolean contains(Object element) {
        if (element instanceof Map.Entry) {
            return containsEntry((Map.Entry) element);
        }

        return false;
    }

    @Override
    public final boolean remove(Object element) {
        if (element instanceof Map.Entry) {
            return removeEntry((Map.Entry) element);
        }

        return false;
    }
}
