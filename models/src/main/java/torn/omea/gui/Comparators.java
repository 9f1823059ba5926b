/*
 * A comparator that orders Comparable values by their natural order; a null first argument throws.
 */
package torn.omea.gui;

import java.util.Comparator;

public class Comparators {
    public static final Comparator comparable = new Comparator<Comparable>() {
        public int compare(Comparable o1, Comparable o2) {
            return o1.compareTo(o2);
        }
    };
}
