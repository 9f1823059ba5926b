/*
 * A function over objects with parameter and result spaces, change events for its parameters, and
 * transfer state.
 */
package torn.omea.gui.models;

import torn.omea.gui.ObjectSpace;

public interface ObjectFunctionModel<P, R> extends ObjectChangesModel<P>, ObjectTransferModel {
    public ObjectSpace getParameterSpace();

    public ObjectSpace getResultSpace();

    public R getResult(P object) throws ResultUnavailableException;
}
