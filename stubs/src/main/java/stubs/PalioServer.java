/*
 * Stand-in for the Palio server, which cannot be had here. It holds the portal's pools in memory, answers
 * select and get, gives new keys and takes the writes of a commit. It starts from a plain text data file:
 * one element a line, tab-separated: pool, key, then name=value fields, where a value "@pool:key" is a
 * reference; empty lines and lines starting with '#' are skipped.
 */
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.core.WritableContext;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Query;

public class PalioServer implements WritableContext {
    private final LinkedHashMap<OmeaObjectId, OmeaObject> objects = new LinkedHashMap<OmeaObjectId, OmeaObject>();
    private final HashMap<OmeaPool, Long> lastKeys = new HashMap<OmeaPool, Long>();

    public PalioServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#"))
                continue;
            String[] fields = line.split("\t");
            OmeaObject object = new OmeaObject(id(fields[0], fields[1]));
            for (int i = 2; i < fields.length; i++) {
                String name = fields[i].substring(0, fields[i].indexOf('='));
                String value = fields[i].substring(name.length() + 1);
                if (value.startsWith("@"))
                    object.setReference(name, id(value.substring(1, value.indexOf(':')), value.substring(value.indexOf(':') + 1)));
                else
                    object.setAttribute(name, value);
            }
            object.makePermanent();
            store(object);
        }
    }

    private static OmeaObjectId id(String pool, String key) {
        for (OmeaPool known : PalioMetaData.pools()) {
            if (known.getId().equals(pool))
                return known.getObjectId(Long.valueOf(key));
        }
        throw new IllegalArgumentException("Unknown pool: " + pool);
    }

    private void store(OmeaObject object) {
        objects.put(object.getId(), new OmeaObject(object));
        Long key = (Long) ((SimplePool.Id) object.getId()).getKey();
        lastKeys.merge(object.getPool(), key, Math::max);
    }

    public synchronized QueryResult select(Query query) {
        ArrayList<OmeaObject> result = new ArrayList<OmeaObject>();
        for (OmeaObject object : objects.values()) {
            if (object.getPool() == query.getPool() && query.accepts(object))
                result.add(object);
        }
        return new QueryResult(result.iterator());
    }

    public OmeaObject get(OmeaObjectId id) throws OmeaException {
        return get(id, true);
    }

    public synchronized OmeaObject get(OmeaObjectId id, boolean mustExist) throws OmeaException {
        OmeaObject object = objects.get(id);
        if (object == null && mustExist)
            throw new OmeaException("No such element: " + id.getPool().getId() + " " + id);
        return object;
    }

    public synchronized Object newKey(OmeaPool pool) {
        return lastKeys.merge(pool, 1L, Long::sum);
    }

    public synchronized void write(Collection<OmeaObject> written, Collection<OmeaObjectId> deleted) {
        for (OmeaObject object : written) {
            store(object);
        }
        for (OmeaObjectId id : deleted) {
            objects.remove(id);
        }
    }
}
