/*
 * Holds the objects of a set, built lazily by the subclass and kept until resetAll clears them,
 * and tells set listeners about changes; transfers come from ObjectTransferSupport. Subclasses
 * supply createObjects and call the fire methods when their content changes.
 */
package torn.omea.gui.models.sets;

import java.util.ArrayList;
import java.util.Set;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectTransferSupport;

/** A set whose objects are made once, when first asked for, and again after resetAll(). */
public abstract class AbstractObjectSetModel<O> extends ObjectTransferSupport implements ObjectSetModel<O> {
    private final ArrayList<ObjectSetListener<? super O>> listeners = new ArrayList<ObjectSetListener<? super O>>();
    private final ObjectSpace space;
    /**
     * Null until first asked for, and null again after resetAll; getObjects returns this same set,
     * so callers that change it change the model.
     */
    private Set<O> objects;

    public AbstractObjectSetModel(ObjectSpace space) {
        this.space = space;
    }

    protected abstract Set<O> createObjects();

    public Set<O> getObjects() {
        if (objects == null)
            objects = createObjects();
        return objects;
    }

    public int getObjectCount() {
        return getObjects().size();
    }

    public boolean contains(Object object) {
        // The space is checked first, so an object outside it is rejected without building the
        // objects.
        return space.isValid(object) && getObjects().contains(object);
    }

    public void resetAll() {
        objects = null;
        // Listeners are told that the content changed, and the next read builds it again.
        fireContentChanged();
    }

    public void startLazyLoading() {
        getObjects();
    }

    public void addObjectSetListener(ObjectSetListener<? super O> listener) {
        listeners.add(listener);
    }

    private ArrayList<ObjectSetListener<? super O>> listeners() {
        // A copy, so listeners may register others while being told.
        return new ArrayList<ObjectSetListener<? super O>>(listeners);
    }

    protected void fireContentChanged() {
        for (ObjectSetListener<? super O> listener : listeners()) {
            listener.contentChanged();
        }
    }

    protected void fireObjectInserted(O object) {
        for (ObjectSetListener<? super O> listener : listeners()) {
            listener.objectInserted(object);
        }
    }

    protected void fireObjectRemoved(O object) {
        for (ObjectSetListener<? super O> listener : listeners()) {
            listener.objectRemoved(object);
        }
    }
}
