package palio.services.portal;

import java.util.Set;

import torn.omea.framework.core.OmeaPool;

/** Names the elements of each pool that an export carries. */
public interface FilteredExportDelegate {
    public Set getCreatedOrUpdatedObjects(OmeaPool pool);

    /**
     * Must not return null; the export calls isEmpty on the result.
     */
    public Set getDeletedObjects(OmeaPool pool);
}
