/*
 * Finds the first index holding an element equal to the given one, matching null only to null, or
 * returns -1 if there is none.
 */
package torn.util;

public class CollectionUtils {
    public static int indexOf(Object[] array, Object element) {
        for (int i = 0; i < array.length; i++) {
            if (element == null ? array[i] == null : element.equals(array[i]))
                return i;
        }
        return -1;
    }
}
