package torn.omea.framework.queries;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaPool;

/** Selects the objects of one pool that it accepts. */
public abstract class Query {
    private final OmeaPool pool;

    protected Query(OmeaPool pool) {
        this.pool = pool;
    }

    public OmeaPool getPool() {
        return pool;
    }

    /**
     * Called for each object of the pool; true keeps it in the result.
     */
    public abstract boolean accepts(OmeaObject object);
}
