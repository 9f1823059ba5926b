/*
 * Turns a set of object ids into a function model: the result for each id is the function applied
 * to the object the context returns for it. Each id inserted into or removed from the set becomes
 * a change of that id, and a content change of the set becomes a change of all ids. The set's
 * transfers count as the bridge's own.
 */
package torn.omea.framework.models;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.functions.DynamicFunction;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.sets.ObjectSetListener;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.util.Function;

/** The function's value for each id of the set, computed on the context's object of that id. */
public class OmeaToFunctionBridge extends DynamicFunction<OmeaObjectId, Object> implements ObjectSetListener<OmeaObjectId> {
    private final ObjectSetModel<OmeaObjectId> set;
    private final OmeaContext context;
    private final Function function;

    public OmeaToFunctionBridge(ObjectSetModel<OmeaObjectId> set, OmeaContext context, Function function) {
        this.set = set;
        this.context = context;
        this.function = function;
        // Transfer listeners added to the bridge also hear the set's transfers, and the bridge
        // waits while the set waits.
        useAnotherTransfers(set);
        set.addObjectSetListener(this);
    }

    public ObjectSpace getParameterSpace() {
        // Only ids currently in the set are valid parameters.
        return set::contains;
    }

    public ObjectSpace getResultSpace() {
        return Spaces.anything;
    }

    public Object getResult(OmeaObjectId id) throws ResultUnavailableException {
        try {
            OmeaObject object = context.get(id, false);
            // A missing object and a context error both end as ResultUnavailableException, so
            // callers cannot tell the two apart.
            if (object == null)
                throw new ResultUnavailableException();
            return function.invoke(object);
        } catch (OmeaException e) {
            throw new ResultUnavailableException();
        }
    }

    public void contentChanged() {
        allObjectsChanged();
    }

    public void objectInserted(OmeaObjectId object) {
        objectChanged(object);
    }

    public void objectRemoved(OmeaObjectId object) {
        objectChanged(object);
    }
}
