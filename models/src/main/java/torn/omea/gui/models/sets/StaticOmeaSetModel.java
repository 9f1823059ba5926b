/*
 * Holds the ids given by setContent; contains accepts only ids whose pool has the given name.
 */
package torn.omea.gui.models.sets;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;

/** A set of ids of one pool, given by setContent(). */
public class StaticOmeaSetModel extends AbstractObjectSetModel<OmeaObjectId> {
    private final Set<OmeaObjectId> content = new HashSet<OmeaObjectId>();

    public StaticOmeaSetModel(OmeaContext context, final String poolId) {
        super(object -> object instanceof OmeaObjectId && ((OmeaObjectId) object).getPool().getId().equals(poolId));
    }

    protected Set<OmeaObjectId> createObjects() {
        // Returns the single content set, so resetAll does nothing but fire a content event, and
        // changes made by setContent show at once.
        return content;
    }

    public void setContent(Collection items) {
        content.clear();
        content.addAll(items);
        fireContentChanged();
    }
}
