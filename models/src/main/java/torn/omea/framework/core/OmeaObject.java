package torn.omea.framework.core;

import java.util.HashMap;
import java.util.Map;

/**
 * An element of a pool: its attributes and references by name. A permanent object is kept by a
 * commit; a transitory one is not (a stored one is deleted).
 */
public class OmeaObject {
    private final OmeaObjectId id;
    private final HashMap<String, Object> values;
    /**
     * Starts false, so a new object is transitory until made permanent.
     */
    private boolean permanent;

    public OmeaObject(OmeaObjectId id) {
        this.id = id;
        this.values = new HashMap<String, Object>();
    }

    /**
     * The value map is copied, so edits to the copy do not reach the source; the values are
     * shared.
     */
    public OmeaObject(OmeaObject source) {
        this.id = source.id;
        this.values = new HashMap<String, Object>(source.values);
        this.permanent = source.permanent;
    }

    public OmeaObjectId getId() {
        return id;
    }

    public OmeaPool getPool() {
        return id.getPool();
    }

    public Object getAttribute(String name) {
        return values.get(name);
    }

    public void setAttribute(String name, Object value) {
        values.put(name, value);
    }

    public OmeaObjectId getReference(String name) {
        // A plain attribute stored under this name makes the cast throw.
        return (OmeaObjectId) values.get(name);
    }

    public void setReference(String name, OmeaObjectId value) {
        values.put(name, value);
    }

    /** Attributes and references together. */
    public Map<String, Object> getValues() {
        // The live map: changes made through it change the object.
        return values;
    }

    public void makePermanent() {
        permanent = true;
    }

    public void makeTransitory() {
        permanent = false;
    }

    public boolean isPermanent() {
        return permanent;
    }
}
