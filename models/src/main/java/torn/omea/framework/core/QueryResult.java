/*
 * Hands out a query's objects one by one from a single iterator, so it can be walked through only
 * once.
 */
package torn.omea.framework.core;

import java.util.Iterator;

public class QueryResult {
    private final Iterator<OmeaObject> objects;

    public QueryResult(Iterator<OmeaObject> objects) {
        this.objects = objects;
    }

    public boolean hasNext() {
        return objects.hasNext();
    }

    public OmeaObject next() {
        return objects.next();
    }
}
