package torn.omea.framework.core;

import java.util.Collection;

import torn.omea.framework.errors.OmeaException;

/** A context that stores: it gives new keys and takes the writes of a commit. */
public interface WritableContext extends OmeaContext {
    public Object newKey(OmeaPool pool) throws OmeaException;

    /**
     * Stores the written objects and removes the deleted ids in one call.
     */
    public void write(Collection<OmeaObject> objects, Collection<OmeaObjectId> deleted) throws OmeaException;
}
