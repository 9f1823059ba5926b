/*
 * Keeps a tree model's listeners and sends them insert, remove and whole-content events.
 * Subclasses call the fire methods after changing their tree, and can set ignoreFire to send
 * nothing for a while.
 */
package torn.omea.gui.models.trees;

import java.util.ArrayList;

import torn.omea.gui.models.ObjectTransferSupport;

public abstract class AbstractObjectTreeModel extends ObjectTransferSupport implements ObjectTreeModel {
    /**
     * Listeners are kept in the order added, and a listener added twice gets every event twice.
     */
    private final ArrayList<ObjectTreeListener> listeners = new ArrayList<ObjectTreeListener>();

    /** While set, no event is sent. */
    protected boolean ignoreFire;

    public void addObjectTreeListener(ObjectTreeListener listener) {
        listeners.add(listener);
    }

    protected void fireObjectInserted(Object parent, int index, Object child) {
        if (!ignoreFire) {
            // Each fire method walks a copy of the list, so a listener that adds another while
            // handling the event does not break the loop, and the new listener only gets later
            // events.
            for (ObjectTreeListener listener : new ArrayList<ObjectTreeListener>(listeners)) {
                listener.objectInserted(parent, index, child);
            }
        }
    }

    protected void fireObjectRemoved(Object parent, int index, Object child) {
        if (!ignoreFire) {
            for (ObjectTreeListener listener : new ArrayList<ObjectTreeListener>(listeners)) {
                listener.objectRemoved(parent, index, child);
            }
        }
    }

    protected void fireContentChanged() {
        if (!ignoreFire) {
            for (ObjectTreeListener listener : new ArrayList<ObjectTreeListener>(listeners)) {
                listener.contentChanged();
            }
        }
    }
}
