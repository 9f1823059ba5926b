package solvitix.util;

import java.util.Collection;

import torn.omea.framework.core.OmeaObjectId;

/** The items edited but not yet saved, with their unsaved content. */
public interface ModificationInfo {
    public Collection<OmeaObjectId> getModifiedItems();

    /**
     * The unsaved content for the id.
     */
    public Object getItemContent(OmeaObjectId id);
}
