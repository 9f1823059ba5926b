package torn.omea.framework.core;

import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Query;

public interface OmeaContext {
    /**
     * Gives the objects of the query's pool that the query accepts, read one at a time.
     */
    public QueryResult select(Query query) throws OmeaException;

    /** The object, or an OmeaException when there is none. */
    public OmeaObject get(OmeaObjectId id) throws OmeaException;

    /** The object; when there is none, null unless it must exist. */
    public OmeaObject get(OmeaObjectId id, boolean mustExist) throws OmeaException;
}
