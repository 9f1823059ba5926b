package torn.omea.gui.models;

/** A model whose objects may still be on their way from the server. */
public interface ObjectTransferModel {
    public void addObjectTransferListener(ObjectTransferListener listener);

    public void removeObjectTransferListener(ObjectTransferListener listener);

    /**
     * WAITING while objects are still on their way, READY otherwise.
     */
    public ObjectTransferState getObjectTransferState();
}
