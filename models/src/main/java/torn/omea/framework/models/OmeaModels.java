/*
 * Combines transfer models into one model that waits while any of them waits and passes their
 * transfer events to its listeners.
 */
package torn.omea.framework.models;

import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.ObjectTransferSupport;

public class OmeaModels {
    /** The transfers of all the models as one. */
    public static ObjectTransferModel compoundTransferModels(ObjectTransferModel... models) {
        ObjectTransferSupport compound = new ObjectTransferSupport();
        for (ObjectTransferModel model : models) {
            compound.useAnotherTransfers(model);
        }
        return compound;
    }
}
