/*
 * Keeps a list of change listeners and tells each of them, in the order they were added, that one
 * object changed or that all did.
 */
package torn.omea.gui.models;

import java.util.ArrayList;

public class ObjectChangesSupport<O> implements ObjectChangesModel<O> {
    private final ArrayList<ObjectChangesListener<? super O>> listeners = new ArrayList<ObjectChangesListener<? super O>>();

    public void addObjectChangesListener(ObjectChangesListener<? super O> listener) {
        listeners.add(listener);
    }

    public void removeObjectChangesListener(ObjectChangesListener<? super O> listener) {
        // Removes only the first equal entry, so a listener added twice still hears events once.
        listeners.remove(listener);
    }

    public void fireObjectChanged(O object) {
        // Iterates over a copy, so a listener may add or remove listeners while being told without
        // a ConcurrentModificationException.
        for (ObjectChangesListener<? super O> listener : new ArrayList<ObjectChangesListener<? super O>>(listeners)) {
            listener.objectChanged(object);
        }
    }

    public void fireAllObjectsChanged() {
        for (ObjectChangesListener<? super O> listener : new ArrayList<ObjectChangesListener<? super O>>(listeners)) {
            listener.allObjectsChanged();
        }
    }
}
