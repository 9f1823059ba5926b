/*
 * A named pool that turns keys into ids and orders them.
 */
package torn.omea.framework.core;

import java.util.Comparator;

public interface OmeaPool {
    public String getId();

    public Comparator<OmeaObjectId> getDefaultComparator();

    public OmeaObjectId getObjectId(Object key);
}
