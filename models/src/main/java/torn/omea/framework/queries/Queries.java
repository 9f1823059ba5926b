/*
 * Factories for queries over one pool: accept every object, accept objects whose named reference
 * is null, or accept objects whose reference is one of the given ids.
 */
package torn.omea.framework.queries;

import java.util.Collection;
import java.util.HashSet;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaPool;

public class Queries {
    public static Query all(OmeaPool pool) {
        return new Query(pool) {
            public boolean accepts(OmeaObject object) {
                return true;
            }
        };
    }

    public static Query accessNull(OmeaPool pool, final String reference) {
        return new Query(pool) {
            public boolean accepts(OmeaObject object) {
                return object.getReference(reference) == null;
            }
        };
    }

    public static Query refAccessOneOf(OmeaPool pool, final String reference, Collection ids) {
        // The ids are copied into a hash set when the query is made, so later changes to the
        // collection do not affect it, and each test is a hash lookup.
        final HashSet set = new HashSet(ids);
        return new Query(pool) {
            public boolean accepts(OmeaObject object) {
                return set.contains(object.getReference(reference));
            }
        };
    }
}
