/*
 * Reads go to the server unless an edited copy exists, in which case the copy is returned, so a
 * caller sees its own uncommitted changes. Edited holds each new or copied object in insertion
 * order, and created marks which of them were made here; commitChanges uses both to sort each
 * object into written, deleted or dropped, and to tell listeners creations apart from changes.
 */
package palio.application.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import torn.omea.framework.core.EditableContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.core.WritableContext;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Query;

/**
 * Edits the server's objects locally: new objects and editable copies are kept until commitChanges() writes
 * them (a transitory one is deleted) and tells the listeners, or cancelChanges() drops them.
 */
public class BOLikeContext implements EditableContext {
    private final WritableContext server;
    /**
     * Keyed by id in the order first edited, which is the order of the server write and of the
     * listener calls.
     */
    private final LinkedHashMap<OmeaObjectId, OmeaObject> edited = new LinkedHashMap<OmeaObjectId, OmeaObject>();
    /**
     * Ids of objects made by newTransitoryObject, always a subset of the keys of edited until both
     * are cleared.
     */
    private final HashSet<OmeaObjectId> created = new HashSet<OmeaObjectId>();
    private final ArrayList<CommitListener> listeners = new ArrayList<CommitListener>();

    public BOLikeContext(WritableContext server) {
        this.server = server;
    }

    public void addCommitListener(CommitListener listener) {
        listeners.add(listener);
    }

    public QueryResult select(Query query) throws OmeaException {
        return server.select(query);
    }

    public OmeaObject get(OmeaObjectId id) throws OmeaException {
        return edited.containsKey(id) ? edited.get(id) : server.get(id);
    }

    public OmeaObject get(OmeaObjectId id, boolean mustExist) throws OmeaException {
        return edited.containsKey(id) ? edited.get(id) : server.get(id, mustExist);
    }

    /** A new object of the query's pool, with a new key; it is kept only once made permanent. */
    public OmeaObject newTransitoryObject(Query query) throws OmeaException {
        OmeaPool pool = query.getPool();
        // The server supplies the key, so the id is known before anything is written.
        OmeaObject object = new OmeaObject(pool.getObjectId(server.newKey(pool)));
        edited.put(object.getId(), object);
        created.add(object.getId());
        return object;
    }

    public OmeaObject getEditable(OmeaObjectId id) throws OmeaException {
        OmeaObject object = edited.get(id);
        // The first call copies the server's object; later calls return the same copy, so edits
        // add up until commit or cancel.
        if (object == null) {
            object = new OmeaObject(server.get(id));
            edited.put(id, object);
        }
        return object;
    }

    public void commitChanges() throws OmeaException {
        ArrayList<OmeaObject> written = new ArrayList<OmeaObject>();
        ArrayList<OmeaObjectId> deleted = new ArrayList<OmeaObjectId>();
        // A permanent object is written; a non-permanent one is deleted only if it came from the
        // server, while one created here and never made permanent is dropped. For a permanent
        // object, a non-permanent server copy and a non-permanent new one, this gives one write,
        // one delete and nothing for the third.
        for (OmeaObject object : edited.values()) {
            if (object.isPermanent())
                written.add(object);
            else if (!created.contains(object.getId()))
                deleted.add(object.getId());
        }
        server.write(written, deleted);
        // The created ids are copied before cancelChanges clears the set, because the listener
        // loop still needs them.
        HashSet<OmeaObjectId> wasCreated = new HashSet<OmeaObjectId>(created);
        // If the write throws, this is not reached and the pending edits remain for another commit
        // or a cancel.
        cancelChanges();
        // Listeners are told only after the write succeeded and local state was reset; looping
        // over a copy lets a listener add listeners meanwhile.
        for (CommitListener listener : new ArrayList<CommitListener>(listeners)) {
            for (OmeaObject object : written) {
                if (wasCreated.contains(object.getId()))
                    listener.objectCreated(object.getId());
                else
                    listener.objectChanged(object.getId());
            }
            for (OmeaObjectId id : deleted) {
                listener.objectDeleted(id);
            }
        }
    }

    public void cancelChanges() {
        edited.clear();
        created.clear();
    }
}
