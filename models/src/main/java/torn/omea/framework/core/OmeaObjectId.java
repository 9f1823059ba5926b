/*
 * Identifies an object and is tied to the pool it belongs to.
 */
package torn.omea.framework.core;

public interface OmeaObjectId {
    public OmeaPool getPool();
}
