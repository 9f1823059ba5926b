/*
 * Keeps two lists, other models and listeners, and registers every listener on every model,
 * whichever of the two is added first. Its own state comes from the models alone.
 */
package torn.omea.gui.models;

import java.util.ArrayList;

/** The transfers of the models this one uses: it waits while any of them waits, and its listeners hear them all. */
public class ObjectTransferSupport implements ObjectTransferModel {
    private final ArrayList<ObjectTransferModel> others = new ArrayList<ObjectTransferModel>();
    private final ArrayList<ObjectTransferListener> listeners = new ArrayList<ObjectTransferListener>();

    public void useAnotherTransfers(ObjectTransferModel model) {
        others.add(model);
        // Listeners that are already present are added to the new model so that they hear it too.
        for (ObjectTransferListener listener : listeners) {
            model.addObjectTransferListener(listener);
        }
    }

    public void dropAnotherTransfers(ObjectTransferModel model) {
        others.remove(model);
        for (ObjectTransferListener listener : listeners) {
            model.removeObjectTransferListener(listener);
        }
    }

    public void addObjectTransferListener(ObjectTransferListener listener) {
        listeners.add(listener);
        for (ObjectTransferModel model : others) {
            model.addObjectTransferListener(listener);
        }
    }

    public void removeObjectTransferListener(ObjectTransferListener listener) {
        listeners.remove(listener);
        for (ObjectTransferModel model : others) {
            model.removeObjectTransferListener(listener);
        }
    }

    public ObjectTransferState getObjectTransferState() {
        // With no models the state is READY; for example, with one READY and one WAITING model it
        // is WAITING.
        for (ObjectTransferModel model : others) {
            if (model.getObjectTransferState() == ObjectTransferState.WAITING)
                return ObjectTransferState.WAITING;
        }
        return ObjectTransferState.READY;
    }
}
