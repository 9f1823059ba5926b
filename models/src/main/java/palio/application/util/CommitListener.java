package palio.application.util;

import torn.omea.framework.core.OmeaObjectId;

/** Hears what each commit of a BOLikeContext did. */
public interface CommitListener {
    /**
     * Called after the server write; created and changed objects come before deletions.
     */
    public void objectCreated(OmeaObjectId id);

    public void objectChanged(OmeaObjectId id);

    public void objectDeleted(OmeaObjectId id);
}
