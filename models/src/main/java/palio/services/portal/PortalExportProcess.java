/*
 * For each pool of PalioMetaData.pools(), in that order, writes the delegate's created or updated
 * elements and then the pool's deleted list. It checks the monitor before each element and once
 * more before finishing; a cancel returns early, and the finally block then deletes the partial
 * target file.
 */
package palio.services.portal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;

/**
 * Writes a portal file: a zip with an entry "pool/key.properties" for each element the delegate names (its
 * attributes, its references as "@pool:key", and for an object the content of its tag) and "pool/deleted.txt"
 * with the keys of the pool's deleted elements.
 */
public class PortalExportProcess {
    /**
     * Callbacks from an export: polled for a cancel, told of each element before it is read, and
     * told once before the zip is finished.
     */
    public interface PortalExportProcessMonitor {
        public boolean isCancelled();

        public void willExport(OmeaObjectId object);

        public void willCompress();
    }

    public static void doExport(OmeaContext context, File target, FilteredExportDelegate delegate, PortalExportProcessMonitor monitor)
            throws OmeaException, IOException {
        // Set only by the checks below, so the finally block knows to remove the incomplete file.
        boolean cancelled = false;
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
            for (OmeaPool pool : PalioMetaData.pools()) {
                for (Object id : delegate.getCreatedOrUpdatedObjects(pool)) {
                    // The assignment records the answer for the finally block; returning inside
                    // the try still closes the zip before the file is deleted.
                    if (cancelled = monitor.isCancelled())
                        return;
                    monitor.willExport((OmeaObjectId) id);
                    OmeaObject object = context.get((OmeaObjectId) id);
                    Properties properties = new Properties();
                    for (Map.Entry<String, Object> value : object.getValues().entrySet()) {
                        if (value.getValue() instanceof OmeaObjectId) {
                            OmeaObjectId reference = (OmeaObjectId) value.getValue();
                            // A reference to an element of pool tags whose id prints as 7 becomes
                            // "@tags:7".
                            properties.setProperty(value.getKey(), "@" + reference.getPool().getId() + ":" + reference);
                        } else if (value.getValue() != null) {
                            properties.setProperty(value.getKey(), value.getValue().toString());
                        }
                    }
                    // Objects also carry their tag's content; a null content is written as the
                    // text "null" by String.valueOf.
                    if (pool == PalioMetaData.objects() && object.getReference("tag") != null)
                        properties.setProperty("content", String.valueOf(context.get(object.getReference("tag")).getAttribute("content")));
                    // Entry names join the pool id and the element id, so an id printing as 42 in
                    // pool pages gives "pages/42.properties".
                    zip.putNextEntry(new ZipEntry(pool.getId() + "/" + id + ".properties"));
                    // Properties.store adds a date comment line and does not close the stream, so
                    // the zip stays open for the next entry.
                    properties.store(zip, null);
                }
                Set deleted = delegate.getDeletedObjects(pool);
                // A pool with nothing deleted gets no deleted.txt.
                if (!deleted.isEmpty()) {
                    zip.putNextEntry(new ZipEntry(pool.getId() + "/deleted.txt"));
                    for (Object id : deleted) {
                        // One id per line, in UTF-8, each followed by a newline.
                        zip.write((id + "\n").getBytes("UTF-8"));
                    }
                }
            }
            // A last check lets a cancel after the final element still discard the file.
            if (cancelled = monitor.isCancelled())
                return;
            monitor.willCompress();
            zip.finish();
        } finally {
            if (cancelled)
                target.delete();
        }
    }
}
