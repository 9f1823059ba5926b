/*
 * Base for function models that report changes: subclasses call objectChanged or
 * allObjectsChanged, and the shared support passes these on to registered listeners. Transfer
 * state comes from ObjectTransferSupport.
 */
package torn.omea.gui.functions;

import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferSupport;

/** A function computed when asked; its subclasses tell their listeners what changed. */
public abstract class DynamicFunction<P, R> extends ObjectTransferSupport implements ObjectFunctionModel<P, R> {
    private final ObjectChangesSupport<P> changesSupport = new ObjectChangesSupport<P>();

    public void objectChanged(Object object) {
        // An unchecked cast: the object is passed on as P without being checked.
        changesSupport.fireObjectChanged((P) object);
    }

    public void allObjectsChanged() {
        changesSupport.fireAllObjectsChanged();
    }

    public void addObjectChangesListener(ObjectChangesListener<? super P> listener) {
        changesSupport.addObjectChangesListener(listener);
    }

    public void removeObjectChangesListener(ObjectChangesListener<? super P> listener) {
        changesSupport.removeObjectChangesListener(listener);
    }
}
