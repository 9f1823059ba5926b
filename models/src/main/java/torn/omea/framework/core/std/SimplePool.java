/*
 * A pool whose ids wrap Long keys; each id is an inner object bound to the pool that made it, so
 * equality and hashing include the pool.
 */
package torn.omea.framework.core.std;

import java.util.Comparator;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;

/** A pool whose objects are known by Long keys. */
public class SimplePool implements OmeaPool {
    private final String id;

    public SimplePool(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Comparator<OmeaObjectId> getDefaultComparator() {
        // Both ids are cast to Id, so ids of another pool type throw ClassCastException.
        return (a, b) -> ((Id) a).key.compareTo(((Id) b).key);
    }

    public OmeaObjectId getObjectId(Object key) {
        // Each call makes a new Id, and the key must be a Long.
        return new Id((Long) key);
    }

    public class Id implements OmeaObjectId {
        private final Long key;

        private Id(Long key) {
            this.key = key;
        }

        public Object getKey() {
            return key;
        }

        public OmeaPool getPool() {
            return SimplePool.this;
        }

        public boolean equals(Object o) {
            return o instanceof Id && ((Id) o).getPool() == getPool() && ((Id) o).key.equals(key);
        }

        public int hashCode() {
            // Mixes the pool's name with the key; this agrees with equals, because equal ids share
            // one pool and so one name.
            return id.hashCode() * 31 + key.hashCode();
        }

        public String toString() {
            return key.toString();
        }
    }
}
