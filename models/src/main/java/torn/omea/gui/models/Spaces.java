/*
 * Ready-made spaces: one that holds every object, one for a Java class, and the union of several
 * spaces.
 */
package torn.omea.gui.models;

import torn.omea.gui.ObjectSpace;

public class Spaces {
    public static final ObjectSpace anything = object -> true;

    public static ObjectSpace javaClass(final Class type) {
        // isInstance is false for null, so null is never in a class space.
        return object -> type.isInstance(object);
    }

    public static ObjectSpace union(final ObjectSpace[] spaces) {
        return object -> {
            for (ObjectSpace space : spaces) {
                if (space.isValid(object))
                    return true;
            }
            return false;
        };
    }
}
