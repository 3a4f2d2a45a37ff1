/*
 * Copies a sequence into a list in iteration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class IterableToList extends SequenceFunctions {
    /**
     * Returns a list containing the elements returned by the sequence's iterator, in the same order.
     */
    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            // Empty and single-element sequences get the shared EmptyList or a listOf result; only
            // two or more elements produce a fresh ArrayList.
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return Preconditions.listOf(next);
        }
        ArrayList list = new ArrayList();
        list.add(next);
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }
}
