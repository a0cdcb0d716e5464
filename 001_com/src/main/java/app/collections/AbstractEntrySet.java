/*
 * Adapts a mutable set to hold map entries: contains and remove take any object, return false for
 * anything that is not a Map.Entry, and pass entries on to the subclass's hasEntry and
 * removeEntry.
 */
package app.collections;

import kotlin.collections.AbstractMutableSet;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public abstract class AbstractEntrySet extends AbstractMutableSet {
    public abstract boolean hasEntry(Map.Entry entry);

    /**
     * Rejects a null entry with an exception before asking hasEntry.
     */
    public final boolean containsEntry(Map.Entry element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return hasEntry(element);
    }

    public abstract boolean removeEntry(Map.Entry entry);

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
