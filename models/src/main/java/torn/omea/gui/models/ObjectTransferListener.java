/*
 * Told when a transfer starts, completes, fails, or reports an Omea error.
 */
package torn.omea.gui.models;

import torn.omea.framework.errors.OmeaException;

public interface ObjectTransferListener {
    public void objectTransferStarted();

    public void objectTransferCompleted();

    public void objectTransferFailed();

    public void objectTransferError(OmeaException ex);
}
